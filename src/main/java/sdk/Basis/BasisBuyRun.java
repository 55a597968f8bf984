/*
 * Runnable holding a data map; run is empty.
 */
package sdk.Basis;

import java.util.Map;

public class BasisBuyRun implements Runnable
{
    public Map<String,Object> dataMap;
    
    public BasisBuyRun(Map<String, Object> dataMap)
    {
        super ();
        // Keeps the caller's map itself, not a copy.
        this.dataMap = dataMap;
    }

    public void run()
    {
    }

}
