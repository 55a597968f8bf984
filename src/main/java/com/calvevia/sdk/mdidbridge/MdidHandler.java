package com.calvevia.sdk.mdidbridge;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.provider.Settings;

/**
 * Device id for the reports. The MSA id SDK that gives the OAID is not served, so the id is the
 * device's Settings.Secure.ANDROID_ID.
 */
public class MdidHandler {
    private static boolean isInit;
    private static String oaid = "";

    public static void initApplication(Application application) {
        readId(application);
    }

    public static void init(Activity activity) {
        if (!isInit) {
            readId(activity);
        }
    }

    private static void readId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        oaid = id == null ? "" : id;
        isInit = true;
    }

    public static boolean isIsInit() {
        return isInit;
    }

    public static String getOaid() {
        return oaid;
    }
}
