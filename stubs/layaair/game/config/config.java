package layaair.game.config;

import java.io.InputStream;

/**
 * Stand-in for the LayaAir engine's config: the stand-in engine needs nothing from it.
 */
public class config {
    private static final config sInstance = new config();

    public static config GetInstance() {
        return sInstance;
    }

    public void init(InputStream input) {
    }
}
