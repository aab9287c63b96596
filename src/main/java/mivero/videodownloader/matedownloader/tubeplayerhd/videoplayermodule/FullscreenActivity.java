/*
 * Reads the path and an optional list from the starting intent and hands the path to a
 * BetVideoPlayer, then reacts through a listener that ignores all other events. On preparation it
 * saves the path, on completion it loads the next list entry into the same player, and on error it
 * toasts and closes. The player is paused along with the activity and released when the activity
 * is destroyed.
 */
package mivero.videodownloader.matedownloader.tubeplayerhd.videoplayermodule;

import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.player.listener.NoOpPlayerListener;

import mivero.videodownloader.matedownloader.tubeplayerhd.R;

import java.util.ArrayList;

/**
 * Plays the "path" extra full screen, then the paths after it in the "list" extra. The path is
 * kept as "recent" once prepared, for DrawerActivity's play button.
 */
public class FullscreenActivity extends AppCompatActivity {

    public BetVideoPlayer player;
    /**
     * This is updated to each next path as the list advances, so it always names the file now
     * loaded.
     */
    public String path;
    public ArrayList<String> list;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_fullscreen);

        path = getIntent().getStringExtra("path");
        list = getIntent().getStringArrayListExtra("list");
        player = findViewById(R.id.player);
        player.setPlayerListener(new ScreenListener());
        // No explicit start is needed: the player starts itself once preparation ends.
        player.setSource(path);
    }

    @Override
    public void onPause() {
        super.onPause();
        player.pause();
    }

    @Override
    public void onDestroy() {
        player.release();
        super.onDestroy();
    }

    private class ScreenListener extends NoOpPlayerListener {

        @Override
        public void onPrepared(BetVideoPlayer player) {
            // apply writes in the background. The path saved is the file just prepared, so each
            // later list item replaces the one before it.
            PreferenceManager.getDefaultSharedPreferences(FullscreenActivity.this).edit().putString("recent", path).apply();
        }

        @Override
        public void onCompleted(BetVideoPlayer player) {
            // A null list gives 0, and a path not in the list gives indexOf -1 plus 1, which is
            // also 0; both end playback. Example: with list [a, b] and path a, next is 1, so b
            // plays; with path b, next is 2, equal to the size, so nothing follows. A path listed
            // twice is found at its first position.
            int next = list == null ? 0 : list.indexOf(path) + 1;
            if (next > 0 && next < list.size()) {
                path = list.get(next);
                player.setSource(path);
            }
        }

        @Override
        public void onError(BetVideoPlayer player, Exception e) {
            Toast.makeText(FullscreenActivity.this, "Unable to play this video", Toast.LENGTH_SHORT).show();
            // Any error closes the screen, including a source that failed to set before
            // preparation.
            finish();
        }
    }
}
