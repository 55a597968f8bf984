/*
 * Runnable that records a player's id, name, server and level for a level change; run is empty.
 */
package sdk.Basis;

public class BasisChangeLvRun  implements Runnable
{
    /**
     * Stored as a double, so fractional levels are kept.
     */
    public double level;//等级
    
    public String playerUid;//玩家id
    
    public String PlayerName;//玩家名称
    
    public String ServerName;//服务器名称
    
    public String ServerID;//服务器id
    
    /**
     * Server id comes before server name here, and level comes last.
     */
    public BasisChangeLvRun(String playerUid, String playerName,
            String serverID, String serverName, double level)
    {
        super ();
        this.playerUid = playerUid;
        this.PlayerName = playerName;
        this.ServerID = serverID;
        this.ServerName = serverName;
        this.level = level;
    }


    public void run()
    {
        
    }


}
