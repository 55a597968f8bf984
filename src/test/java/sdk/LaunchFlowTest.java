/*
 * Follows the start sequence from the launcher to the game and what the game shows while it loads.
 * That covers the agreement gate and its reset, the splash dialog driven by script calls, the
 * announcement page, the init and activation reports, and the screen-info string pushed on
 * rotation. Each test starts with launchGame, which agrees if asked and builds JiuwanActivity from
 * the launcher's next intent. Server-side effects are read from VendorServer records.
 */
package sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvinex.wenming.R;
import com.calvevia.sdk.annoucement.AnnoucementActivity;

import demo.JSBridge;
import demo.MainActivity;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDisplay;
import org.robolectric.shadows.ShadowSensor;

/**
 * Privacy agreement, splash, announcement, start reports, screen info.
 */
public class LaunchFlowTest extends AppTest {
    private SplashActivity openLauncher() {
        // Built without the launch intent; SplashActivity decides from its preferences alone.
        return track(Robolectric.buildActivity(SplashActivity.class)).setup().get();
    }

    @Test
    public void agreementIsAskedUntilAgreedAndAgainAfterCleanPri() throws Exception {
        JiuwanActivity game = launchGame();
        Context app = RuntimeEnvironment.getApplication();
        assertEquals("1", app.getSharedPreferences("conf", 0).getString("ProtectionAgreement", null));

        SplashActivity again = openLauncher();
        // With the flag stored, onCreate forwards at once and finishes before showing any layout.
        assertTrue(again.isFinishing());
        assertEquals(JiuwanActivity.class.getName(),
                shadowOf(again).getNextStartedActivity().getComponent().getClassName());

        // cleanPri resets the flag and then reaches System.exit, so assertExits is needed to keep
        // the test running.
        assertExits(() -> MainActivity.JsCommon("cleanPri", null));
        // The flag is set to "0", not removed: the null default would fail this check.
        assertEquals("0", app.getSharedPreferences("conf", 0).getString("ProtectionAgreement", null));
        SplashActivity asks = openLauncher();
        assertFalse(asks.isFinishing());
        // isShown also needs every parent visible, so this proves the agreement layout is really
        // on screen.
        assertTrue(asks.findViewById(R.id.jiuwan_tv_agreement_user).isShown());
    }

    @Test
    public void splashFollowsTheScript() throws Exception {
        launchGame();
        demo.SplashDialog splash = MainActivity.mSplashDialog;
        TextView tips = splash.findViewById(R.id.tipsView);
        TextView progress = splash.findViewById(R.id.progressTips);
        ImageView advice = splash.findViewById(R.id.advice);
        ImageView logo = splash.findViewById(R.id.logoView);
        View bar = splash.findViewById(R.id.progressView);

        MainActivity.ChangeFlashText("loading assets");
        assertEquals("loading assets", tips.getText().toString());
        MainActivity.ChangeFlashProgress(10);
        // Progress is shown with two decimals and a percent sign, so 10 becomes "10.00%".
        assertEquals("10.00%", progress.getText().toString());
        assertTrue(bar.getLayoutParams().width > 0);
        // At 10 the advice image is opaque and the logo hidden; by 30 the two have swapped.
        assertEquals(255, advice.getImageAlpha());
        assertEquals(0, logo.getImageAlpha());
        MainActivity.ChangeFlashProgress(30);
        assertEquals(0, advice.getImageAlpha());
        assertEquals(255, logo.getImageAlpha());
        assertEquals(1f, tips.getAlpha(), 0f);

        JSBridge.setFontColor("#FF0000");
        // The hex color is parsed with full alpha, so "#FF0000" becomes 0xFFFF0000.
        assertEquals(0xFFFF0000, tips.getCurrentTextColor());
        JSBridge.bgColor("#00FF00");
        assertEquals(0xFF00FF00, ((ColorDrawable) splash.findViewById(R.id.layout).getBackground()).getColor());
        JSBridge.showTextInfo(false);
        // INVISIBLE, not GONE, so the tips keep their space in the layout.
        assertEquals(View.INVISIBLE, tips.getVisibility());

        MainActivity.JsSuccess();
        // JsSuccess fills the progress to 100 percent.
        assertEquals("100.00%", progress.getText().toString());
        Thread script = new Thread(() -> { // the engine calls in from its own thread
            // Hidden twice to show that a second hide, after the dialog is gone, does no harm.
            MainActivity.hideSplash();
            MainActivity.hideSplash();
            MainActivity.ChangeFlashText("after");
            MainActivity.ChangeFlashProgress(50);
        });
        script.start();
        script.join();
        // Work handed from the engine thread to the UI runs only once the main looper is drained.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(splash.isShowing());
        // Once hidden, the static reference is cleared. Later text and progress calls then leave
        // the old dialog's views untouched, whether they come from the engine thread or the main
        // thread.
        assertNull(MainActivity.mSplashDialog);
        MainActivity.ChangeFlashText("after");
        assertEquals("loading assets", tips.getText().toString());
    }

