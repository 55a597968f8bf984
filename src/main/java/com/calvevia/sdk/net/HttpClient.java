/*
 * Performs blocking HTTP requests over HttpURLConnection. execute copies one RequestBase's
 * settings into fields, then dispatches on the method string to doPost or doGet. Both open the
 * connection through getConnection, which gives HTTPS connections a socket factory from a lazily
 * built static SSLContext. Both apply the timeout, read the whole body, and answer through the
 * listener. doPost parses the body as JSON and succeeds only on status 0, while doGet accepts any
 * 200 response. Every failure path calls report before onFailure, so ConnectReport sees failures
 * when isReportFailed is set.
 */
package com.calvevia.sdk.net;

import android.os.Handler;
import android.os.Looper;

import com.calvevia.sdk.buggly.BugReport;
import com.calvevia.sdk.log.Logger;
import com.calvevia.sdk.mdidbridge.MdidHandler;
import com.calvevia.sdk.upload.ConnectReport;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

import org.json.JSONObject;

/**
 * execute overwrites the request settings in fields, so one instance serves one request at a time.
 * A successful POST is delivered on the main thread, and every other callback runs on the calling
 * thread.
 */
public class HttpClient implements HttpProtocol {
    private String method;
    private String urlString;
    private String dataType;
    private String clientInfo;
    /**
     * Milliseconds, used for both the connect and the read timeout.
     */
    private int timeOut = 10000;
    private int waitingTime;

    private int retry = 0;
    private boolean isReportFailed = true;
    /**
     * Static, so it is shared by every instance. It is created on the first HTTPS request and
     * reused after that.
     */
    private static SSLContext sSSLContext = null;


    @Override
    public void execute(RequestBase requestBase, final BaseRequestListener response) {
        method = requestBase.getMethod();
        urlString = requestBase.getUrlString();
        dataType = requestBase.getDataType();
        retry = requestBase.getRetryTime();
        clientInfo = requestBase.getClientInfo();
        waitingTime = requestBase.getWaitingTime();
        isReportFailed = requestBase.isReportFailed();
        setTimeOut(requestBase.getTimeOut());
        Object params = requestBase.getParams();
        // A null params throws NullPointerException out of execute, before any listener call.
        request(method, urlString, params.toString(), response);
    }

    private void request(String method, String url, String params, final BaseRequestListener response) {

        // If method matches neither branch, no request is made and the listener is never called.
        if (method == "POST") {
            doPost(url, params, response);
        }
        if (method == "GET") {
            doGet(url, params, response);
        }
    }


    private HttpURLConnection getConnection(URL url) throws IOException, NoSuchAlgorithmException, KeyManagementException {
        // Only the scheme "http" gets a plain connection. Any other scheme is cast to
        // HttpsURLConnection, and a failed cast throws, which the callers report as a failure.
        if (url.getProtocol().equals("http")) {
            return (HttpURLConnection) url.openConnection();
        } else {
            HttpsURLConnection httpsConnection = (HttpsURLConnection) url.openConnection();

            // Built once, on the first HTTPS request, and reused by all instances afterward.
            if (sSSLContext == null) {
                sSSLContext = SSLContext.getInstance("TLS");
                // null trust managers select the platform's default certificate checks
                sSSLContext.init(null, null, new SecureRandom());
            }
            httpsConnection.setSSLSocketFactory(sSSLContext.getSocketFactory());

            return httpsConnection;
        }

    }

