/*
 * Holds an Application reference and offers empty lifecycle hooks; it does not extend Application
 * itself.
 */
package sdk.Basis;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

public class BasisApplication
{
    /**
     * Starts null, and nothing in this class assigns it.
     */
    public Application mMainApplication = null;
    
    public BasisApplication()
    {
        super ();
    }

    public void onCreate()
    {
    }

    public void attachBaseContext(Context context)
    {
    }

    public void onConfigurationChanged(Configuration config)
    {
    }

}
