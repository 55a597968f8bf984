/*
 * Keeps the game's result listeners keyed by context and sends each SDK result to all of them on
 * the main thread. Registration order is kept, and registering again for the same context replaces
 * its listener without moving it.
 */
package com.calvevia.sdk.wrapper;

import android.content.Context;

import com.calvevia.sdk.ChannelSdkContext;
import com.calvevia.sdk.ChannelSdkListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The game's listeners, one per registered context.
 */
public class ChannelListenerContainer {
    private static ChannelListenerContainer sContainer;
    /**
     * Holds strong references to the contexts until removeListener is called for each one.
     */
    private final Map<Context, ChannelSdkListener> listeners = new LinkedHashMap<>();

    public static synchronized ChannelListenerContainer getInstance() {
        if (sContainer == null) {
            sContainer = new ChannelListenerContainer();
        }
        return sContainer;
    }

    public synchronized void addListener(Context context, ChannelSdkListener listener) {
        listeners.put(context, listener);
    }

    public synchronized void removeListener(Context context) {
        listeners.remove(context);
    }

    /**
     * Delivers a result to every registered listener on the main thread.
     */
    public void onResult(final int code, final String msg, final HashMap<String, Object> data) {
        ChannelSdkContext.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                ArrayList<ChannelSdkListener> targets;
                synchronized (ChannelListenerContainer.this) {
                    // Takes a snapshot under the lock, so listeners may add or remove themselves
                    // during delivery without a ConcurrentModificationException.
                    targets = new ArrayList<>(listeners.values());
                }
                for (ChannelSdkListener listener : targets) {
                    // Every listener gets the same data map.
                    listener.onResult(code, msg, data);
                }
            }
        });
    }
}
