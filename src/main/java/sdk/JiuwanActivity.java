/*
 * Activity that connects a channel SDK to the game shell. onCreate sets the game URL, splash
 * dialog and platform ids around BasisActivity's onCreate and registers one listener through which
 * the SDK reports login, pay and logout results. The overridden lifecycle, result, intent,
 * configuration, focus and touch callbacks are each forwarded to ChannelSdkContext. The
 * BasisPlatform overrides turn the game's maps of player and order fields into the key names that
 * the SDK's upload and pay calls take, and login, logout and real-name results go back through
 * JSBridge. Exit paths use the SDK's exit dialog when the channel has one, and otherwise end the
 * process directly.
 */
package sdk;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.calvevia.sdk.ChannelSdk;
import com.calvevia.sdk.ChannelSdkContext;
import com.calvevia.sdk.ChannelSdkListener;
import com.calvevia.sdk.SdkFunction;
import com.calvevia.sdk.callback.ExitListener;
import com.calvevia.sdk.callback.RealNameCallBack;

import demo.JSBridge;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

import sdk.Basis.BasisActivity;
import sdk.Basis.BasisPlatform;

public class JiuwanActivity extends BasisActivity implements BasisPlatform {
    private static JiuwanActivity currentActivity;
    public String username = "";
    public String sessionId = "";
    public String timestamp = "";
    public String token = "";
    public Boolean is_real_auth = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        gameurl = "https://cdn.game.example/jiuwan/jiuwanresres1/index_jiuwan1.js";
        mSplashDialog = new SplashDialog_jiuwan(this);
        super.onCreate(savedInstanceState);
        platform = "10000";
        platformName = "九玩";
        // Kept static so the exit listener in closeGame can finish this activity.
        currentActivity = this;
        // 初始化SDK
        ChannelSdkContext.init(this, new ChannelSdkListener() {
            @Override
            public void onResult(int code, String msg, HashMap<String, Object> data) {
                // 0 login ok, 1 login failed, 2 login cancelled, 3 pay ok, 4 pay failed, 5 pay
                // cancelled, 7 logout. Any other code is ignored. A login result frees the login
                // lock for the next login.
                if (code == 0 || code == 1 || code == 2) {
                    SdkFunction.releaseLoginLock();
                }
                switch (code) {
                    case 0:
                        Log.i("JIUWANSDK", "登陆成功");
                        // Only a successful login passes the account on to the game. Failures and
                        // cancels are only logged, and pay results are also only logged here.
                        sdkLoginSuc();
                        break;
                    case 1:
                        Log.i("JIUWANSDK", "登录失败：" + msg);
                        break;
                    case 2:
                        Log.i("JIUWANSDK", "登录取消");
                        break;
                    case 5:
                        Log.i("JIUWANSDK", "支付取消");
                        break;
                    case 4:
                        Log.i("JIUWANSDK", "支付失败：" + msg);
                        break;
                    case 3:
                        Log.i("JIUWANSDK", "支付成功");
                        break;
                    case 7:
                        sdkLogoutSuc();
                        Log.i("JIUWANSDK", "登出成功：" + msg);
                        break;
                }
            }
        });
        // 初始化主activity
        ChannelSdk.getInstance().initMainActivity(this);
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each lifecycle and result override calls super first, then passes the same arguments to
        // ChannelSdkContext.
        ChannelSdkContext.onActivityResult(this, requestCode, resultCode, data);
    }
    @Override
    public void onStart() {
        super.onStart();
        ChannelSdkContext.onStart(this);
    }
    @Override
    public void onResume() {
        super.onResume();
        ChannelSdkContext.onResume(this);
    }
    @Override
    public void onPause() {
        super.onPause();
        ChannelSdkContext.onPause(this);
    }
    @Override
    public void onStop() {
        super.onStop();
        ChannelSdkContext.onStop(this);
    }
    @Override
    public void onRestart() {
        super.onRestart();
        ChannelSdkContext.onRestart(this);
    }
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        ChannelSdkContext.onNewIntent(this, intent);
    }
    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        ChannelSdkContext.startActivityForResult(this, intent, requestCode);
    }
    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        super.startActivityForResult(intent, requestCode, options);
        ChannelSdkContext.startActivityForResult(this, intent, requestCode, options);
    }
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        ChannelSdkContext.onConfigurationChanged(this, newConfig);
    }
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        ChannelSdkContext.onWindowFocusChanged(this, hasFocus);
    }
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The touch is reported to the SDK before normal dispatch, and the returned value is
        // super's alone.
        ChannelSdkContext.dispatchTouchEvent(this, ev);
        return super.dispatchTouchEvent(ev);
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back on key down goes to onBackPressed and is consumed, so the default key handling
        // never runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    @Override
    public void onBackPressed() {
        // With a channel exit dialog, the process ends only on confirm, and cancel leaves the game
        // running. Without one, back ends the process at once with no prompt.
        if (SdkFunction.isChannelExit()) {
            // 渠道退出
            SdkFunction.exit(new ExitListener() {
                @Override
                public void onConfirm() {
                    finish();
                    System.exit(0);
                }
                @Override
                public void onCancel() {
                }
            });

        } else {
            // 直接退出
            System.exit(0);
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        ChannelSdkContext.onDestroy(this);
    }

    @Override
    public void jsSuccess() {
        Log.i("JIUWANSDK", "jsSuccess");
        super.jsSuccess();
    }

    @Override
    public void sdkLogin() {
        Log.i("JIUWANSDK", "sdkLogin");
        // The result arrives later in the onResult listener registered in onCreate, where code 0
        // leads to sdkLoginSuc.
        SdkFunction.login(this);
    }

    public void sdkLoginSuc() {
        // uid and token come from the SDK's login data; a present value that is not a String makes
        // the cast throw.
        username = (String)SdkFunction.getLoginData().get("uid");
        token = (String)SdkFunction.getLoginData().get("token");
        String key = SdkFunction.getChannelName();
        // If jsinited is false, username and token are stored but no login is sent to the game
        // from here.
        if (jsinited)
            JSBridge.loginSuccess(username, token, key, platform, "", "0", "10");
    }

    @Override
    public void sdkLogout() {
        // The logout result arrives as code 7 in the onResult listener, which then calls
        // sdkLogoutSuc.
        SdkFunction.logout();
    }

    public void sdkLogoutSuc() {
        // The game is told through JSBridge first, then a user_logout event is passed to
        // sdkPushEvent, which only logs its name.
        JSBridge.logoutCallback();
        sdkPushEvent("user_logout", new JSONObject());
    }

    @Override
    public void sdkAccountDelete(Map<String, Object> map) {
        JSONObject jsonObject=new JSONObject();
        try {
            // Every key read here must be present. A null value makes toString throw a
            // NullPointerException, which the JSONException catch does not take, so the
            // cancellation page is not opened.
            jsonObject.put("uid",map.get("loginname").toString());
            jsonObject.put("role_name",map.get("playerName").toString());
            jsonObject.put("server_id",map.get("serverID").toString());
            jsonObject.put("server_name",map.get("serverName").toString());
            jsonObject.put("level",map.get("level").toString());
            jsonObject.put("extend",map.get("extend").toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // After a JSONException the page is still opened, with only the keys put so far.
        SdkFunction.openCancellation(this, jsonObject);
    }

    public void sdkExit() {
        SdkFunction.exit(new ExitListener() {
            @Override
            public void onConfirm() {
                finish();
                System.exit(0);
            }
            @Override
            public void onCancel() {
            }
        });
    }

    @Override
    public void sdkPushEvent(String eventName, JSONObject jsonObject) {
        Log.i("sdkPushEvent", eventName);
    }

    @Override
    public void sdkUploadData(Map<String, Object> uploadPlayerInfo) {
        Log.i("JIUWANSDK", "sdkUploadData");
        // Appending "" turns a missing type into "null" instead of throwing, so it reaches the
        // early return.
        String type = uploadPlayerInfo.get("type") + "";
        String sType = "";
        // Only types 1, 2, 3 and 15 map to create, start, upgrade and pay; type 2, for example,
        // uploads as start. Any other type returns without an upload.
        if (type.equals("1")) {
            sType = "create";
        } else if (type.equals("2")) {
            sType = "start";
        } else if (type.equals("3")) {
            sType = "upgrade";
        } else if (type.equals("15")) {
            sType = "pay";
        } else {
            return;
        }
        Map<String, String> uMap = new HashMap<>();
        uMap.put("type", sType);
        // All listed keys but playerName must be present, or toString throws and the upload is
        // skipped. A missing player name is sent empty.
        uMap.put("server_id", uploadPlayerInfo.get("serverID").toString());
        uMap.put("server_name", uploadPlayerInfo.get("serverName").toString());
        uMap.put("role_id", uploadPlayerInfo.get("playerUid").toString());
        uMap.put("role_name", Objects.toString(uploadPlayerInfo.get("playerName"), ""));
        uMap.put("level", uploadPlayerInfo.get("level").toString());
        // balanceid, gender and turn_level are always sent empty.
        uMap.put("balanceid", "");
        uMap.put("balancename", uploadPlayerInfo.get("balance").toString());
        uMap.put("balancenum", uploadPlayerInfo.get("gold").toString());
        uMap.put("vip", uploadPlayerInfo.get("vipLv").toString());
        uMap.put("power", uploadPlayerInfo.get("TotalPower").toString());
        uMap.put("gender", "");
        uMap.put("professionid", uploadPlayerInfo.get("guildroleid").toString());
        uMap.put("profession", uploadPlayerInfo.get("profession").toString());
        uMap.put("turn_level", "");
        uMap.put("partyid", uploadPlayerInfo.get("legionID").toString());
        uMap.put("partyname", uploadPlayerInfo.get("legionName").toString());
        SdkFunction.uploadRole(uMap);
    }

    @Override
    public void sdkbuy(Map<String, Object> payInfo) {
        // Every payInfo key read here must be present, since a null value makes toString throw
        // before SdkFunction.pay runs. The server id key is ServerID here, but serverID in
        // sdkUploadData.
        Map<String, String> uOrder = new HashMap<>();
        uOrder.put("role_id", payInfo.get("playerUid").toString());
        uOrder.put("server_id", payInfo.get("ServerID").toString());
        uOrder.put("order", payInfo.get("orderId").toString());
        uOrder.put("amount", payInfo.get("currencyAmount").toString());
        uOrder.put("product_id", payInfo.get("productId").toString());//产品id
        uOrder.put("role_name", payInfo.get("playerName").toString());//游戏角色名称
        uOrder.put("server_name", payInfo.get("serverName").toString());//区服名称
        uOrder.put("product_name", payInfo.get("productName").toString());//商品名称
        uOrder.put("extend", payInfo.get("extentData").toString());// 自己传过去的
        uOrder.put("notify_url", payInfo.get("payUrl").toString());//游戏服务器通知地址
        SdkFunction.pay(uOrder);
    }
    @Override
    public void authCert() {
        // is_real_auth is only logged; the request runs whatever its value.
        Log.i("JIUWANSDK", "authCert" + is_real_auth);
        SdkFunction.realNameVerify(new RealNameCallBack() {
            @Override
            public void onResult(int code, String msg) {
                switch (code) {
                    case 3:
                        Log.i("JIUWANSDK", "用户已成年,年龄 = " + msg);
                        break;
                    case 2:
                        Log.i("JIUWANSDK", "用户未成年,年龄 = " + msg);
                        break;
                    case 1:
                        Log.i("JIUWANSDK", "用户未实名认证");
                        break;
                    case 0:
                        Log.i("JIUWANSDK", "渠道实名认证未开启");
                        break;
                    default:
                        Log.i("JIUWANSDK", "未知问题");
                        break;
                }
                // Every code, including unknown ones, reaches the game as authcert||code; for
                // example, authcert||2 for a minor.
                JSBridge.commonCallJs("authcert||" + code);
            }
        });
    }
    public boolean isSupportAccountSwitch() {
        return SdkFunction.isSupportAccountSwitch();
    }
    @Override
    public String sdkIsAccountSwitch() {
        // The boolean is returned as the string "true" or "false".
        return String.valueOf(isSupportAccountSwitch());
    }
    protected void showCertification() {
    }
    public void getCertInfoAndLogin() {
    }
    @Override
    public void sdkAccountSwitch() {
        Log.i("JIUWANSDK", "sdkAccountSwitch");
        SdkFunction.accountSwitch(this);
    }
    @Override
    public void cleanPri() {
        Log.i("JIUWANSDK", "cleanPri");
        // apply writes to disk asynchronously, and the 500 ms sleep gives the write time before
        // System.exit ends the process.
        SharedPreferences sp = getSharedPreferences("conf", MODE_PRIVATE);
        SharedPreferences.Editor ed = sp.edit();
        ed.putString("ProtectionAgreement", "0");
        ed.apply();
        try {
            Thread.sleep(500);
        } catch (Exception e) {
        }
        System.exit(0);
    }
    @Override
    public void closeGame() {
        Log.i("JIUWANSDK", "closeGame");
        // Same flow as onBackPressed, but the confirm handler finishes the activity through the
        // static currentActivity.
        if (SdkFunction.isChannelExit()) {
            SdkFunction.exit(new ExitListener() {
                @Override
                public void onConfirm() {
                    currentActivity.finish();
                    System.exit(0);
                }
                @Override
                public void onCancel() {
                }
            });
        } else {
            System.exit(0);
        }
    }
    /**
     * 添加扩展接口
     **/
    @Override
    public String sdkJsCommon(String methodName, JSONObject args) {
        Log.i("JIUWANSDK", "sdkJsCommon");
        // Only isChannelExit, isNeedJump and startChatting return a value. Every other name, known
        // or unknown, returns an empty string.
        if (methodName.equals("cleanPri")) {//清除隐私协议，下次重启生效
            mMainActivity.cleanPri();
        } else if (methodName.equals("exit")) {//唤起sdk退出界面
            sdkExit();
        } else if (methodName.equals("isChannelExit")) {//是否显示渠道sdk退出框，若不显示则自行制作退出窗口
            return String.valueOf(SdkFunction.isChannelExit());
        } else if (methodName.equals("isNeedJump")) {//渠道sdk是否具有休闲专区跳转功能
            return String.valueOf(SdkFunction.isNeedJump());
        } else if (methodName.equals("jumpLeisureSubject")) {//跳转到休闲专区
            // The jump happens only when the channel reports support for it; otherwise the call
            // does nothing.
            if(SdkFunction.isNeedJump())
                SdkFunction.jumpLeisureSubject();
        } else if (methodName.equals("startChatting")) {
            // args is passed as its JSON text. username holds whatever the last login stored, and
            // is empty before any login.
            return SdkFunction.startChatting(this,args.toString(), username, "");
        } else if (methodName.equals("startChatWeb")) {
            // Unlike startChatting, the result here is not returned, so the caller gets an empty
            // string.
            SdkFunction.startChatWeb(this,args.toString(),username,"");
        } else if (methodName.equals("uploadPoint")) {//用户行为埋点上报
            SdkFunction.uploadPoint(args);
        }
        return "";
    }
}
