/*
 * Opens the forum page in a browser and fetches the player's unread notice count from the SDK's
 * server. Both build the same query from the config's game id and channel and the uid of the last
 * login. Before any login the uid parameter is the text "null", because String.valueOf turns the
 * missing value into that.
 */
package com.calvevia.sdk.forum;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.calvevia.sdk.config.Configurationer;
import com.calvevia.sdk.constant.UrlHome;
import com.calvevia.sdk.login.LoginManager;
import com.calvevia.sdk.net.BaseRequestListener;
import com.calvevia.sdk.net.RequestBase;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The game's forum: its page, and the count of notices the player has not read.
 */
public class ForumManager {
    public static final String FORUM_PAGE = "https://bbs.forum-vendor.example/";

    public static void launchForum(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(FORUM_PAGE + "?" + query())));
    }

    public static void getBBSNum(final BBSMessage bbsMessage) {
        // For a GET, RequestBase sends the params' text as the query, so the encoded query string
        // is passed in directly.
        new RequestBase("GET", UrlHome.FORUM, query()).send(new BaseRequestListener() {
            @Override
            public void onSuccess(int code, String msg, String result) {
                try {
                    JSONObject body = new JSONObject(result);
                    if (body.getInt("status") == 0) {
                        // A body such as {"status":0,"data":{"count":3}} reports code 0 with msg
                        // "3"; a nonzero status passes that status and the message through, or an
                        // empty msg if there is none.
                        bbsMessage.onResult(0, String.valueOf(body.getJSONObject("data").getInt("count")));
                    } else {
                        bbsMessage.onResult(body.getInt("status"), body.optString("msg"));
                    }
                } catch (JSONException e) {
                    // Bad JSON or a missing status, data or count goes through onFailure, so the
                    // listener gets 404 with the parse message.
                    onFailure(404, "data exception " + e.getMessage());
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                bbsMessage.onResult(code, msg);
            }
        });
    }

    private static String query() {
        return new Uri.Builder()
                .appendQueryParameter("game_id", Configurationer.getInstance().getGame_appid())
                .appendQueryParameter("channel", Configurationer.getInstance().getSdkchannel())
                .appendQueryParameter("uid", String.valueOf(LoginManager.getInstance().getLoginData().get("uid")))
                .build().getEncodedQuery();
    }
}
