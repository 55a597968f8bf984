/*
 * Two loggers with fixed tags share one static switch, false until setDebug is called, which
 * decides whether i() writes anything. Configurationer's debug value is a separate field and does
 * not change this switch.
 */
package com.calvevia.sdk.log;

import android.util.Log;

/**
 * Writes to android.util.Log only while debug is on.
 */
public class Logger {
    private static boolean isDebug;
    private static final Logger DEV = new Logger("Jiuwan_sdk_dev");
    private static final Logger DEBUG = new Logger("Jiuwan_sdk_debug");
    private final String tag;

    private Logger(String tag) {
        this.tag = tag;
    }

    public static void setDebug(boolean debug) {
        isDebug = debug;
    }

    public static Logger dev() {
        return DEV;
    }

    public static Logger debug() {
        return DEBUG;
    }

    public void i(String msg) {
        if (isDebug) {
            Log.i(tag, msg);
        }
    }
}
