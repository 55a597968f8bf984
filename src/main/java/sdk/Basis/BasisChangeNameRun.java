/*
 * Runnable that records a player's id, name and server for a name change; run is empty.
 */
package sdk.Basis;

public class BasisChangeNameRun implements Runnable
{

    public String playerUid;//玩家id
    
    public String PlayerName;//玩家名称
    
    public String ServerName;//服务器名称
    
    public String ServerID;//服务器id
    
    /**
     * Server id comes before server name here, the reverse of the field order.
     */
    public BasisChangeNameRun(String playerUid, String playerName, String serverID,
            String serverName)
    {
        super ();
        this.playerUid = playerUid;
        this.PlayerName = playerName;
        this.ServerID = serverID;
        this.ServerName = serverName;
    }


    public void run()
    {
    }
 
}
