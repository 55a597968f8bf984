/*
 * Callback pair for a request: success with its body, or failure.
 */
package com.calvevia.sdk.net;

public interface BaseRequestListener {
    void onSuccess(int code, String msg, String result);

    void onFailure(int code, String msg);
}
