/*
 * Posts the config's game id and channel to the init endpoint as JSON; the answer is only logged
 * and no result reaches the caller.
 */
package com.calvevia.sdk.event;

import android.app.Activity;

import com.calvevia.sdk.config.Configurationer;
import com.calvevia.sdk.constant.UrlHome;
import com.calvevia.sdk.net.RequestBase;

import org.json.JSONObject;

public class InitEvent {
    public static void getInitData(Activity activity) {
        new RequestBase("POST", UrlHome.INIT_URL, new JSONObject(Configurationer.getInstance().gameParams())).send();
    }
}
