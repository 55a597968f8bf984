/*
 * Drives the bridge calls the game script makes into the app: video, clipboard, browser intents,
 * restart, resources version, error reporting, status, events and the network-anomaly dialogs.
 * Each is checked through Robolectric shadows of the views, alarm manager, process, log and
 * dialogs. playVideo triggers PlayVideo, picks the VideoShowActivity intent out of the started
 * activities and builds that activity so the test can press its views. Crash reports are read back
 * from the reporter's SQLite database, which may not exist until the first report is written.
 */
package sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.os.Process;

import com.alvinex.wenming.R;

import demo.JSBridge;
import demo.MainActivity;
import demo.change.CustomerVideoView;
import demo.change.VideoShowActivity;

import java.nio.charset.StandardCharsets;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowVideoView;

/**
 * Intro video, clipboard, web page and update, restart, resources version, error report,
 * status and events.
 */
public class BridgeTest extends AppTest {
    private VideoShowActivity playVideo() {
        MainActivity.PlayVideo();
        // started skips activities launched earlier, and track lets the After hook destroy this
        // one.
        return track(Robolectric.buildActivity(VideoShowActivity.class, started(VideoShowActivity.class))).setup().get();
    }

    @Test
    public void introVideoPlaysAndClosesBySkipOrEnd() throws Exception {
        launchGame();
        VideoShowActivity video = playVideo();
        ShadowVideoView player = shadowOf((CustomerVideoView) video.findViewById(R.id.video_view));
        // The expected URI is built from the package name and the raw id, the same way
        // VideoShowActivity builds it.
        assertEquals("android.resource://com.alvinex.wenming/" + R.raw.mov_title, player.getVideoURIString());
        // START shows that onCreate already started playback.
        assertEquals(ShadowVideoView.START, player.getCurrentVideoState());
        video.findViewById(R.id.video_Go).performClick();
        assertTrue(video.isFinishing());

        VideoShowActivity again = playVideo();
        // The completion listener is called directly because the shadow video view plays nothing.
        // A null player is enough, since the listener only finishes.
        shadowOf((CustomerVideoView) again.findViewById(R.id.video_view)).getOnCompletionListener().onCompletion(null);
        assertTrue(again.isFinishing());
    }

    @Test
    public void clipboardCopiesAndReadsBack() throws Exception {
        launchGame();
        // Nothing copied yet reads as an empty string, not null.
        assertEquals("", JSBridge.ReadClipboard());
        MainActivity.CopyOfficialAccounts("jiuwan-official");
        assertEquals("jiuwan-official", JSBridge.ReadClipboard());
    }

    @Test
    public void webPageAndApkUpdateOpenTheirUrls() throws Exception {
        JiuwanActivity activity = launchGame();
        MainActivity.openWeb("https://game.example/news");
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("https://game.example/news", web.getDataString());

        MainActivity.ApkUpdate("https://game.example/game.apk");
        assertEquals("https://game.example/game.apk", shadowOf(activity).getNextStartedActivity().getDataString());
        // The update also leaves the apk URL on the clipboard.
        assertEquals("https://game.example/game.apk", JSBridge.ReadClipboard());
    }

    @Test
    public void restartSetsTheLaunchAlarmAndEndsTheProcess() throws Exception {
        launchGame();
        long before = System.currentTimeMillis();
        MainActivity.RestartUpdate();
        AlarmManager alarms = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
        assertEquals(AlarmManager.RTC, alarm.type);
        // The window runs from 50 ms to under a second after a time taken before the call, which
        // leaves room for the time the call itself takes.
        assertTrue(alarm.triggerAtTime >= before + 50 && alarm.triggerAtTime < before + 1000);
        // The pending intent relaunches through SplashActivity, so the agreement check runs again
        // on restart.
        assertEquals(SplashActivity.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        // ShadowProcess records the kill instead of ending the test JVM.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void resourcesVersionIsStoredTruncated() throws Exception {
        launchGame();
        MainActivity.ResourcesVersion = 7;
        assertEquals(7, MainActivity.getResourcesVersion());
        // The setter drops the fraction: 12.9 becomes 12, not 13.
        MainActivity.setResourcesVersion(12.9);
        assertEquals(12, MainActivity.getResourcesVersion());
    }

    @Test
    public void globalErrorIsReportedToBugly() throws Exception {
        launchGame();
        MainActivity.JsSuccess();
        login("dave"); // the login result starts Bugly
        // Waits until the login result has reached the game before raising the error.
        await(() -> scripts().toString().contains("loginSuccess"));
        MainActivity.alertGlobalError("script error at line 3", "extras", 3);
        // The report is written off the main thread, so the database is polled until the message
        // turns up.
        await(() -> buglyRecords().contains("script error at line 3"));
    }

    private static String buglyRecords() {
        String path = RuntimeEnvironment.getApplication().getDatabasePath("bugly_db_").getPath();
        StringBuilder records = new StringBuilder();
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READONLY);
             Cursor cursor = db.rawQuery("select _dt from t_cr", null)) {
            while (cursor.moveToNext()) {
                // ISO-8859-1 maps each byte to one char, so a binary blob turns into text without
                // decoding errors and an ASCII message can still be found by contains.
                records.append(new String(cursor.getBlob(0), StandardCharsets.ISO_8859_1));
            }
        } catch (RuntimeException notYetWritten) {
            return "";
        }
        return records.toString();
    }

    @Test
    public void statusEventsAndNetworkAnomaly() throws Exception {
        launchGame();
        assertTrue(MainActivity.getSdkStatus());
        JSBridge.PushEvent("level_up", new JSONObject());
        // The event name itself is the message logged under sdkPushEvent.
        assertEquals("level_up", ShadowLog.getLogsForTag("sdkPushEvent").get(0).msg);

        JSBridge.NetworkAnomaly();
        AlertDialog anomaly = ShadowAlertDialog.getLatestAlertDialog();
        // Cancelling the anomaly dialog does not just close it: a second dialog takes its place,
        // as checked below.
        anomaly.cancel();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog exitOnCancel = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(exitOnCancel != anomaly && exitOnCancel.isShowing());
        // The negative button closes that second dialog without leaving, so the test can go on.
        exitOnCancel.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();

        JSBridge.NetworkAnomaly();
        // Here the positive button leads on to the exit dialog.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        // Its positive button must reach System.exit; assertExits traps the exit so the JVM keeps
        // running.
        assertExits(() -> {
            exit.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        });
    }
}
