package com.calvevia.sdk.callback;

/**
 * code: 0 real-name check off in the channel, 1 not verified, 2 under age, 3 adult (msg the age).
 */
public interface RealNameCallBack {
    void onResult(int code, String msg);
}
