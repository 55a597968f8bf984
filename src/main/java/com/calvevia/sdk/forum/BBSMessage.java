package com.calvevia.sdk.forum;

/**
 * code 0 with the unread count, or the request's failure code and message.
 */
public interface BBSMessage {
    void onResult(int code, String msg);
}
