/*
 * Opens the customer-service web page in whatever app handles ACTION_VIEW. The game id and
 * channel, plus three player details, go in as query parameters. Both entry points start from the
 * same base builder and differ only in those three extra parameters.
 */
package com.calvevia.sdk.customer;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.calvevia.sdk.config.Configurationer;
import com.calvevia.sdk.constant.UrlHomeBase;

/**
 * Opens the customer-service page for the player.
 */
public class CustomerManager {
    public static final String CUSTOMER_PAGE = UrlHomeBase.FUNCTION_URL_BASE + "customer/index.html";
    private static CustomerManager sCustomerManager;

    public static synchronized CustomerManager getInstance() {
        if (sCustomerManager == null) {
            sCustomerManager = new CustomerManager();
        }
        return sCustomerManager;
    }

    /**
     * Returns the page it opened.
     */
    public String startCustomer(Activity activity, String serverNo, String serverName, String userId) {
        // The returned string is the built URI: CUSTOMER_PAGE followed by game_id, channel,
        // server_no, server_name and user_id in that order, with values percent-encoded by
        // Uri.Builder.
        return open(activity, page().appendQueryParameter("server_no", serverNo)
                .appendQueryParameter("server_name", serverName)
                .appendQueryParameter("user_id", userId));
    }

    public void startCustomerWithWeb(Activity activity, String acc, String nickName, String extra) {
        open(activity, page().appendQueryParameter("acc", acc)
                .appendQueryParameter("nick_name", nickName)
                .appendQueryParameter("extra", extra));
    }

    private Uri.Builder page() {
        // Returns a new builder on each call, so parameters from one call never carry over to the
        // next.
        return Uri.parse(CUSTOMER_PAGE).buildUpon()
                .appendQueryParameter("game_id", Configurationer.getInstance().getGame_appid())
                .appendQueryParameter("channel", Configurationer.getInstance().getSdkchannel());
    }

    private String open(Activity activity, Uri.Builder page) {
        Uri uri = page.build();
        // Throws ActivityNotFoundException if no installed app can view the URI.
        activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
        return uri.toString();
    }
}
