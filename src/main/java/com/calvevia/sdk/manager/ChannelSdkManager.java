/*
 * Creates the channel plugin named in the config and keeps it in a static field shared by the
 * whole SDK, alongside a settable top context. Configurationer.loadConfig must run first;
 * otherwise the class name is null and Class.forName throws NullPointerException.
 */
package com.calvevia.sdk.manager;

import android.content.Context;

import com.calvevia.sdk.config.Configurationer;
import com.calvevia.sdk.plugin.ChannelPlugin;

/**
 * Holds the channel plugin that the config names and the context the SDK shows its screens on.
 */
public class ChannelSdkManager {
    private static ChannelSdkManager sManager;
    private static ChannelPlugin sPlugin;
    private Context topContext;

    public static synchronized ChannelSdkManager getInstance() {
        if (sManager == null) {
            sManager = new ChannelSdkManager();
        }
        return sManager;
    }

    /**
     * Null until initPlugin has run.
     */
    public static ChannelPlugin getPlugin() {
        return sPlugin;
    }

    public void initPlugin(Context context) {
        String name = Configurationer.getInstance().getPluginClass();
        try {
            // The class needs an accessible no-argument constructor. Any reflective failure
            // becomes IllegalStateException carrying the class name, while a class that isn't a
            // ChannelPlugin fails with an uncaught ClassCastException.
            sPlugin = (ChannelPlugin) Class.forName(name).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot create channel plugin " + name, e);
        }
    }

    public Context getTopContext() {
        return topContext;
    }

    public void setTopContext(Context topContext) {
        this.topContext = topContext;
    }
}
