/*
 * Static facade the game calls for channel features. Login, login with an action code and
 * accountSwitch(Context) share one debounce clock and one in-progress flag. A call within 1000 ms
 * of the last accepted one is dropped, and an accepted call sets isLogining until releaseLoginLock
 * runs, so the host must release it after each login result or every later attempt is rejected.
 * Payment, exit, logout and real-name calls go to the channel plugin; role upload, points, forum,
 * chat, keyword screening and cancellation go to their own managers.
 */
package com.calvevia.sdk;

import android.app.Activity;
import android.content.Context;

import com.calvevia.sdk.callback.ExitListener;
import com.calvevia.sdk.callback.RealNameCallBack;
import com.calvevia.sdk.callback.ShieldListener;
import com.calvevia.sdk.cancellation.CancellationManager;
import com.calvevia.sdk.config.Configurationer;
import com.calvevia.sdk.forum.BBSMessage;
import com.calvevia.sdk.forum.ForumManager;
import com.calvevia.sdk.log.Logger;
import com.calvevia.sdk.login.LoginManager;
import com.calvevia.sdk.manager.ChannelSdkManager;
import com.calvevia.sdk.pay.PayManager;
import com.calvevia.sdk.point.PointManager;
import com.calvevia.sdk.shield.ShieldManager;
import com.calvevia.sdk.upload.RoleUploadManager;

import java.util.Map;

import org.json.JSONObject;

public class SdkFunction {

    /**
     * Debounce window in milliseconds, compared with <=, so a gap of exactly 1000 ms is still
     * rejected.
     */
    private static final int INTERVAL = 1000;
    /**
     * Time of the last accepted call, shared by the login overloads and accountSwitch(Context);
     * rejected calls leave it unchanged. It starts at 0, so the first call always passes the
     * timer.
     */
    private static long lastTime = 0;
    private static long currentTime = 0;
    /**
     * Set by accepted login and switch calls; within this class only releaseLoginLock clears it.
     */
    public static boolean isLogining;
    public static final int LOGIN_ACTION_SWITCH = 1;

    public static void login(Context context) {
        currentTime = System.currentTimeMillis();
        // Example: last accepted at 10000, a call at 10800 gives 800 <= 1000 and is dropped; a
        // call at 11001 gives 1001, passes and moves lastTime to 11001.
        if (currentTime - lastTime <= INTERVAL) {
            Logger.debug().i("fast click click login reject");
            return;
        }
        lastTime = currentTime;

        // The debounce is checked first, so a fast repeat is dropped before the lock is looked at;
        // a slower one passes the timer but is still rejected while a login is in flight.
        if (isLogining) {
            Logger.debug().i("is relogin reject");
            return;
        } else {
            isLogining = true;
        }

        ChannelSdkManager.getPlugin().login(context);
    }

    public static void login() {
        // Uses whatever ChannelSdkManager last recorded as the top context, which
        // ChannelSdk.initMainActivity sets to the main activity.
        Context context = ChannelSdkManager.getInstance().getTopContext();
        login(context);
    }

    // 带动作码的登录（如LOGIN_ACTION_SWITCH），动作码交给渠道插件处理
    public static void login(Context context, int action) {
        currentTime = System.currentTimeMillis();
        if (currentTime - lastTime <= INTERVAL) {
            Logger.debug().i("fast click login reject");
            return;
        }
        lastTime = currentTime;

        if (isLogining) {
            Logger.debug().i("is relogin reject");
            return;
        } else {
            isLogining = true;
        }

        ChannelSdkManager.getPlugin().login(context, action);
    }

    public static void login(int action) {
        Context context = ChannelSdkManager.getInstance().getTopContext();
        login(context, action);
    }

    /**
     * @return 登录数据
     */
    public static Map<String, Object> getLoginData() {
        return LoginManager.getInstance().getLoginData();
    }

