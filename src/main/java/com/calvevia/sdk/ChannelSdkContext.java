/*
 * Static entry point the host activities call into. The init variants show the channel splash once
 * per process, then register each activity's listener and plugin-activity wrapper on every call.
 * The lifecycle, intent, input and state callbacks are forwarded, keyed by context, to
 * ChannelPluginActivityContainer. onDestroy also drops the activity's listener, so each activity
 * that called init should also call onDestroy.
 */
package com.calvevia.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.calvevia.sdk.callback.OnSplashFinishListener;
import com.calvevia.sdk.log.Logger;
import com.calvevia.sdk.manager.ChannelSdkManager;
import com.calvevia.sdk.wrapper.ChannelListenerContainer;
import com.calvevia.sdk.wrapper.ChannelPluginActivityContainer;

public class ChannelSdkContext {
    /**
     * Process-wide once-only flag for the splash, shared by all three init variants, so whichever
     * runs first decides whether the splash gets an OnSplashFinishListener.
     */
    private static boolean isInit;
    private static Context firstContext;

    public ChannelSdkContext() {
    }

    /**
     * Synchronized on the class so two activities initialising at the same time cannot both run
     * the splash.
     */
    public static synchronized void init(Context context, ChannelSdkListener channelSdkListener) {
        if (!isInit) {
            splashAction(context);
            // Set even when no plugin was loaded and the splash was skipped, so a later init does
            // not try the splash again.
            isInit = true;
        }

        // Runs on every call, not only the first, so each activity gets its own listener and
        // container entry keyed by its context.
        ChannelListenerContainer.getInstance().addListener(context, channelSdkListener);
        ChannelPluginActivityContainer.getContainer().addPluginActivity(context);
    }

    public static synchronized void init(Context context, ChannelSdkListener channelSdkListener, OnSplashFinishListener onSplashFinishListener) {
        if (!isInit) {
            splashAction(context,onSplashFinishListener);
            isInit = true;
        }

        ChannelListenerContainer.getInstance().addListener(context, channelSdkListener);
        ChannelPluginActivityContainer.getContainer().addPluginActivity(context);
    }

    /**
     * Same steps as the two-argument init, with no splash listener.
     */
    public static synchronized void initMain(Context context, ChannelSdkListener channelSdkListener) {
        if (!isInit) {
            splashAction(context);
            isInit = true;
        }

        ChannelListenerContainer.getInstance().addListener(context, channelSdkListener);
        ChannelPluginActivityContainer.getContainer().addPluginActivity(context);
    }

    /**
     * Creates a new Handler on the main looper for each call; the runnable is queued for the UI
     * thread and never runs inline, even when called from that thread.
     */
    public static void runOnMainThread(Runnable runnable) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(runnable);
    }

    public static synchronized void splashAction(Context context) {
        Logger.dev().i("is splash active");
        // With no plugin loaded, the splash is skipped.
        if (ChannelSdkManager.getPlugin() != null) {
            ChannelSdkManager.getPlugin().splashAction(context);
        }

    }

    public static synchronized void splashAction(Context context,OnSplashFinishListener onSplashFinishListener) {
        // As above, with no plugin loaded the splash is skipped.
        if (ChannelSdkManager.getPlugin() != null) {
            ChannelSdkManager.getPlugin().splashAction(context,onSplashFinishListener);
        }
    }

    public static void onStart(Context context) {
        ChannelPluginActivityContainer.getContainer().onStart(context);
    }

    public static void onRestart(Context context) {
        ChannelPluginActivityContainer.getContainer().onRestart(context);
    }

    public static void onResume(Context context) {
        ChannelPluginActivityContainer.getContainer().onResume(context);
    }

    public static void onPause(Context context) {
        ChannelPluginActivityContainer.getContainer().onPause(context);
    }

    public static void onStop(Context context) {
        ChannelPluginActivityContainer.getContainer().onStop(context);
    }

    /**
     * Besides forwarding destroy, unregisters the listener that init added for this context.
     */
    public static void onDestroy(Context context) {
        ChannelPluginActivityContainer.getContainer().onDestroy(context);
        ChannelListenerContainer.getInstance().removeListener(context);
    }

    public static void onActivityResult(Context context, int requestCode, int resultCode, Intent data) {
        ChannelPluginActivityContainer.getContainer().onActivityResult(context, requestCode, resultCode, data);
    }

    public static void onNewIntent(Context context, Intent intent) {
        ChannelPluginActivityContainer.getContainer().onNewIntent(context, intent);
    }

    public static void startActivityForResult(Context context, Intent intent, int requestCode) {
        ChannelPluginActivityContainer.getContainer().startActivityForResult(context, intent, requestCode);
    }

    public static void startActivityForResult(Context context, Intent intent, int requestCode, Bundle options) {
        ChannelPluginActivityContainer.getContainer().startActivityForResult(context, intent, requestCode, options);
    }

    public static void startActivity(Context context, Intent intent) {
        ChannelPluginActivityContainer.getContainer().startActivity(context, intent);
    }

    public static void startActivity(Context context, Intent intent, Bundle options) {
        ChannelPluginActivityContainer.getContainer().startActivity(context, intent, options);
    }

    public static void onConfigurationChanged(Context context, Configuration configuration) {
        ChannelPluginActivityContainer.getContainer().onConfigurationChanged(context, configuration);
    }

    /**
     * Only logs; permission results are not forwarded to the container, unlike the other
     * callbacks.
     */
    public static void onRequestPermissionsResult(Context context, int requestCode, String[] permissions, int[] grantResults) {
        Log.i("xyasdk", "is onRequestPermissionsResult");
    }

    /**
     * Returns the container's answer, which the host activity can use to decide whether the key
     * event was consumed.
     */
    public static boolean dispatchKeyEvent(Context context, KeyEvent keyEvent) {
        return ChannelPluginActivityContainer.getContainer().dispatchKeyEvent(context, keyEvent);
    }

    public static boolean dispatchTouchEvent(Context context, MotionEvent motionEvent) {
        return ChannelPluginActivityContainer.getContainer().dispatchTouchEvent(context, motionEvent);
    }

    public static void onWindowFocusChanged(Context context, boolean hasFocus) {
        ChannelPluginActivityContainer.getContainer().onWindowFocusChanged(context, hasFocus);
    }

    public static void onSaveInstanceState(Context context, Bundle bundle) {
        ChannelPluginActivityContainer.getContainer().onSaveInstanceState(context, bundle);
    }

    public static void attachBaseContext(Context context) {
        ChannelPluginActivityContainer.getContainer().attachBaseContext(context);
    }



}