    /**
     * Sends the body as a POST request; a JSON "status" of 0 is delivered to the listener on the main thread.
     */
    public void doPost(final String rpc_url, final String bodyString,
                       final BaseRequestListener response) {
        OutputStream os = null;
        String result = "";
        BufferedReader in = null;
        try {
            URL url = new URL(rpc_url);
            HttpURLConnection connection = this.getConnection(url);
            connection.setConnectTimeout(timeOut);
            connection.setRequestProperty(
                    "Content-Type", dataType);
            // The CLIENT-INFO header is sent only when clientInfo is non-empty.
            if(clientInfo!=null&&!clientInfo.equals("")){
                connection.addRequestProperty("CLIENT-INFO",clientInfo);
            }
            if(BugReport.isBug){//上报
                //log日志库每次请求之一
                connection.addRequestProperty("x-log-apiversion","0.6.0");
            }

            // Every POST carries the oaid header.
            connection.addRequestProperty("oaid", MdidHandler.getOaid());
            connection.addRequestProperty("Connection","close");

            connection.setReadTimeout(timeOut);
            connection.setUseCaches(false);
            // setRequestMethod is never called here. On Android, setDoOutput(true) makes the
            // connection use POST.
            connection.setDoOutput(true);
            connection.setDoInput(true);
            // For a null or blank body, nothing is written.
            if (bodyString != null && !bodyString.trim().equals("")) {
                byte[] bytes = bodyString.getBytes("UTF-8");

                os = connection.getOutputStream();
                os.write(bytes);
                os.flush();
                os.close();
                // Clearing os keeps the finally block from closing the stream a second time.
                os = null;
            }
            connection.connect();

            // Any code other than 200 counts as failure, including other 2xx codes such as 204. It
            // is reported and passed to the listener on the calling thread.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                report(connection.getResponseCode(),"http error code:" + connection.getResponseCode());
                response.onFailure(connection.getResponseCode(),"http error code:" + connection.getResponseCode());
                connection.disconnect();
                return;
            }
            in = new BufferedReader(new InputStreamReader(
                    connection.getInputStream()));
            String str = "";
            // readLine drops line breaks, so the lines of the body are joined without separators
            // before JSON parsing.
            while ((str = in.readLine()) != null) {
                result += str;
            }
            // A body that is not JSON, or has no int "status", throws JSONException, which the
            // catch below maps to 404. For example, {"status":1,"msg":"x"} leads to report(1,"x")
            // and onFailure(1,"x").
            JSONObject responseObject = new JSONObject(result);
            if(responseObject.getInt("status") == 0){
                // The response code and body are copied into finals so that the main-thread
                // Runnable can use them.
                final int responseCode = connection.getResponseCode();
                final String finalResult = result;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        response.onSuccess(responseCode,"request success", finalResult);
                    }
                });
                Logger.dev().i("http response status 0 result :" + result);
            }else{
                report(responseObject.getInt("status"),responseObject.getString("msg"));
                response.onFailure(responseObject.getInt("status"),responseObject.getString("msg"));
                Logger.dev().i(" http response status" + responseObject.getInt("status") + " result :" + result);
            }
            connection.disconnect();
        } catch (Exception e) {
            // Every exception here maps to code 404, including parse errors. The report includes
            // the exception text, while the listener gets a generic message.
            report(404,"has exception when start request or data exception" + e.toString());
            response.onFailure(404,"has exception when start request");
            Logger.dev().i("http response catch exception :" + e.toString());
            e.printStackTrace();
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }
    }

    /**
     * Sends a GET request with the parameters appended as the query string and passes the raw body to the listener.
     */
    public void doGet(final String rpc_url, final String bodyString,
                      final BaseRequestListener response) {
        String result = "";
        BufferedReader in = null;
        try {
            String urlName = rpc_url;
            // The body is appended unencoded after "?", so the caller must pass a ready query
            // string. For example, ".../a" with "x=1&y=2" becomes ".../a?x=1&y=2".
            if (bodyString != null && !bodyString.trim().equals("")) {
                urlName = rpc_url + "?" + bodyString;
            }
            URL url = new URL(urlName);
            HttpURLConnection conn = this.getConnection(url);
            conn.setConnectTimeout(timeOut);
            conn.setRequestMethod("GET");
            conn.addRequestProperty("Connection","close");

            conn.setReadTimeout(timeOut);
            conn.setUseCaches(false);
            conn.setDoInput(true);
            conn.connect();
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                report(conn.getResponseCode(),"http error code:" + conn.getResponseCode());
                response.onFailure(conn.getResponseCode(),"http error code:" + conn.getResponseCode());
                conn.disconnect();
                return;
            }
            in = new BufferedReader(new InputStreamReader(
                    conn.getInputStream()));
            String str = "";
            while ((str = in.readLine()) != null) {
                result += str;
            }
            // Any 200 response is a success, whatever the body contains.
            response.onSuccess(conn.getResponseCode(),"request success", result);
            conn.disconnect();
        } catch (IOException e) {
            report(1120,"has exception when start request IOException"+ e.toString());
            response.onFailure(1120,"has exception when start request");
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            report(1121,"has exception when start request NoSuchAlgorithmException" + e.toString());
            response.onFailure(1121,"has exception when start request");
            e.printStackTrace();
        } catch (KeyManagementException e) {
            report(1122,"has exception when start request KeyManagementException" + e.toString());
            response.onFailure(1122,"has exception when start request");
            e.printStackTrace();
        } catch (Exception e) {
            report(1123,"has exception when start request NoSuchAlgorithmException" + e.toString());
            response.onFailure(1123,"has exception when start request");
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }
    }

    public void setTimeOut(int timeOut) {
        // A zero or negative value keeps the current timeout. On a reused instance, that may be an
        // earlier request's value rather than 10000.
        if (timeOut > 0) {
            this.timeOut = timeOut;
        }
    }

    /**
     * This uses the isReportFailed and urlString set by the latest execute. For a GET, urlString is
     * the URL without the query.
     */
    public void report(int code,String msg) {
        // When reporting is off, failures still reach the listener; only the report is skipped.
        if(isReportFailed){
            ConnectReport.report(urlString,code,msg);
        }
    }

}
