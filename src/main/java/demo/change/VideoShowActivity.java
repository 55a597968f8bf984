/*
 * Shows the intro video from a raw resource and closes when playback completes or when the skip
 * view is tapped. Both paths only call finish, so whichever comes first returns the player to the
 * activity underneath.
 */
package demo.change;

import android.app.Activity;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.alvinex.wenming.R;

/**
 * Plays the intro video; its end, or the skip button, returns to the game.
 */
public class VideoShowActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_show);
        CustomerVideoView videoView = (CustomerVideoView) findViewById(R.id.video_view);
        // The android.resource URI is built from the package name and the raw resource id, so it
        // resolves inside this app's own package.
        videoView.setVideoURI(Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.mov_title));
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                finish();
            }
        });
        findViewById(R.id.video_Go).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Playback starts only after both listeners are attached, so an early end or skip still
        // finishes the activity.
        videoView.start();
    }
}
