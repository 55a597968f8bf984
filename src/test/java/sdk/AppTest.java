package sdk;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.alvinex.wenming.R;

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
        return track(Robolectric.buildActivity(JiuwanActivity.class, next)).setup().get();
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

    @After
    public void destroyActivities() {
        for (ActivityController<?> controller : launched) {
            if (!controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
    }
}