    /**
     * 把支付信息交给渠道插件并创建订单
     */
    public static void pay(Map payinfo) {
        // The plugin receives the payment info before the order is created.
        ChannelSdkManager.getPlugin().passPayInfo(payinfo);
        PayManager.getInstance().onCreateOrder(payinfo);
    }

    /**
     * 显示退出界面
     */
    public static void exit(ExitListener exitListener) {
        // For channels without their own exit dialog, the listener's onConfirm runs at once,
        // inside this call.
        if (isChannelExit()) {
            ChannelSdkManager.getPlugin().onExit(exitListener);
        } else {
            exitListener.onConfirm();
        }
    }

    public static void accountSwitch(Context context) {
        currentTime = System.currentTimeMillis();
        if (currentTime - lastTime <= INTERVAL) {
            Logger.debug().i("fast click login reject");
            return;
        }
        lastTime = currentTime;
        if (isLogining) {
            Logger.debug().i("is relogin reject");
            return;
        } else {
            isLogining = true;
        }
        ChannelSdkManager.getPlugin().accountSwitch(context);
    }

    /**
     * Unlike accountSwitch(Context), applies neither the debounce nor the login lock and does not
     * set isLogining.
     */
    public static void accountSwitch() {
        Context context = ChannelSdkManager.getInstance().getTopContext();
        ChannelSdkManager.getPlugin().accountSwitch(context);
    }

    /**
     * 是否拥有exit也弹框
     */
    public static boolean isChannelExit() {
        return Configurationer.getChannelConf().isSdkexit();
    }

    /**
     * 是否支持账号切换
     */
    public static boolean isSupportAccountSwitch() {
        return Configurationer.getChannelConf().isAccountswitch();
    }

    /**
     * 角色信息上传
     *
     * @param roleInfo
     */
    public static void uploadRole(Map roleInfo) {
        RoleUploadManager.getInstance().uploadRole(roleInfo);
    }

    /**
     * sdk logout
     */
    public static void logout() {
        ChannelSdkManager.getPlugin().logout();
    }

    public static Map<String, Object> getIdentity() {
        return ChannelSdkManager.getPlugin().getIdentityInfo();
    }

    public static String getChannelName() {
        return Configurationer.getInstance().getSdkchannel();
    }

    public static void releaseLoginLock() {
        isLogining = false;
    }

    public static void uploadPoint(JSONObject jsonObject) {
        PointManager.getInstance().uploadPoint(jsonObject);
    }

    public static void realNameVerify(RealNameCallBack callBack){
        ChannelSdkManager.getPlugin().verifyRealName(callBack);
    }


    public static void jumpLeisureSubject(){
        ChannelSdkManager.getPlugin().jumpLeisureSubject();
    }

    public static boolean isNeedJump(){
        return ChannelSdkManager.getPlugin().isNeedJump();
    }

    /**
     * 渠道的客服
     */
    public static void startCustomService(){
        ChannelSdkManager.getPlugin().startCustomService();
    }
    /**
     * 论坛社区
     */
    public static void openForum(Activity activity){
        ForumManager.launchForum(activity);
    }

    public static void getBBSNum(BBSMessage bbsMessage){
        ForumManager.getBBSNum(bbsMessage);
    }

    /**
     * 客服聊天
     */
    public static String startChatting(Activity activity,String serverNo ,String serverName,String userId){
        return ChannelSdk.getInstance().startChatting(activity,serverNo,serverName,userId);
    }
    /**
     * 网页客服
     */
    public static void startChatWeb(Activity activity, String acc, String nickName, String extra){
        ChannelSdk.getInstance().startChatWeb(activity,acc,nickName,extra);
    }

    /**
     * 关键字屏蔽
     */
    public static void checkShield(String checkString,ShieldListener shieldListener){
        ShieldManager.getCheckString(checkString,shieldListener);
    }


    public static void openCancellation(Activity activity, JSONObject jsonObject){
        CancellationManager.getInstance().openCancellation(activity,jsonObject);
    }

}
