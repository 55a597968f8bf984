/*
 * Gets an order id from the SDK's server, then passes the game's pay info with that id to the
 * channel plugin's pay. The request carries the config's game id and channel, every pay-info
 * entry, and the uid and token from the last login. A failure at either step reaches the game as
 * code 4; this class reports nothing on success. ChannelSdkManager.initPlugin must have run before
 * an answer arrives.
 */
package com.calvevia.sdk.pay;

import com.calvevia.sdk.config.Configurationer;
import com.calvevia.sdk.constant.UrlHome;
import com.calvevia.sdk.login.LoginManager;
import com.calvevia.sdk.manager.ChannelSdkManager;
import com.calvevia.sdk.net.BaseRequestListener;
import com.calvevia.sdk.net.RequestBase;
import com.calvevia.sdk.wrapper.ChannelListenerContainer;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Creates the order on the SDK's server, then hands it to the channel's billing.
 */
public class PayManager {
    private static PayManager sPayManager;

    public static synchronized PayManager getInstance() {
        if (sPayManager == null) {
            sPayManager = new PayManager();
        }
        return sPayManager;
    }

    /**
     * A refused order reports code 4 with the server's message.
     */
    public void onCreateOrder(Map payInfo) {
        final HashMap<String, Object> order = new HashMap<String, Object>(payInfo);
        HashMap<String, Object> params = Configurationer.getInstance().gameParams();
        // Pay-info keys are added after the game params, so a game_id or channel in payInfo
        // replaces the config's value; uid and token below overwrite any in payInfo and are null
        // before a login.
        params.putAll(order);
        Map<String, Object> loginData = LoginManager.getInstance().getLoginData();
        params.put("uid", loginData.get("uid"));
        params.put("token", loginData.get("token"));
        new RequestBase("POST", UrlHome.CREATE_ORDER_URL, new JSONObject(params)).send(new BaseRequestListener() {
            @Override
            public void onSuccess(int code, String msg, String result) {
                try {
                    // order holds only the caller's pay info plus this order_id, not the game
                    // params or login data sent to the server.
                    order.put("order_id", new JSONObject(result).getJSONObject("data").getString("order_id"));
                } catch (JSONException e) {
                    onFailure(code, "order data exception " + e.getMessage());
                    return;
                }
                ChannelSdkManager.getPlugin().pay(order);
            }

            @Override
            public void onFailure(int code, String msg) {
                ChannelListenerContainer.getInstance().onResult(4, msg, new HashMap<String, Object>());
            }
        });
    }
}
