/*
 * Checks that the launcher reaches the game screen: the channel configuration is loaded, the
 * splash is showing, the engine view shows the game URL, and there is one activation record with
 * the game id. The values are then printed for whoever reads the test output.
 */
package sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.TextView;

import com.alvinex.wenming.R;
import com.calvevia.sdk.config.Configurationer;

import demo.MainActivity;

import org.json.JSONObject;
import org.junit.Test;

/**
 * The app's start; also the README's start command, which prints what the game screen shows.
 */
public class LaunchTest extends AppTest {
    @Test
    public void launcherOpensTheGameScreen() throws Exception {
        JiuwanActivity game = launchGame();
        assertEquals("jiuwan", Configurationer.getInstance().getSdkchannel());
        assertTrue(MainActivity.mSplashDialog.isShowing());
        // The engine's view is the first child of the content frame, a TextView showing the game
        // URL.
        TextView engineView = (TextView) ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(MainActivity.gameurl, engineView.getText().toString());
        // A first start in the run must produce exactly one activation.
        await(() -> server.records("activation").size() == 1);
        JSONObject activation = server.records("activation").get(0);
        assertEquals("1001", activation.getString("game_id"));
        System.out.println("game screen: " + game.getClass().getName());
        System.out.println("splash: tips '" + ((TextView) MainActivity.mSplashDialog.findViewById(R.id.tipsView)).getText()
                + "', progress " + ((TextView) MainActivity.mSplashDialog.findViewById(R.id.progressTips)).getText());
        System.out.println("engine game URL: " + engineView.getText());
        System.out.println("activation record: " + activation);
    }
}
