/*
 * Sends one activation report with the config's game id and channel and the device id that
 * MdidHandler holds at call time, so MdidHandler should be initialised first. The answer is only
 * logged.
 */
package com.calvevia.sdk.event;

import android.app.Activity;

import com.calvevia.sdk.config.Configurationer;
import com.calvevia.sdk.constant.UrlHome;
import com.calvevia.sdk.mdidbridge.MdidHandler;
import com.calvevia.sdk.net.RequestBase;

import java.util.HashMap;

import org.json.JSONObject;

public class ActiveEventHandler {
    public static void reportActive(Activity activity) {
        HashMap<String, Object> params = Configurationer.getInstance().gameParams();
        params.put("oaid", MdidHandler.getOaid());
        new RequestBase("POST", UrlHome.ACTIVE_REPORT, new JSONObject(params)).send();
    }
}