    @Test
    public void recreatedGameClosesTheOldSplash() throws Exception {
        launchGame();
        demo.SplashDialog old = MainActivity.mSplashDialog;
        // recreate destroys the activity and builds a new one, and the old splash must close with
        // it.
        game.recreate();
        assertFalse(old.isShowing());
        // A hide after recreate, plus a second of delayed looper work, must not fail on the closed
        // dialog.
        MainActivity.hideSplash();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void announcementOpensAtStartAndConfirmCloses() throws Exception {
        JiuwanActivity game = launchGame();
        // The announcement is the first activity the game starts.
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals(AnnoucementActivity.class.getName(), intent.getComponent().getClassName());
        AnnoucementActivity notice = track(Robolectric.buildActivity(AnnoucementActivity.class, intent)).setup().get();
        // The page is the content frame's first child, with the title and the content text as its
        // first two children.
        ViewGroup page = (ViewGroup) ((ViewGroup) notice.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(notice.getString(R.string.jiuwan_sdk_announcement_title), ((TextView) page.getChildAt(0)).getText());
        assertEquals(notice.getString(R.string.jiuwan_sdk_announcement_content), ((TextView) page.getChildAt(1)).getText());
        notice.findViewById(com.calvevia.sdk.R.id.jiuwan_sdk_announcement_confirm).performClick();
        assertTrue(notice.isFinishing());
    }

    @Test
    public void startReportsActivationOnceAndInitEveryStart() throws Exception {
        launchGame();
        // Init is sent in the background, so the test waits for at least one record; earlier tests
        // may have added more.
        await(() -> server.records("initSdk").size() >= 1);
        int inits = server.records("initSdk").size();
        launchGame();
        await(() -> server.records("initSdk").size() == inits + 1);
        assertEquals("jiuwan", server.records("initSdk").get(inits).getString("channel"));
        // Two launches give one activation but two inits: activation is reported once, init on
        // every start.
        assertEquals(1, server.records("activation").size());
        assertEquals("1001", server.records("activation").get(0).getString("game_id"));
    }

    @Test
    public void screenInfoAndRotationPush() throws Exception {
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        // The accelerometer is added before launchGame so the game can find it when it starts.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        launchGame();
        shadowOf(Looper.getMainLooper()).idle();
        // Four comma-separated values, then "|" and the rotation; here everything is zero and the
        // rotation is 0.
        assertEquals("0,0,0,0|0", MainActivity.GameInitCom());

        shadowOf(ShadowDisplay.getDefaultDisplay()).setRotation(Surface.ROTATION_90);
        Sensor accelerometer = sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder(accelerometer, new float[] {9.8f, 0f, 0f}).build());
        assertTrue(scripts().contains("WMGame.SdkProcess.jni_notch('0,0,0,0|1')"));

        // After destroy the listener must be gone, so turning back to rotation 0 sends no new
        // jni_notch script.
        game.pause().stop().destroy();
        shadowOf(ShadowDisplay.getDefaultDisplay()).setRotation(Surface.ROTATION_0);
        shadowOf(sensors).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder(accelerometer, new float[] {0f, 9.8f, 0f}).build());
        assertFalse(scripts().contains("WMGame.SdkProcess.jni_notch('0,0,0,0|0')"));
    }
}
