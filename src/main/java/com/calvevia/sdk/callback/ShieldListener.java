package com.calvevia.sdk.callback;

/**
 * code 0 with the checked text, or the request's failure code and message.
 */
public interface ShieldListener {
    void onResult(int code, String msg);
}
