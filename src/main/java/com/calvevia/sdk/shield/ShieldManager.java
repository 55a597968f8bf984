/*
 * Posts only the text, without game params, and answers the listener once with either the returned
 * text or a failure code.
 */
package com.calvevia.sdk.shield;

import com.calvevia.sdk.callback.ShieldListener;
import com.calvevia.sdk.constant.UrlHome;
import com.calvevia.sdk.net.BaseRequestListener;
import com.calvevia.sdk.net.RequestBase;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends a text to the sensitive-word service, which answers it with its blocked words masked.
 */
public class ShieldManager {
    public static void getCheckString(String checkString, final ShieldListener shieldListener) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("content", checkString);
        new RequestBase("POST", UrlHome.SAFE_URL, new JSONObject(params)).send(new BaseRequestListener() {
            @Override
            public void onSuccess(int code, String msg, String result) {
                try {
                    // A body whose data object has a content string gives code 0 with that string;
                    // if either is missing, the catch sends 404 with the parse message through
                    // onFailure.
                    shieldListener.onResult(0, new JSONObject(result).getJSONObject("data").getString("content"));
                } catch (JSONException e) {
                    onFailure(404, "data exception " + e.getMessage());
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                shieldListener.onResult(code, msg);
            }
        });
    }
}
