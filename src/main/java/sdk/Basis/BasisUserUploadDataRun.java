/*
 * Runnable that only stores a data map; run is empty.
 */
package sdk.Basis;

import java.util.Map;

public class BasisUserUploadDataRun implements Runnable
{
    public Map<String,Object> dataMap;
    
    public BasisUserUploadDataRun(Map<String, Object> dataMap)
    {
        super ();
        // Keeps the caller's map reference rather than a copy.
        this.dataMap = dataMap;
        
    }
    public void run()
    {
    }
    
}
