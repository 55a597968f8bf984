/*
 * Static entry points that script code calls to reach the Android side of the game. Splash, event
 * and dialog calls are posted to the UI thread through MainActivity.mMainActivity. The splash
 * calls run only while MainActivity.mSplashDialog is set. The login and logout methods pass
 * results back to script by building a JavaScript call string and handing it to ConchJNI.RunJS.
 * Both activity references in this class must be set by MainActivity.onCreate before any method
 * here runs.
 */
package demo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.VideoView;

import com.tencent.bugly.crashreport.CrashReport;

import java.util.Objects;

import layaair.game.browser.ConchJNI;

import org.json.JSONObject;

public class JSBridge {
	/**
	 * Set to the same instance as MainActivity.mMainActivity in MainActivity.onCreate;
	 * NetworkAnomaly, the login methods and ReadClipboard read it through this field.
	 */
	public static Activity mMainActivity;
	public static VideoView mVideoView;

	/**
	 * The null check makes every splash call a no-op once the splash is gone. The reference is
	 * cleared on the UI thread right after dismissal, so each posted runnable checks it again.
	 */
	public static void hideSplash() {
		if (MainActivity.mSplashDialog == null)
			return;
		MainActivity.mMainActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (MainActivity.mSplashDialog == null)
					return;
				MainActivity.mSplashDialog.dismissSplash();
				MainActivity.mSplashDialog = null;
			}
		});
	}

	/**
	 * Color.parseColor accepts forms such as "#RRGGBB", "#AARRGGBB" or a colour name and throws
	 * IllegalArgumentException otherwise. Because parsing happens inside the posted runnable, such
	 * a failure surfaces on the UI thread, not in the caller.
	 */
	public static void setFontColor( final String color){
		if (MainActivity.mSplashDialog == null)
			return;
		MainActivity.mMainActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (MainActivity.mSplashDialog == null)
					return;
				MainActivity.mSplashDialog.setFontColor(Color.parseColor(color));
			}
		});
	}

	/**
	 * Unlike the splash calls, this has no splash guard, so the event is always posted to the
	 * activity's sdkPushEvent on the UI thread.
	 */
	public static void PushEvent(final String eventName,final JSONObject data){
		MainActivity.mMainActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				MainActivity.mMainActivity.sdkPushEvent(eventName,data);
			}
		});
	}

	/**
	 * Same guard and colour rules as setFontColor, applied to the splash background.
	 */
	public static void bgColor( final String color){
		if (MainActivity.mSplashDialog == null)
			return;
		MainActivity.mMainActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (MainActivity.mSplashDialog == null)
					return;
				MainActivity.mSplashDialog.setBackgroundColor(Color.parseColor(color));
			}
		});
	}

	/**
	 * The flag is captured by the runnable and applied later on the UI thread, after the second
	 * splash check.
	 */
	public static void showTextInfo(boolean bShow){
		if (MainActivity.mSplashDialog == null)
			return;
		MainActivity.mMainActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (MainActivity.mSplashDialog == null)
					return;
				MainActivity.mSplashDialog.showTextInfo(bShow);
			}
		});

	}
	
	/**
	 * Script initialisation is marked done first, even once the splash is gone. Then the splash's
	 * pending callbacks are removed and the bar is set to 100.
	 */
	public static void JsSuccess(){
		MainActivity.mMainActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				MainActivity.mMainActivity.jsSuccess();
				if (MainActivity.mSplashDialog == null)
					return;
				MainActivity.mSplashDialog.removeCallbacks();
				MainActivity.mSplashDialog.setBarCount(100);
			}
		});
	}
	public static void setTips( final String tips){
		if (MainActivity.mSplashDialog == null)
			return;
		MainActivity.mMainActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (MainActivity.mSplashDialog == null)
					return;
				MainActivity.mSplashDialog.setTips(tips);
			}
		});
	}
	/**
	 * The value goes to the bar unchanged; JsSuccess uses 100 for the finished state.
	 */
	public static void setProgress( final double count){
		if (MainActivity.mSplashDialog == null)
			return;
		MainActivity.mMainActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (MainActivity.mSplashDialog == null)
					return;
				MainActivity.mSplashDialog.setBarCount(count);
			}
		});
	}
	/**
	 * Both the OK button and cancelling the dialog, for example with Back, end in
	 * MainActivity.CloseGame, which calls System.exit(0), so the player cannot dismiss the dialog
	 * and keep playing.
	 */
	public static void NetworkAnomaly(){
		mMainActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				AlertDialog.Builder builder = new AlertDialog.Builder(mMainActivity);
				builder.setMessage("加载游戏失败，可能由于您的网络不稳定，请退出重进");
				builder.setPositiveButton(
						"确定" ,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,int whichButton){
								MainActivity.CloseGame();
							}
						});
				AlertDialog dialog = builder.create();
				// Without this listener a cancelled dialog would just close and leave the game on
				// a failed load.
				dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {						
						MainActivity.CloseGame();
					}
				});
				dialog.show();
			}
		});		
	}
	/**
	 * Crash reporting is started at login. The four escaped values are joined with "||" and the
	 * string ends with a trailing "||". For example, "a", "b", "c" and "d" produce
	 * loginSuccess('a||b||c||d||').
	 */
	public static void loginSuccess(String openid,String name,String AccessToken,String OpenId){
		CrashReport.initCrashReport(mMainActivity.getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
		ConchJNI.RunJS("WMGame.SdkProcess.loginSuccess('" + escapeJs(openid) + "||" + escapeJs(name) + "||" + escapeJs(AccessToken) + "||" + escapeJs(OpenId) + "||')");
	}

	/**
	 * This variant joins seven escaped fields with "||" and has no trailing separator, so script
	 * can tell the two forms apart by the field count.
	 */
	public static void loginSuccess(String openid,String name,String AccessToken,String OpenId,String ChannelUserId,String ChannelLabel,String AuthorizationCode){
		CrashReport.initCrashReport(mMainActivity.getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
		ConchJNI.RunJS("WMGame.SdkProcess.loginSuccess('" + escapeJs(openid) + "||" + escapeJs(name) + "||" + escapeJs(AccessToken) + "||" + escapeJs(OpenId) + "||" + escapeJs(ChannelUserId) + "||" + escapeJs(ChannelLabel) + "||" + escapeJs(AuthorizationCode) + "')");
	}

	// Escapes a value for use inside a single-quoted JS string literal
	private static String escapeJs(String value){
		// A null value is returned as null, and string concatenation in the callers then writes
		// the text "null" into the script call. For example, O'Brien becomes O\'Brien, and a line
		// break becomes the two characters \n.
		if (value == null)
			return null;
		return value.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
	}
	
	/**
	 * callString is placed between the single quotes as given, with no escaping.
	 */
	public static void commonCallJs( String callString ){
		ConchJNI.RunJS("WMGame.SdkProcess.commonCallJs('"+callString+"')");
	}
	
	public static void logoutCallback(){		
		ConchJNI.RunJS("WMGame.SdkProcess.logoutCallback()");
	}
	    
	public static String ReadClipboard(){
		// prepare runs only when this thread has no Looper, since calling it a second time on the
		// same thread throws.
		if(Looper.myLooper() == null){
			Looper.prepare();
		}
		
		// The empty string is returned in every case where no usable text exists.
		String rt = "";
		ClipboardManager clip = (ClipboardManager) mMainActivity.getSystemService(Context.CLIPBOARD_SERVICE);
        // Each branch stops before getPrimaryClip().getItemAt(0) could run on a missing clip or an
        // empty item list.
        if (clip == null) {
            return rt;
        }else if(!clip.hasPrimaryClip()){
            return rt;
        }else if (clip.getPrimaryClip().getItemCount()<=0){
            return rt;
        }
        // getText can return null, for example for a URI-only item; Objects.toString turns that
        // into "", which the empty check then rejects.
        String text = Objects.toString(clip.getPrimaryClip().getItemAt(0).getText(), "");
        
        if (TextUtils.isEmpty(text))
			return rt;
		
		Log.i("获取文本成功", text);

		return text;		
	}

	/**
	 * These methods have empty bodies, so calls from script return without any effect.
	 */
	public static void TdgaAccount(String accountId, double accountType, String accountName, String gameServer, double level){}

	public static void TdgaAccountLevel(double level){}

	public static void TdgaAccountName(String accountName){}

	public static void TdgaChargeRequest(String orderId, String productId, double currencyAmount, double virtualCurrencyAmount, String currencyType, String paymentType){}

	public static void TdgaChargeSuccess(String orderId, String productId, int amount, String currencyType, String paymentType){}

	public static void TdgaClosePanel(double panelId, String panelName){}

	public static void TdgaOpenPanel(int panelId, String panelName){}
}
