/*
 * Tests drive the SDK three ways after launchGame: through the script bridge
 * MainActivity.JsCommon, through the SdkFunction entry points, and through activity callbacks.
 * They check the dialogs shown, the intents started, the strings passed to callbacks and which
 * channel-plugin methods run. To see plugin calls, the static sPlugin field of ChannelSdkManager
 * is swapped by reflection for a logging proxy, and restorePlugin puts the saved plugin back after
 * each test. Tests that change other static state (UrlHome.FORUM, ChannelSdkContext.isInit) leave
 * it changed or restore it themselves.
 */
package sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.calvevia.sdk.ChannelSdkContext;
import com.calvevia.sdk.SdkFunction;
import com.calvevia.sdk.constant.UrlHome;
import com.calvevia.sdk.forum.ForumManager;
import com.calvevia.sdk.manager.ChannelSdkManager;
import com.calvevia.sdk.plugin.ChannelPlugin;

import demo.MainActivity;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Exit, customer service, forum, sensitive words, leisure zone, lifecycle, JsCommon.
 */
public class SdkCallsTest extends AppTest {
    /**
     * Names of the plugin methods the proxy saw, in call order and with repeats, so a test can
     * assert exact sequences such as two isNeedJump calls.
     */
    private final List<String> calls = new ArrayList<>();
    private ChannelPlugin realPlugin;

    /**
     * Puts a recorder in front of the channel plugin, so that the calls that reach it are seen.
     */
    private void recordPluginCalls() throws Exception {
        replacePlugin((ChannelPlugin) Proxy.newProxyInstance(ChannelPlugin.class.getClassLoader(),
                new Class<?>[] {ChannelPlugin.class}, (proxy, method, args) -> {
                    // The name is logged before forwarding, so a call that throws is still
                    // recorded; realPlugin is read at call time, after replacePlugin has saved it.
                    calls.add(method.getName());
                    return method.invoke(realPlugin, args);
                }));
    }

    /**
     * Puts plugin in the channel plugin's place; the real one is put back after the test.
     */
    private void replacePlugin(ChannelPlugin plugin) throws Exception {
        Field field = ChannelSdkManager.class.getDeclaredField("sPlugin");
        field.setAccessible(true);
        // Only the first replacement saves the field, so a second replacement, or one with null,
        // never stores the proxy in place of the real plugin.
        if (realPlugin == null) {
            realPlugin = (ChannelPlugin) field.get(null);
        }
        field.set(null, plugin);
    }

    @After
    public void restorePlugin() throws Exception {
        // Without this guard a test that never replaced the plugin would run replacePlugin(null),
        // which saves the real plugin and then clears the field.
        if (realPlugin != null) {
            replacePlugin(realPlugin);
        }
    }

    private static void click(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        // Clicks post work to the main looper; idling runs it so the asserts that follow see the
        // dialog's effects.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void exitDialogFromBackKeyCloseGameAndScript() throws Exception {
        JiuwanActivity activity = launchGame();
        assertEquals("true", MainActivity.JsCommon("isChannelExit", null));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        // Key up must not open a second dialog: the same dialog object has to still be the latest
        // one.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertSame(exit, ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(exit.isShowing());
        click(AlertDialog.BUTTON_NEGATIVE);
        assertFalse(activity.isFinishing());

        // The script's "exit" call opens a fresh confirmation, which Cancel also dismisses without
        // finishing the activity.
        MainActivity.JsCommon("exit", null);
        click(AlertDialog.BUTTON_NEGATIVE);
        assertFalse(activity.isFinishing());

        MainActivity.CloseGame();
        assertExits(() -> click(AlertDialog.BUTTON_POSITIVE));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void customerServiceOpensThePage() throws Exception {
        JiuwanActivity activity = launchGame();
        // JsCommon returns the page it opened, and the started VIEW intent must carry the same
        // URL. The whole JSON argument becomes server_no: {server:'s1'} arrives as
        // {"server":"s1"}.
        String page = MainActivity.JsCommon("startChatting", new JSONObject("{server:'s1'}"));
        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, chat.getAction());
        assertEquals(page, chat.getDataString());
        assertEquals("{\"server\":\"s1\"}", Uri.parse(page).getQueryParameter("server_no"));

        MainActivity.JsCommon("startChatWeb", new JSONObject("{acc:'a1'}"));
        Uri web = shadowOf(activity).getNextStartedActivity().getData();
        assertEquals("{\"acc\":\"a1\"}", web.getQueryParameter("acc"));
        assertEquals("1001", web.getQueryParameter("game_id"));

        // Recording starts only here, so the script calls above are not in calls and exactly one
        // plugin call is expected.
        recordPluginCalls();
        SdkFunction.startCustomService();
        assertEquals(List.of("startCustomService"), calls);
    }

