/*
 * Reads the channel config from the app's assets and gives its values to the rest of the SDK.
 * loadConfig must run before anything asks for the game id, channel, plugin class or ChannelConf;
 * until then those getters return null and isDebug returns false. The game id and channel go into
 * requests through gameParams, and the plugin class drives ChannelSdkManager.initPlugin.
 */
package com.calvevia.sdk.config;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The channel config shipped as the asset channelconfig.json.
 */
public class Configurationer {
    private static final String CONFIG_FILE = "channelconfig.json";
    private static Configurationer sConfigurationer;
    /**
     * Static, unlike the other values, so getChannelConf needs no instance; it stays null until a
     * loadConfig call succeeds.
     */
    private static ChannelConf sChannelConf;

    private boolean isDebug;
    private String sdkchannel;
    private String game_appid;
    private String pluginClass;

    public static synchronized Configurationer getInstance() {
        if (sConfigurationer == null) {
            sConfigurationer = new Configurationer();
        }
        return sConfigurationer;
    }

    public static ChannelConf getChannelConf() {
        return sChannelConf;
    }

    public void loadConfig(Context context) throws IOException, JSONException {
        InputStream in = context.getAssets().open(CONFIG_FILE);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            byte[] buffer = new byte[4096];
            int n;
            // Reads to end of stream 4096 bytes at a time; the finally closes the stream even when
            // a read throws.
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } finally {
            in.close();
        }
        JSONObject json = new JSONObject(out.toString("UTF-8"));
        // Every key is required: a missing key throws JSONException partway through, leaving the
        // earlier fields already replaced and sChannelConf unchanged.
        sdkchannel = json.getString("channel");
        game_appid = json.getString("game_appid");
        isDebug = json.getBoolean("debug");
        pluginClass = json.getString("plugin");
        sChannelConf = new ChannelConf(json.getBoolean("showAnnouncement"),
                json.getBoolean("sdkexit"), json.getBoolean("accountswitch"));
    }

    public boolean isDebug() {
        return isDebug;
    }

    public void setDebug(boolean debug) {
        isDebug = debug;
    }

    public String getSdkchannel() {
        return sdkchannel;
    }

    public String getGame_appid() {
        return game_appid;
    }

    /**
     * The game id and channel that every request to the SDK's servers carries.
     */
    public HashMap<String, Object> gameParams() {
        // Builds a fresh map on each call, so callers such as LoginManager can add their own keys
        // without affecting anyone else.
        HashMap<String, Object> params = new HashMap<>();
        params.put("game_id", game_appid);
        params.put("channel", sdkchannel);
        return params;
    }

    /**
     * The class of the channel plugin that ChannelSdkManager creates.
     */
    public String getPluginClass() {
        return pluginClass;
    }
}
