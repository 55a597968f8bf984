package com.calvevia.sdk.buggly;

import android.app.Activity;

/**
 * While isBug is on, failed requests are reported to UrlHome.BUG_REPORT.
 */
public class BugReport {
    public static boolean isBug = false;

    public static void register(Activity activity) {
        isBug = true;
    }
}