    @Test
    public void forumPageAndUnreadCount() throws Exception {
        JiuwanActivity activity = launchGame();
        SdkFunction.openForum(activity);
        Intent forum = shadowOf(activity).getNextStartedActivity();
        // startsWith, because more query parameters may follow channel.
        assertTrue(forum.getDataString().startsWith(ForumManager.FORUM_PAGE + "?game_id=1001&channel=jiuwan"));

        AtomicReference<String> count = new AtomicReference<>();
        SdkFunction.getBBSNum((code, msg) -> count.set(code + ":" + msg));
        await(() -> count.get() != null);
        // Code 0 with count 2: VendorServer's gameRedPointStatus answers with the length of its
        // two-entry NOTICES array.
        assertEquals("0:2", count.get());

        String forumUrl = UrlHome.FORUM;
        // VendorServer answers 404 for a path whose last segment it does not know, so the callback
        // gets 404 and "http error code:404". The static URL is restored in finally so that later
        // tests are not affected.
        UrlHome.FORUM = server.url() + "/nowhere";
        try {
            count.set(null);
            SdkFunction.getBBSNum((code, msg) -> count.set(code + ":" + msg));
            await(() -> count.get() != null);
            assertEquals("404:http error code:404", count.get());
        } finally {
            UrlHome.FORUM = forumUrl;
        }
    }

    @Test
    public void sensitiveWordsAreMasked() throws Exception {
        launchGame();
        AtomicReference<String> checked = new AtomicReference<>();
        SdkFunction.checkShield("you cheat", (code, msg) -> checked.set(code + ":" + msg));
        await(() -> checked.get() != null);
        // The server replaces each blocked word with one star per letter: "cheat" becomes five
        // stars. Text with no blocked word comes back unchanged.
        assertEquals("0:you *****", checked.get());
        checked.set(null);
        SdkFunction.checkShield("hello", (code, msg) -> checked.set(code + ":" + msg));
        await(() -> checked.get() != null);
        assertEquals("0:hello", checked.get());
    }

    @Test
    public void leisureZoneIsJumpedOnlyWhenTheChannelHasIt() throws Exception {
        launchGame();
        recordPluginCalls();
        assertEquals("false", MainActivity.JsCommon("isNeedJump", null));
        MainActivity.JsCommon("jumpLeisureSubject", null);
        // The plugin answers false, and jumpLeisureSubject asks isNeedJump again but then does not
        // call the plugin's jumpLeisureSubject, so calls holds exactly two entries.
        assertEquals(List.of("isNeedJump", "isNeedJump"), calls);
    }

    @Test
    public void lifecycleReachesThePluginUntilDestroyed() throws Exception {
        JiuwanActivity activity = launchGame();
        recordPluginCalls();
        game.pause().stop().restart().start().resume().windowFocusChanged(true).newIntent(new Intent());
        activity.onActivityResult(1, 0, null);
        activity.startActivityForResult(new Intent(Intent.ACTION_VIEW), 2);
        activity.onConfigurationChanged(new Configuration());
        activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        game.pause().stop().destroy();
        // Only presence is checked here, not order or how often each method was forwarded.
        for (String forward : new String[] {"onPause", "onStop", "onRestart", "onStart", "onResume",
                "onWindowFocusChanged", "onNewIntent", "onActivityResult", "startActivityForResult",
                "onConfigurationChanged", "dispatchTouchEvent", "onDestroy"}) {
            assertTrue(forward, calls.contains(forward));
        }
        calls.clear();
        // Once the activity is destroyed, a resume must not reach the plugin at all.
        ChannelSdkContext.onResume(activity);
        assertTrue(calls.isEmpty());
    }

    @Test
    public void firstInitOfAProcessRunsTheChannelSplash() throws Exception {
        JiuwanActivity activity = launchGame();
        Field isInit = ChannelSdkContext.class.getDeclaredField("isInit");
        isInit.setAccessible(true);
        // Clearing isInit makes the next init behave as the first in a process. The stub plugin's
        // splashAction calls onFinish at once, so finished is set before init returns.
        isInit.set(null, false);
        AtomicBoolean finished = new AtomicBoolean();
        ChannelSdkContext.init(activity, (code, msg, data) -> { }, () -> finished.set(true));
        assertTrue(finished.get());
        finished.set(false);
        // Without a reset, a second init does not run the splash, so the finish listener stays
        // uncalled.
        ChannelSdkContext.init(activity, (code, msg, data) -> { }, () -> finished.set(true));
        assertFalse(finished.get());

        // With no plugin installed, even a first init does not call the finish listener.
        replacePlugin(null);
        isInit.set(null, false);
        ChannelSdkContext.init(activity, (code, msg, data) -> { }, () -> finished.set(true));
        assertFalse(finished.get());
    }

    @Test
    public void unknownScriptCallAnswersEmpty() throws Exception {
        launchGame();
        // An unknown call name gives an empty string, not null and not an exception.
        assertEquals("", MainActivity.JsCommon("noSuchCall", new JSONObject()));
    }
}
