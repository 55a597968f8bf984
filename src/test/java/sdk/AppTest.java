package sdk;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.app.AlertDialog;
import android.os.Looper;
import android.widget.EditText;

import com.alvinex.wenming.R;

import demo.MainActivity;

import java.security.Permission;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import stub.server.VendorServer;

/**
 * Starts the app as a player does: the launcher intent, the agreement, then the game. The servers'
 * stand-in runs for the whole run, since the app's static state does too.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static VendorServer server;
    private final List<ActivityController<?>> launched = new ArrayList<>();
    protected ActivityController<JiuwanActivity> game;

    protected JiuwanActivity launchGame() throws Exception {
        if (server == null) {
            server = new VendorServer();
            server.pointAppHere();
        }
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.alvinex.wenming");
        SplashActivity splash = track(Robolectric.buildActivity(SplashActivity.class, launch)).setup().get();
        if (!splash.isFinishing()) {
            splash.findViewById(R.id.jiuwan_bt_agreement_ok).performClick();
        }
        Intent next = shadowOf(splash).getNextStartedActivity();
        game = track(Robolectric.buildActivity(JiuwanActivity.class, next)).setup();
        return game.get();
    }

    protected <T extends ActivityController<?>> T track(T controller) {
        launched.add(controller);
        return controller;
    }

    /**
     * Runs the main looper until the condition holds (worker threads answer meanwhile).
     */
    protected static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("condition not reached", condition.getAsBoolean());
    }

    /**
     * The scripts the app ran in the game, oldest first.
     */
    protected static List<String> scripts() {
        List<String> scripts = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("ConchJNI")) {
            scripts.add(item.msg);
        }
        return scripts;
    }

    /**
     * Runs action up to the System.exit it must reach, which is stopped there.
     */
    protected static void assertExits(Runnable action) {
        SecurityManager before = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                throw new ExitTrapped();
            }
        });
        try {
            action.run();
            fail("no System.exit");
        } catch (ExitTrapped expected) {
            // the exit was reached
        } finally {
            System.setSecurityManager(before);
        }
    }

    private static class ExitTrapped extends SecurityException {
    }

    /**
     * Signs in through the channel's dialog, as a player types it.
     */
    protected static void login(String account) throws InterruptedException {
        Thread.sleep(1100); // SdkFunction refuses a login within 1000 ms of the last
        MainActivity.Login();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(account);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Whether the game activity logged (tag JIUWANSDK) a line that starts with text.
     */
    protected static boolean logged(String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("JIUWANSDK")) {
            if (item.msg.startsWith(text)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The first activity started since the last call that is of the given class.
     */
    protected static Intent started(Class<?> activity) {
        Intent intent;
        do {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (intent != null && (intent.getComponent() == null
                || !intent.getComponent().getClassName().equals(activity.getName())));
        return intent;
    }

    @After
    public void destroyActivities() {
        for (ActivityController<?> controller : launched) {
            if (!controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
    }
}
