/*
 * Posts a caller-built event point to the point endpoint as it is, with no game id, channel or
 * login data added; the answer is only logged.
 */
package com.calvevia.sdk.point;

import com.calvevia.sdk.constant.UrlHome;
import com.calvevia.sdk.net.RequestBase;

import org.json.JSONObject;

public class PointManager {
    private static PointManager sPointManager;

    public static synchronized PointManager getInstance() {
        if (sPointManager == null) {
            sPointManager = new PointManager();
        }
        return sPointManager;
    }

    public void uploadPoint(JSONObject point) {
        new RequestBase("POST", UrlHome.POINT_REPORT, point).send();
    }
}
