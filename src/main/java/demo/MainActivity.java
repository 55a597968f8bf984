/*
 * Hosts the game engine in one full-screen activity and exposes static methods that script calls
 * into Java. onCreate stores the instance in static fields shared with JSBridge, shows the splash,
 * builds the engine, and sets up the wake lock, notch lookup and rotation listener. Most static
 * bridge methods either post an sdk* instance method to the UI thread or return a value
 * synchronously on the caller's thread. The isLoad flag, set at the end of initEngine, gates the
 * engine's pause, resume and destroy calls. Screen notch and rotation data reach script through
 * initGameCom as a "notch|rotation" string.
 */
package demo;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.ValueCallback;

import com.smarx.notchlib.INotchScreen;
import com.smarx.notchlib.NotchScreenManager;
import com.tencent.bugly.crashreport.CrashReport;

import demo.change.VideoShowActivity;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import layaair.game.IMarket.IPlugin;
import layaair.game.IMarket.IPluginRuntimeProxy;
import layaair.game.Market.GameEngine;
import layaair.game.browser.ConchJNI;
import layaair.game.config.config;

import org.json.JSONException;
import org.json.JSONObject;

import sdk.Basis.BasisBuyRun;
import sdk.Basis.BasisPayRun;
import sdk.Basis.BasisUserUploadDataRun;

public class MainActivity extends Activity {
    public static MainActivity mMainActivity;
    /**
     * Shared with JSBridge, which dismisses it and sets it to null; onDestroy clears it only when
     * it belongs to the activity being destroyed.
     */
    public static SplashDialog mSplashDialog;

    private IPlugin mPlugin = null;
    private IPluginRuntimeProxy mProxy = null;

    /**
     * True only after initEngine has completed, so the lifecycle callbacks never call a plugin
     * that was not created.
     */
    boolean isLoad = false;
    boolean isExit = false;
    /**
     * Set by the first initGameCom call; until then, rotation changes are not pushed to script.
     */
    boolean gameinited = false;
    /**
     * Set by jsSuccess on the UI thread when script reports that it has finished initialising.
     */
    protected boolean jsinited = false;
    public static final int AR_CHECK_UPDATE = 1;
    /**
     * Passed to the engine as the "gameUrl" option in initEngine; a change after that call has no
     * effect on the running engine.
     */
    public static String gameurl = "";

    /**
     * Default for getResourcesVersion when nothing has been saved in preferences yet.
     */
    public static int ResourcesVersion;
    public  static String APK_UPDATE_URL = "";
    private PowerManager.WakeLock mWakeLock;

    private String       notch       = "";
    private int          rotation    = 0;
    private NotchScreenManager notchScreenManager = NotchScreenManager.getInstance();
    private OrientationEventListener orientationListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestFeature must run before setContentView, which happens inside initEngine, or
        // Android throws.
        this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Both static references are set before the splash and the engine are created, because any
        // bridge call that arrives later reads them.
        JSBridge.mMainActivity = this;
        mMainActivity = this;
        // A splash dialog that is still referenced is reused. hideSplash and onDestroy null it, so
        // a later onCreate builds a new one.
        if (mSplashDialog == null) {
            mSplashDialog = new SplashDialog(this);
        }
        mSplashDialog.showSplash();
        this.initEngine();

        PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        if (powerManager != null) {
            // The lock is created here but only acquired in onResume and released in onPause, so
            // it is held only while the activity is in the foreground.
            mWakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK, "powerManage:wakeUp");
        }

        NotchScreenManager.getInstance().setDisplayInNotch(this);
        // The callback stores the notch in "left,bottom,right,top" order. With several rectangles,
        // each one overwrites the last, so only the final rectangle is kept.
        NotchScreenManager.getInstance().getNotchInfo(this, new INotchScreen.NotchScreenCallback() {
            @Override
            public void onResult(INotchScreen.NotchScreenInfo notchScreenInfo) {
                Log.i("TAG", "Is this screen notch? " + notchScreenInfo.hasNotch);
                if (notchScreenInfo.hasNotch) {
                    for (Rect rect : notchScreenInfo.notchRects) {
                        notch = rect.left + "," + rect.bottom + "," + rect.right + "," + rect.top;
                        Log.i("TAG", "notch screen Rect =  " + rect.toShortString());
                    }
                }
            }
        });
        // Fires for every sensor angle change but acts only when the display's rotation constant
        // differs from the stored one and script has already called initGameCom. Turning from 0 to
        // 1 sends, for example, jni_notch('0,0,0,0|1').
        orientationListener = new OrientationEventListener(this)
        {
            @Override
            public void onOrientationChanged(int degrees){
                int displayRotation = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay().getRotation();
                if (rotation != displayRotation && gameinited) {
                    rotation = displayRotation;
                    ConchJNI.RunJS("WMGame.SdkProcess.jni_notch('"+initGameCom()+"')");
                }
            }
        };
        orientationListener.enable();

        // Called again at the end of initEngine because setContentView replaces the content view.
        hideBottomUIMenu();
    }

    protected void hideBottomUIMenu() {

        //隐藏虚拟按键，并且全屏
        View decorView = getWindow().getDecorView();
        // IMMERSIVE_STICKY lets a swipe show the bars for a moment without clearing these flags,
        // and the listener below covers the case where the flags are cleared.
        int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        decorView.setSystemUiVisibility(uiOptions);

        decorView.setOnSystemUiVisibilityChangeListener (new View.OnSystemUiVisibilityChangeListener() {

            @Override

            public void onSystemUiVisibilityChange(int visibility) {

                // 状态栏重新出现时再次隐藏
                if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {

                    // Reapplies the same flag set whenever the FULLSCREEN bit is cleared, for
                    // example after the system shows the status bar.
                    decorView.setSystemUiVisibility(uiOptions);

                }

            }

        });
    }

    public void initEngine() {
        // The runtime proxy and the options must be set before game_plugin_init, because the
        // engine reads them when it starts.
        mProxy = new RuntimeProxy(this);
        mPlugin = new GameEngine(this);
        mPlugin.game_plugin_set_runtime_proxy(mProxy);
        mPlugin.game_plugin_set_option("localize", "false");
        mPlugin.game_plugin_set_option("gameUrl", gameurl);
        // hide action bar and status bar
        mPlugin.game_plugin_init(3);
        // The engine's view replaces the whole content of the activity, with the splash shown
        // above it as a dialog.
        setContentView(mPlugin.game_plugin_get_view());
        this.hideBottomUIMenu();
        this.isLoad = true;

    }

    /**
     * Marks the game as initialised, so the rotation listener starts pushing updates, and returns
     * the "notch|rotation" string. With no notch reported and rotation 0, it returns "0,0,0,0|0".
     */
    public String initGameCom() {
        Log.e("0", "initGameCom" +notch+rotation);
        this.gameinited = true;
        // When no notch rectangle was reported, notch still holds its initial literal and is
        // replaced by an all-zero rectangle, so script always gets four numbers.
        if (notch == ""){
            notch = "0,0,0,0";
        }
        return notch + "|" + rotation;
    }


    public void checkApkUpdate(Context context, ValueCallback<Integer> callback) { }

    public void sdkAccountDelete( Map<String, Object> data){ }

    public void sdkPushEvent(String eventName,JSONObject data){}

    public String sdkIsAccountSwitch(){return "";}

    public void sdkAccountSwitch(){ }

    public void sdkLogin(){ }

    public void sdkLogout(){}

    public String sdkJsCommon( String args,JSONObject data){return "";}

    public void sdkUploadData(Map<String, Object> data){ }

    public void sdkPay(String orderId,
                       String productId,
                       String productName,
                       double currencyAmount,
                       double virtualCurrencyAmount,
                       String playerUid,
                       String PlayerName,
                       String ServerID,
                       String ServerName,
                       String paymentType,
                       String extentData,
                       String currencyType){ }

    public void sdkbuy( Map<String, Object> data){ }


    public void cleanPri(){ }

    public static void checkIsBingdingPhone(){ }

    public void authCert() {
        Log.i("TAG", "authCert");
    }



    public void initTalkingDataGA(String appkey,String channel){}


    public void jsSuccess() {
        jsinited = true;
    }

    public void restartGame(){
        // Restarts the app by scheduling its own launch intent 50 ms ahead with an RTC alarm and
        // then killing the current process. The alarm outlives the process and starts a fresh one.
        Intent intent = getBaseContext().getPackageManager().getLaunchIntentForPackage(getBaseContext().getPackageName());
        PendingIntent restartIntent = PendingIntent.getActivity(getApplicationContext(), 0, intent, PendingIntent.FLAG_ONE_SHOT);
        AlarmManager mgr = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 50, restartIntent); // 稍后重启应用
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    public void closeGame(){
        System.exit(0);
    }

    public void updateApk(){
        // The URL is put on the clipboard before the viewer opens, so the player still has it if
        // no app can open the link; that failure is caught and only printed.
        copy(APK_UPDATE_URL);
        try {
            Uri uri = Uri.parse(APK_UPDATE_URL);
            Intent i = new Intent(Intent.ACTION_VIEW,uri);
            startActivity(i);
            Log.e("0","updateApk" +MainActivity.APK_UPDATE_URL);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Returns true when the text was placed on the clipboard and false if any exception occurred,
     * for example a null clipboard service.
     */
    private boolean copy(String content) {
        try {
            ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("Label", content);
            clipboard.setPrimaryClip(clip);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 与js交互桥接 js->java
     */
    public static void JsSuccess() {
        JSBridge.JsSuccess();
    }

    public static String JsCommon( String args,JSONObject data){
        Log.i("TAG", "JsCommon"+args);
        // Runs synchronously on the calling thread, unlike the UI-posted bridge calls, because
        // script needs the returned string.
        return mMainActivity.sdkJsCommon(args,data);
    }

    public static void ChangeFlashText(String v){
        JSBridge.setTips(v);
    }

    public static void ChangeFlashProgress(double v){
        JSBridge.setProgress(v);
    }

    public static void CloseGame(){
        mMainActivity.closeGame();
    }

    public static int getResourcesVersion(){
        SharedPreferences pre = mMainActivity.getPreferences(MODE_PRIVATE);
        // Returns the saved version, or the static ResourcesVersion when no version has been saved
        // yet.
        return pre.getInt("ResourcesVersion", MainActivity.ResourcesVersion);
    }

    public static void setResourcesVersion(double version){
        SharedPreferences pre = mMainActivity.getPreferences(MODE_PRIVATE);
        SharedPreferences.Editor editor = pre.edit();
        // The script's double is truncated to int, so 3.9 is stored as 3. commit writes
        // synchronously, so the value can be read back at once.
        editor.putInt("ResourcesVersion",(int)version);
        editor.commit();
    }

    public static void alertGlobalError(String msg,String extrasData,double errorLine){
        // The message becomes the reported exception, and extrasData is carried as the name of a
        // new, unstarted Thread passed alongside it.
        CrashReport.postCatchedException(new Throwable(msg),new Thread(extrasData));
    }

    public static void hideSplash() {
        Log.d("0","hideSplash");
        JSBridge.hideSplash();
    }

    public static String GameInitCom() {
        Log.e("0", "GameInitCom");
        return MainActivity.mMainActivity.initGameCom();
    }

    public static void Login(){
        // Login, Logout, AccountSwitch, RestartUpdate and AuthCert all post their work to the UI
        // thread and return to script at once without a result.
        mMainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mMainActivity.sdkLogin();
            }
        });
    }

    public static void Logout(){
        mMainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mMainActivity.sdkLogout();
            }
        });
    }

    public static void openWeb(String url){
        Intent intent = new Intent("android.intent.action.VIEW");
        Uri content_url = Uri.parse(url);
        intent.setData(content_url);
        mMainActivity.startActivity(intent);
    }


    /**
     * Copies every JSON key into a plain map before posting, so the SDK method receives a Map and
     * not a JSONObject.
     */
    public static void DeleteAccount(JSONObject arg) {
        Map<String,Object> map=new HashMap<String,Object>();
        Iterator<String> it = arg.keys();
        while(it.hasNext()){
            String k = it.next();
            Object v = null;
            try {
                // If a lookup throws, the exception is printed and the key is still stored, with a
                // null value.
                v = arg.get(k);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            map.put(k,v);
        }
        final Map<String,Object> dataMap = map;
        mMainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mMainActivity.sdkAccountDelete(dataMap);
            }
        });
    }

    public static String IsAccountSwitch(){
        Log.e("0","IsAccountSwitch");
        return mMainActivity.sdkIsAccountSwitch();
    }

    public static void AccountSwitch(){
         Log.e("0","AccountSwitch");
        mMainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mMainActivity.sdkAccountSwitch();
            }
        });
    }

    public static void RestartUpdate(){
        mMainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mMainActivity.restartGame();
            }
        });
    }

    public static boolean getSdkStatus(){
        // Returns false only when the package name equals the test package given here; any other
        // package reports the SDK as active.
        return !mMainActivity.getPackageName().equals("com.example.game.test");
    }

    public static void ApkUpdate(String url){
        // The URL is stored in a static field before posting, because updateApk reads it from
        // there on the UI thread.
        APK_UPDATE_URL = url;

        mMainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mMainActivity.updateApk();
            }
        });
    }

    public static void AuthCert() {
        Log.i("TAG", "AuthCert");
        mMainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mMainActivity.authCert();
            }
        });
    }

    public static void CopyOfficialAccounts(String label) {
        mMainActivity.copy(label);
    }


    public static void UserUploadData(JSONObject arg) {
        Map<String,Object> map=new HashMap<String,Object>();
        Iterator<String> it = arg.keys();
        while(it.hasNext()){
            String k = it.next();
            Object v = null;
            try {
                v = arg.get(k);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            map.put(k,v);
        }
        Log.d("玩家信息变动","接受玩家信息变动");
        Log.d("玩家信息变动","类型:"+ map.get("type"));
        // A missing playerName is logged as "null".
        Log.d("玩家信息变动","名称:"+ map.get("playerName"));


        final Map<String, Object> dataMap = map;
        // The map is handed to the BasisUserUploadDataRun constructor, and the overridden run
        // forwards it to sdkUploadData on the UI thread.
        mMainActivity.runOnUiThread(new BasisUserUploadDataRun(dataMap){
            @Override
            public void run(){
                mMainActivity.sdkUploadData(dataMap);
            }
        });
    }

    public static void pay(final String orderId,
                              final String productId,
                              final String productName,
                              final double currencyAmount,
                              final double virtualCurrencyAmount,
                              final String playerUid,
                              final String PlayerName,
                              final String ServerID,
                              final String ServerName,
                              final String paymentType,
                              final String extentData,
                              final String currencyType) {
        // All twelve values are passed both to the BasisPayRun constructor and, through the
        // captured finals, to sdkPay inside run.
        mMainActivity.runOnUiThread(new BasisPayRun(orderId,
                productId,
                productName,
                currencyAmount,
                virtualCurrencyAmount,
                playerUid,
                PlayerName,
                ServerID,
                ServerName,
                paymentType,
                extentData,
                currencyType) {
            @Override
            public void run() {
                mMainActivity.sdkPay(orderId,
                        productId,
                        productName,
                        currencyAmount,
                        virtualCurrencyAmount,
                        playerUid,
                        PlayerName,
                        ServerID,
                        ServerName,
                        paymentType,
                        extentData,
                        currencyType);
            }
        });
    }

    public static void buy(JSONObject arg){
        Map<String,Object> map=new HashMap<String,Object>();
        Iterator<String> it = arg.keys();
        while(it.hasNext()){
            String k = it.next();
            Object v = null;
            try {
                v = arg.get(k);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            map.put(k,v);
        }

        final Map<String,Object> dataMap = map;
        mMainActivity.runOnUiThread(new BasisBuyRun(dataMap){
            @Override
            public void run(){
                mMainActivity.sdkbuy(dataMap);
            }
        });
    }



    public static void PlayVideo() {
        mMainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent();
                intent.setClass(MainActivity.mMainActivity, VideoShowActivity.class);
                // The extra is read by VideoShowActivity under the key "randomcode".
                intent.putExtra("randomcode","randomCode");
                MainActivity.mMainActivity.startActivity(intent);
                Log.i("JIUWANSDK","PlayVideo");
            }
        });
    }

    public boolean isOpenNetwork(Context context)
    {
        return true;
    }

    public void settingNetwork(final Context context, final int requestCode)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("连接失败，请检查网络或与开发商联系").setMessage("是否对网络进行设置?");
        builder.setPositiveButton("是", new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int which)
            {
                try{
                    Intent intent = null;
                    // Build.VERSION.SDK is the API level as a string. Above API 10, the wireless
                    // settings screen is opened by its action; on older versions it is addressed
                    // by its component.
                    if (Integer.valueOf(Build.VERSION.SDK).intValue() > Build.VERSION_CODES.GINGERBREAD_MR1){
                        intent = new Intent("android.settings.WIRELESS_SETTINGS");
                    } else{
                        intent = new Intent();
                        ComponentName comp = new ComponentName("com.android.settings", "com.android.settings.WirelessSettings");
                        intent.setComponent(comp);
                        intent.setAction("android.intent.action.VIEW");
                    }
                    ((Activity)context).startActivityForResult(intent, requestCode);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
        // Declining cancels the dialog and finishes the activity that was passed in.
        builder.setNegativeButton("否", new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.cancel();
                ((Activity)context).finish();
            }
        });
        AlertDialog alertDialog = builder.create();
        // Only the two buttons can close the dialog, so a stray tap cannot leave the app without a
        // decision.
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
    }

    public void checkApkUpdate(Context context)
    {
        // The config is loaded from the class path's assets before the update check is requested,
        // so the check can read it.
        InputStream input = this.getClass().getResourceAsStream("/assets/config.ini");
        config.GetInstance().init(input);
        checkApkUpdate(context, new ValueCallback<Integer>()
        {
            @Override
            public void onReceiveValue(Integer checkUpdateResult)
            {
                // A result of 1 starts the engine; any other value finishes the activity.
                if(checkUpdateResult == 1)
                    initEngine();
                else
                    finish();
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // AR_CHECK_UPDATE is the request code that reruns the update check when a started activity
        // returns; other codes are ignored.
        switch (requestCode) {
            case AR_CHECK_UPDATE:
                checkApkUpdate(this);
                break;
            default:
                break;
        }

    }



    @Override
    protected void onPause() {
        super.onPause();

        // Pausing and resuming the engine is skipped when initEngine has not finished.
        if (isLoad)
            mPlugin.game_plugin_onPause();


        // The null check covers devices where no PowerManager was returned in onCreate.
        if (mWakeLock != null) {
            mWakeLock.release();
        }

    }

    @Override
    protected void onRestart() {
        super.onRestart();

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isLoad)
            mPlugin.game_plugin_onResume();

        // Acquired without a timeout; the release in onPause balances each acquire.
        if (mWakeLock != null) {
            mWakeLock.acquire();
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The splash is dismissed only when its mContext is this activity, so a splash owned by a
        // newer instance is left alone.
        if (isLoad)
            mPlugin.game_plugin_onDestory();
        // The splash and the sensor listener are bound to this activity, so they end with it.
        if (mSplashDialog != null && mSplashDialog.mContext == this) {
            mSplashDialog.dismissSplash();
            mSplashDialog = null;
        }
        // Stops the rotation sensor callbacks, which would otherwise keep calling into this
        // destroyed activity.
        orientationListener.disable();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

}
