/*
 * Shows a portrait WebView that loads a hosted page, passing the player details from the launching
 * Intent as query parameters and exposing a JavaScript bridge to that page. onCreate inflates the
 * layout and finds the WebView. It then runs initData, which registers the activity in
 * CancellationManager.list and copies the Intent extras into fields. After that, initWebView
 * configures the view and builds and loads the URL from those fields. The order matters:
 * initWebView reads the fields that initData fills.
 */
package com.calvevia.sdk.cancellation;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;

import com.calvevia.sdk.R;
import com.calvevia.sdk.config.Configurationer;

public class CancellationActivity extends Activity {

    /**
     * This is a public, mutable static. initWebView appends "uid=" directly after it, so any
     * replacement value must also end with "?".
     */
    public static String url = "https://static.pub.game-vendor.example/cancellation/index.html?";

    private WebView webView;
    private ImageView iv_close;
    private String uid;
    private String role_name;
    private String level;
    private String server_id;
    private String server_name;
    private String extend;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jiuwan_forum);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        webView = (WebView) findViewById(R.id.forum_view);
        // initData must run before initWebView, because the load URL is built from the fields it
        // fills. webView must be assigned first, because initWebView uses it.
        initData();
        initWebView();
        initEvent();
    }


    private void initData() {
        // Registers this instance in the shared static list before any extras are read.
        CancellationManager.list.add(this);
        // Any extra missing from the Intent leaves its field null.
        uid = getIntent().getStringExtra("uid");
        role_name = getIntent().getStringExtra("role_name");
        level = getIntent().getStringExtra("level");
        server_id = getIntent().getStringExtra("server_id");
        server_name = getIntent().getStringExtra("server_name");
        extend = getIntent().getStringExtra("extend");
    }


    private void initWebView() {
        webView.setScrollContainer(false);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        webView.setBackgroundColor(Color.TRANSPARENT);
        webView.setOverScrollMode(WebView.OVER_SCROLL_NEVER);
        // JavaScript in the loaded page reaches an AndroidInterfaceWeb bound to this activity
        // through the global name "logoutWebview". The bridge depends on JavaScript being enabled
        // a few lines below.
        webView.addJavascriptInterface(new AndroidInterfaceWeb(this), "logoutWebview");
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setAllowContentAccess(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setSavePassword(false);
        webSettings.setSaveFormData(false);
        // With a wide viewport and overview mode, the page is laid out at its viewport width and
        // zoomed out to fit the screen.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        // The player's values are URL-encoded, and a null field appears as the text "null". For
        // example, uid "42" gives "...index.html?uid=42&role_name=...".
        String load_url = url +
                "uid="+Uri.encode(uid)+
                "&role_name="+Uri.encode(role_name)+
                "&level="+Uri.encode(level)+
                "&server_id="+Uri.encode(server_id)+
                "&server_name="+Uri.encode(server_name)+
                "&game_id="+Configurationer.getInstance().getGame_appid()+
                "&channel="+Configurationer.getInstance().getSdkchannel()+
                "&extend="+Uri.encode(extend);
        // game_id and channel are appended as Configurationer returns them, without the Uri.encode
        // step used for the other values.
        webView.loadUrl(load_url);
    }

    private void initEvent() {

    }
}
