package layaair.game.browser;

import android.util.Log;

/**
 * Stand-in for the LayaAir engine's script runner: logs each script (tag "ConchJNI") so that a
 * run can read what the app told the game.
 */
public class ConchJNI {
    public static void RunJS(String script) {
        Log.i("ConchJNI", script);
    }
}
