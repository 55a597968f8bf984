package com.jhchannel;

import android.app.Application;

/**
 * Stand-in for the channel SDK's Application (the channel's sign-in and billing are not rebuilt
 * here).
 */
public class SHSdkApplication extends Application {
}
