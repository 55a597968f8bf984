package com.calvevia.sdk.cancellation;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import com.calvevia.sdk.manager.ChannelSdkManager;

/**
 * What the cancellation page calls, as logoutWebview.
 */
public class AndroidInterfaceWeb {
    private final Activity activity;

    public AndroidInterfaceWeb(Activity activity) {
        this.activity = activity;
    }

    /**
     * The account is cancelled: close the cancellation screens and log the player out.
     */
    @JavascriptInterface
    public void cancelSuccess() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (Activity screen : CancellationManager.list) {
                    screen.finish();
                }
                CancellationManager.list.clear();
                ChannelSdkManager.getPlugin().logout();
            }
        });
    }
}
