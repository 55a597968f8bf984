package com.calvevia.sdk;

import java.util.HashMap;

/**
 * code: 0 login ok, 1 login failed, 2 login cancelled, 3 pay ok, 4 pay failed, 5 pay cancelled,
 * 7 logout.
 */
public interface ChannelSdkListener {
    void onResult(int code, String msg, HashMap<String, Object> data);
}
