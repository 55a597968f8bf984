package com.calvevia.sdk.net;

import com.calvevia.sdk.log.Logger;

/**
 * What HttpClient needs for one request. method is the literal "POST" or "GET", because HttpClient
 * compares it with ==; params.toString() is the POST body or the GET query. Bodies are JSON.
 */
public class RequestBase {
    private final String method;
    private final String urlString;
    private final Object params;
    private boolean reportFailed = true;

    public RequestBase(String method, String urlString, Object params) {
        this.method = method;
        this.urlString = urlString;
        this.params = params;
    }

    /**
     * For reports whose answer nobody waits for: the answer is only logged.
     */
    private static final BaseRequestListener LOG_ONLY = new BaseRequestListener() {
        @Override
        public void onSuccess(int code, String msg, String result) {
            Logger.dev().i("report sent: " + result);
        }

        @Override
        public void onFailure(int code, String msg) {
            Logger.dev().i("report failed: " + code + " " + msg);
        }
    };

    public void send() {
        send(LOG_ONLY);
    }

    /**
     * Runs the request on a worker thread, since HttpClient blocks until the answer arrives.
     */
    public void send(final BaseRequestListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                new HttpClient().execute(RequestBase.this, listener);
            }
        }).start();
    }

    public String getMethod() {
        return method;
    }

    public String getUrlString() {
        return urlString;
    }

    public Object getParams() {
        return params;
    }

    public String getDataType() {
        return "application/json";
    }

    public String getClientInfo() {
        return "";
    }

    public int getRetryTime() {
        return 0;
    }

    public int getWaitingTime() {
        return 0;
    }

    public int getTimeOut() {
        return 10000;
    }

    public boolean isReportFailed() {
        return reportFailed;
    }

    public void setReportFailed(boolean reportFailed) {
        this.reportFailed = reportFailed;
    }
}
