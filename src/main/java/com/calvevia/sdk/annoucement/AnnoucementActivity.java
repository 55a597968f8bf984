/*
 * Shows the announcement layout and closes itself when its confirm button is tapped.
 */
package com.calvevia.sdk.annoucement;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.calvevia.sdk.R;

/**
 * The game's announcement: title, content and a confirm button that closes it.
 */
public class AnnoucementActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jiuwan_sdk_announcement);
        findViewById(R.id.jiuwan_sdk_announcement_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish() is called without setting a result, so a caller that started this
                // screen for a result gets RESULT_CANCELED.
                finish();
            }
        });
    }
}
