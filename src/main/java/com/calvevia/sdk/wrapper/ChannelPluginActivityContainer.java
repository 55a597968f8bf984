/*
 * Relays an activity's lifecycle, intent, configuration and input callbacks to the channel plugin,
 * but only for contexts registered through addPluginActivity. Each forwarding method looks the
 * plugin up through plugin(), which gives null when the context isn't registered or no plugin has
 * been created; the call then does nothing. Registration ends at onDestroy, or when a context is
 * garbage-collected, since the set holds only weak references. attachBaseContext is the one call
 * forwarded without the registration check.
 */
package com.calvevia.sdk.wrapper;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.calvevia.sdk.manager.ChannelSdkManager;
import com.calvevia.sdk.plugin.ChannelPlugin;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Passes the activity callbacks of registered contexts to the channel plugin; onDestroy
 * unregisters the context.
 */
public class ChannelPluginActivityContainer {
    private static ChannelPluginActivityContainer sContainer;
    /**
     * Weak keys let activities be collected even if onDestroy is never relayed; the synchronized
     * wrapper guards add, remove and contains across threads.
     */
    private final Set<Context> contexts = Collections.synchronizedSet(
            Collections.newSetFromMap(new WeakHashMap<Context, Boolean>()));

    public static synchronized ChannelPluginActivityContainer getContainer() {
        if (sContainer == null) {
            sContainer = new ChannelPluginActivityContainer();
        }
        return sContainer;
    }

    public void addPluginActivity(Context context) {
        contexts.add(context);
    }

    /**
     * The plugin for a registered context, or null.
     */
    private ChannelPlugin plugin(Context context) {
        // Reads the plugin at call time, so a plugin created after registration still receives
        // later callbacks.
        return contexts.contains(context) ? ChannelSdkManager.getPlugin() : null;
    }

    public void onStart(Context context) {
        ChannelPlugin plugin = plugin(context);
        if (plugin != null) plugin.onStart(context);
    }

    public void onRestart(Context context) {
        ChannelPlugin plugin = plugin(context);
        if (plugin != null) plugin.onRestart(context);
    }

    public void onResume(Context context) {
        ChannelPlugin plugin = plugin(context);
        if (plugin != null) plugin.onResume(context);
    }

    public void onPause(Context context) {
        ChannelPlugin plugin = plugin(context);
        if (plugin != null) plugin.onPause(context);
    }

    public void onStop(Context context) {
        ChannelPlugin plugin = plugin(context);
        if (plugin != null) plugin.onStop(context);
    }

    public void onDestroy(Context context) {
        ChannelPlugin plugin = plugin(context);
        if (plugin != null) plugin.onDestroy(context);
        // Removal comes after forwarding, because plugin() returns null for an unregistered
        // context and the plugin would otherwise miss onDestroy.
        contexts.remove(context);
    }

    public void onActivityResult(Context context, int requestCode, int resultCode, Intent data) {
        ChannelPlugin plugin = plugin(context);
        if (plugin != null) plugin.onActivityResult(context, requestCode, resultCode, data);
    }

    public void onNewIntent(Context context, Intent intent) {
        ChannelPlugin plugin = plugin(context);
        if (plugin != null) plugin.onNewIntent(context, intent);
    }

    public void startActivityForResult(Context context, Intent intent, int requestCode) {
        // Delegates with null options, so plugins see a single signature for both overloads.
        startActivityForResult(context, intent, requestCode, null);
    }

    public void startActivityForResult(Context context, Intent intent, int requestCode, Bundle options) {
        ChannelPlugin plugin = plugin(context);
        // Only notifies the plugin; nothing in this method launches the intent.
        if (plugin != null) plugin.startActivityForResult(context, intent, requestCode, options);
    }

    public void startActivity(Context context, Intent intent) {
        startActivity(context, intent, null);
    }

    public void startActivity(Context context, Intent intent, Bundle options) {
        ChannelPlugin plugin = plugin(context);
        if (plugin != null) plugin.startActivity(context, intent, options);
    }

    public void onConfigurationChanged(Context context, Configuration configuration) {
        ChannelPlugin plugin = plugin(context);
        if (plugin != null) plugin.onConfigurationChanged(context, configuration);
    }

    public boolean dispatchKeyEvent(Context context, KeyEvent keyEvent) {
        ChannelPlugin plugin = plugin(context);
        // Short-circuits to false when no plugin applies, telling the caller the event was not
        // consumed.
        return plugin != null && plugin.dispatchKeyEvent(context, keyEvent);
    }

    public boolean dispatchTouchEvent(Context context, MotionEvent motionEvent) {
        ChannelPlugin plugin = plugin(context);
        // Same rule as dispatchKeyEvent: false unless the plugin consumes the touch.
        return plugin != null && plugin.dispatchTouchEvent(context, motionEvent);
    }

    public void onWindowFocusChanged(Context context, boolean hasFocus) {
        ChannelPlugin plugin = plugin(context);
        if (plugin != null) plugin.onWindowFocusChanged(context, hasFocus);
    }

    public void onSaveInstanceState(Context context, Bundle bundle) {
        ChannelPlugin plugin = plugin(context);
        if (plugin != null) plugin.onSaveInstanceState(context, bundle);
    }

    /**
     * Called before the context is registered, so it goes to the plugin as it is.
     */
    public void attachBaseContext(Context context) {
        // Only a plugin created by initPlugin before this point receives the call; otherwise it is
        // dropped.
        ChannelPlugin plugin = ChannelSdkManager.getPlugin();
        if (plugin != null) plugin.attachBaseContext(context);
    }
}
