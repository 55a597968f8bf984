/*
 * An Application subclass that passes base-context attachment and configuration changes on to a
 * BasisApplication when one is present. Each forward is skipped while the field is null.
 */
package demo;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import sdk.Basis.BasisApplication;

public class MainApplication extends Application {
    /**
     * Starts as null; this class never assigns it, so the forwarding below runs only if it is set
     * elsewhere.
     */
    private BasisApplication BApplication = null;

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // The call to super comes first, so the base context is attached before BasisApplication
        // receives it.
        if (BApplication != null){
            BApplication.attachBaseContext(base);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (BApplication != null) {
            BApplication.onConfigurationChanged(newConfig);
        }
    }
}
