/*
 * Starts CancellationActivity with the player's details as string extras. It also keeps a shared
 * static list of cancellation screens, which AndroidInterfaceWeb finishes and clears once the
 * account is cancelled.
 */
package com.calvevia.sdk.cancellation;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Opens the account cancellation page; list holds the open cancellation screens.
 */
public class CancellationManager {
    public static List<Activity> list = new ArrayList<>();
    private static final String[] EXTRAS = {"uid", "role_name", "level", "server_id", "server_name", "extend"};
    private static CancellationManager sCancellationManager;

    public static synchronized CancellationManager getInstance() {
        if (sCancellationManager == null) {
            sCancellationManager = new CancellationManager();
        }
        return sCancellationManager;
    }

    public void openCancellation(Activity activity, JSONObject jsonObject) {
        Intent intent = new Intent(activity, CancellationActivity.class);
        // optString turns numbers into text, and a missing key puts a null extra instead of
        // failing.
        for (String key : EXTRAS) {
            intent.putExtra(key, jsonObject.optString(key, null));
        }
        activity.startActivity(intent);
    }
}
