/*
 * Exercises the account flows through MainActivity's static entry points after launchGame. Results
 * are checked in three places: lines the game activity logs under its SDK tag, scripts sent to the
 * game, and requests recorded by the VendorServer. Logins go through the channel's dialog, and the
 * tests sleep over a second before opening it because a login within 1000 ms of the last is
 * refused. Records pile up over the run, so assertions look at the newest record or at a substring
 * rather than at counts.
 */
package sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.alvinex.wenming.R;
import com.calvevia.sdk.SdkFunction;
import com.calvevia.sdk.cancellation.AndroidInterfaceWeb;
import com.calvevia.sdk.cancellation.CancellationActivity;
import com.calvevia.sdk.cancellation.CancellationManager;

import demo.MainActivity;

import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Login, logout, account switch, identity, real-name, account deletion.
 */
public class AccountTest extends AppTest {
    @Test
    public void loginReachesTheGameOnceTheScriptIsReady() throws Exception {
        launchGame();
        // Marks the game script ready first, so the loginSuccess call has somewhere to go.
        MainActivity.JsSuccess();
        login("alice");
        await(() -> logged("登陆成功"));
        Map<String, Object> data = SdkFunction.getLoginData();
        // The expected call joins the uid and token from the SDK's login data with "||", followed
        // by the channel fields jiuwan, 10000, an empty field, 0 and 10. Any change to that field
        // order on either side breaks this match.
        assertTrue(scripts().contains("WMGame.SdkProcess.loginSuccess('" + data.get("uid") + "||" + data.get("token")
                + "||jiuwan||10000||||0||10')"));
        // Reads the newest login record, since earlier logins in the run post to the same server.
        assertEquals("alice", server.records("login").get(server.records("login").size() - 1).getString("account"));
    }

    @Test
    public void identityIsTheSignedInChannelAccount() throws Exception {
        launchGame();
        login("bob");
        await(() -> logged("登陆成功"));
        assertEquals("bob", SdkFunction.getIdentity().get("account"));
        // Only the prefix is checked, since the rest of the uid comes from the server.
        assertTrue(String.valueOf(SdkFunction.getLoginData().get("uid")).startsWith("u"));
    }

    @Test
    public void cancelledOrRefusedLoginReachesNoGame() throws Exception {
        launchGame();
        MainActivity.JsSuccess();
        // Waits past the 1000 ms login guard before opening the dialog directly.
        Thread.sleep(1100);
        MainActivity.Login();
        // The negative button is the player backing out, which must be logged as a cancel, not a
        // failure.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        await(() -> logged("登录取消"));
        // The empty account goes to the server, which answers "account missing"; that message is
        // appended to the failure line.
        login("");
        await(() -> logged("登录失败：account missing"));
        // toString joins every script, so this catches loginSuccess anywhere inside any script,
        // not only as a whole entry.
        assertFalse(scripts().toString().contains("loginSuccess"));
    }

    @Test
    public void quickSecondLoginIsRefusedAndAResultFreesTheLock() throws Exception {
        launchGame();
        Thread.sleep(1100);
        MainActivity.Login();
        AlertDialog first = ShadowAlertDialog.getLatestAlertDialog();
        first.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        await(() -> logged("登录取消"));
        // This call comes within 1000 ms of the first, so it must be refused: the latest dialog is
        // still the first one.
        MainActivity.Login();
        assertEquals(first, ShadowAlertDialog.getLatestAlertDialog());
        Thread.sleep(1100);
        // After the wait, and with the cancel result already in, the lock is free and a fresh
        // dialog opens.
        MainActivity.Login();
        AlertDialog second = ShadowAlertDialog.getLatestAlertDialog();
        assertNotSame(first, second);
        second.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Drains the cancel so no pending callback spills into the next test.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void logoutTellsTheGame() throws Exception {
        launchGame();
        MainActivity.Logout();
        await(() -> scripts().contains("WMGame.SdkProcess.logoutCallback()"));
    }

    @Test
    public void accountSwitchLogsOutAndSignsInAgain() throws Exception {
        launchGame();
        // Account switching is reported as supported, as the string "true".
        assertEquals("true", MainActivity.IsAccountSwitch());
        Thread.sleep(1100);
        MainActivity.AccountSwitch();
        await(() -> scripts().contains("WMGame.SdkProcess.logoutCallback()"));
        // The switch opens a new sign-in dialog once the logout callback has gone out.
        AlertDialog signIn = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(signIn.isShowing());
        signIn.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        await(() -> logged("登录取消"));
    }

    @Test
    public void realNameAnswerReachesTheGame() throws Exception {
        launchGame();
        MainActivity.AuthCert();
        // commonCallJs carries the type authcert and the result 0, joined by "||".
        assertTrue(scripts().contains("WMGame.SdkProcess.commonCallJs('authcert||0')"));
    }

    @Test
    public void deletedAccountClosesThePageAndLogsOut() throws Exception {
        launchGame();
        // The names hold a space, an ampersand, a hash and a non-ASCII character. The URL check
        // below therefore proves each query value is percent-encoded: space as %20, & as %26, # as
        // %23 and 東 as its UTF-8 bytes.
        MainActivity.DeleteAccount(new JSONObject("{loginname:'42',playerName:'Bob & Co',serverID:'s1',serverName:'S#1 東',"
                + "level:10,extend:'x'}"));
        // started skips other activities launched in the meantime, such as the announcement opened
        // at start.
        Intent intent = started(CancellationActivity.class);
        CancellationActivity page = track(Robolectric.buildActivity(CancellationActivity.class, intent)).setup().get();
        WebView web = page.findViewById(R.id.forum_view);
        // game_id and channel come from the app's configuration, not from the JSON passed in.
        assertEquals(CancellationActivity.url + "uid=42&role_name=Bob%20%26%20Co&level=10&server_id=s1&server_name=S%231%20%E6%9D%B1"
                + "&game_id=1001&channel=jiuwan&extend=x", shadowOf(web).getLastLoadedUrl());

        ((AndroidInterfaceWeb) shadowOf(web).getJavascriptInterface("logoutWebview")).cancelSuccess();
        // After the page's bridge reports success, the game must get the logout callback, the page
        // must finish and CancellationManager.list must be left empty.
        await(() -> scripts().contains("WMGame.SdkProcess.logoutCallback()"));
        assertTrue(page.isFinishing());
        assertTrue(CancellationManager.list.isEmpty());
    }
}
