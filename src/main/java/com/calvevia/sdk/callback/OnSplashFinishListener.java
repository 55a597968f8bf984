/*
 * Callback run once a splash sequence has finished.
 */
package com.calvevia.sdk.callback;

public interface OnSplashFinishListener {
    void onFinish();
}
