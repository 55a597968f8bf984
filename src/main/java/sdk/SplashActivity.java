/*
 * Gates the game behind a one-time privacy agreement kept in the private "conf" preferences. Once
 * ProtectionAgreement reads "1", the launcher forwards straight to JiuwanActivity; otherwise it
 * shows the agreement layout and stores consent when OK is tapped.
 */
package sdk;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import com.alvinex.wenming.R;

/**
 * The launcher: asks for the privacy agreement until the player agrees (conf/ProtectionAgreement
 * "1"), then opens the game.
 */
public class SplashActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final SharedPreferences sp = getSharedPreferences("conf", MODE_PRIVATE);
        // A missing key reads as "0", so a fresh install or cleared preferences shows the
        // agreement again.
        if ("1".equals(sp.getString("ProtectionAgreement", "0"))) {
            openGame();
            return;
        }
        setContentView(R.layout.activity_splash);
        findViewById(R.id.jiuwan_bt_agreement_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // commit writes synchronously, so the flag is stored before the game starts.
                sp.edit().putString("ProtectionAgreement", "1").commit();
                openGame();
            }
        });
    }

    private void openGame() {
        startActivity(new Intent(this, JiuwanActivity.class));
        // Finishing takes the launcher off the back stack, so Back from the game does not land
        // here.
        finish();
    }
}
