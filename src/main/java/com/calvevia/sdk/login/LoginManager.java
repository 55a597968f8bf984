/*
 * Exchanges the channel account and token for the SDK server's login data and reports the outcome
 * to the game's listeners. The request carries the config's game id and channel, the account, the
 * channel token and MdidHandler's device id. Only a fully parsed success replaces loginData, which
 * ForumManager and PayManager read for uid and token; a failed attempt keeps the previous data.
 */
package com.calvevia.sdk.login;

import com.calvevia.sdk.config.Configurationer;
import com.calvevia.sdk.constant.UrlHome;
import com.calvevia.sdk.mdidbridge.MdidHandler;
import com.calvevia.sdk.net.BaseRequestListener;
import com.calvevia.sdk.net.RequestBase;
import com.calvevia.sdk.wrapper.ChannelListenerContainer;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Signs the channel's account in with the SDK's server, which answers the game's uid and token.
 */
public class LoginManager {
    private static LoginManager sLoginManager;
    /**
     * Replaced as a whole on each successful login and never edited in place here.
     */
    private HashMap<String, Object> loginData = new HashMap<>();

    public static synchronized LoginManager getInstance() {
        if (sLoginManager == null) {
            sLoginManager = new LoginManager();
        }
        return sLoginManager;
    }

    /**
     * The data of the last login (uid and token); empty before one.
     */
    public Map<String, Object> getLoginData() {
        // Returns the live map, not a copy.
        return loginData;
    }

    /**
     * Reports code 0 with the login data, or code 1 with the server's message.
     */
    public void login(String account, String channelToken) {
        HashMap<String, Object> params = Configurationer.getInstance().gameParams();
        params.put("account", account);
        params.put("channel_token", channelToken);
        params.put("oaid", MdidHandler.getOaid());
        new RequestBase("POST", UrlHome.LOGIN_URL, new JSONObject(params)).send(new BaseRequestListener() {
            @Override
            public void onSuccess(int code, String msg, String result) {
                HashMap<String, Object> data = new HashMap<>();
                try {
                    // Every key of the response's data object is copied as org.json returns it, so
                    // nested objects stay JSONObject values.
                    JSONObject json = new JSONObject(result).getJSONObject("data");
                    Iterator<String> keys = json.keys();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        data.put(key, json.get(key));
                    }
                } catch (JSONException e) {
                    // A body that isn't JSON or has no data object becomes a failure with the
                    // server's code, which reports code 1 like any other failed login.
                    onFailure(code, "login data exception " + e.getMessage());
                    return;
                }
                // The same map goes to the listeners, so a listener that edits it also edits the
                // stored login data.
                loginData = data;
                ChannelListenerContainer.getInstance().onResult(0, msg, data);
            }

            @Override
            public void onFailure(int code, String msg) {
                ChannelListenerContainer.getInstance().onResult(1, msg, new HashMap<String, Object>());
            }
        });
    }
}
