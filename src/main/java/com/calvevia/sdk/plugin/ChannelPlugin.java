/*
 * The contract each channel's integration implements; ChannelSdkManager builds one by reflection,
 * and the SDK calls it for login, payment, exit and identity checks. The abstract methods cover
 * the SDK's own flows. The lifecycle and input methods have empty defaults, so a channel overrides
 * only the ones it needs.
 */
package com.calvevia.sdk.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.calvevia.sdk.callback.ExitListener;
import com.calvevia.sdk.callback.OnSplashFinishListener;
import com.calvevia.sdk.callback.RealNameCallBack;

import java.util.HashMap;
import java.util.Map;

/**
 * A channel's SDK, as ChannelSdkManager creates it from the config. Results go to the game through
 * ChannelListenerContainer. The activity callbacks are forwarded by ChannelPluginActivityContainer
 * and do nothing unless the channel needs them.
 */
public interface ChannelPlugin {
    void initApplication(Context context);

    void initActivity(Activity activity);

    void splashAction(Context context);

    void splashAction(Context context, OnSplashFinishListener onSplashFinishListener);

    void login(Context context);

    void login(Context context, int action);

    void accountSwitch(Context context);

    /**
     * Called by the cancellation page once the account is cancelled, after the cancellation
     * screens are finished.
     */
    void logout();

    void passPayInfo(Map payInfo);

    /**
     * Pays for an order that the SDK's server has created.
     */
    void pay(HashMap<String, Object> order);

    void onExit(ExitListener exitListener);

    Map<String, Object> getIdentityInfo();

    void verifyRealName(RealNameCallBack callBack);

    void jumpLeisureSubject();

    boolean isNeedJump();

    void startCustomService();

    default void onStart(Context context) {
    }

    default void onRestart(Context context) {
    }

    default void onResume(Context context) {
    }

    default void onPause(Context context) {
    }

    default void onStop(Context context) {
    }

    default void onDestroy(Context context) {
    }

    default void onActivityResult(Context context, int requestCode, int resultCode, Intent data) {
    }

    default void onNewIntent(Context context, Intent intent) {
    }

    /**
     * Forwarded by ChannelPluginActivityContainer, which does not launch the intent itself.
     */
    default void startActivityForResult(Context context, Intent intent, int requestCode, Bundle options) {
    }

    default void startActivity(Context context, Intent intent, Bundle options) {
    }

    default void onConfigurationChanged(Context context, Configuration configuration) {
    }

    /**
     * The default false means the event was not consumed, and ChannelPluginActivityContainer
     * returns that value to its caller.
     */
    default boolean dispatchKeyEvent(Context context, KeyEvent keyEvent) {
        return false;
    }

    default boolean dispatchTouchEvent(Context context, MotionEvent motionEvent) {
        return false;
    }

    default void onWindowFocusChanged(Context context, boolean hasFocus) {
    }

    default void onSaveInstanceState(Context context, Bundle bundle) {
    }

    /**
     * Reaches the plugin for any context, registered or not, because
     * ChannelPluginActivityContainer forwards it before registration.
     */
    default void attachBaseContext(Context context) {
    }
}
