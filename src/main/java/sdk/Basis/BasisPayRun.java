/*
 * Runnable bundling one payment's order, product, amounts, player, server and method details; run
 * is empty, so the fields only hold data.
 */
package sdk.Basis;

public  class BasisPayRun  implements Runnable
{
  
    public String orderId;
    
    public String productId;
    
    public String productName;
    
    public double  currencyAmount;//获得货币量
    
    public String currencyType;//获得货币类型
    
    public double virtualCurrencyAmount;//支付货币量
    
    public String playerUid;//玩家id
    
    public String PlayerName;//玩家名称
    
    public String ServerName;//服务器名称
    
    public String ServerID;//服务器id
    
    public String paymentType;//支付方式
    
    public String extentData;//扩展参数

    /**
     * Parameter order differs from field order: currencyType is last, after extentData, and
     * serverID precedes serverName. Swapping the two doubles, or any two Strings, still compiles,
     * so callers must match this order.
     */
    public BasisPayRun(String orderId, String productId, String productName,
            double currencyAmount, double virtualCurrencyAmount, String playerUid,
            String playerName, String serverID, String serverName,
            String paymentType, String extentData, String currencyType)
    {
        super ();
        this.orderId = orderId;
        this.productId = productId;
        this.productName = productName;
        this.currencyAmount = currencyAmount;
        this.virtualCurrencyAmount = virtualCurrencyAmount;
        this.playerUid = playerUid;
        this.PlayerName = playerName;
        this.ServerID = serverID;
        this.ServerName = serverName;
        this.paymentType = paymentType;
        this.extentData = extentData;
        this.currencyType = currencyType;
    }


    public void run()
    {
    	
    }
    
  

}
