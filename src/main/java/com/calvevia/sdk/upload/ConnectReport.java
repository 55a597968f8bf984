/*
 * Posts a failed request's URL, code and message to the bug-report endpoint, but only after
 * BugReport.register has switched reporting on.
 */
package com.calvevia.sdk.upload;

import com.calvevia.sdk.buggly.BugReport;
import com.calvevia.sdk.constant.UrlHome;
import com.calvevia.sdk.net.RequestBase;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Reports a failed request; a report that fails is not reported again.
 */
public class ConnectReport {
    public static void report(String url, int code, String msg) {
        if (!BugReport.isBug) {
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("url", url);
        params.put("code", code);
        params.put("msg", msg);
        RequestBase request = new RequestBase("POST", UrlHome.BUG_REPORT, new JSONObject(params));
        // Marks this request so its own failure is not reported, which would otherwise start yet
        // another report.
        request.setReportFailed(false);
        request.send();
    }
}
