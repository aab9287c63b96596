/*
 * Checks FullscreenActivity together with BetVideoPlayer. A started file plays and becomes recent,
 * and its end leads into the next path of the list. The play button in DrawerActivity opens the
 * recent file or, with none saved, reaches the error toast and a finishing screen. Time moves by
 * idling the main looper, which also runs the player's prepared and completion callbacks.
 */
package app;

import static app.Screens.app;
import static app.Screens.follow;
import static app.Screens.grantStorage;
import static app.Screens.video;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import mivero.videodownloader.matedownloader.tubeplayerhd.R;
import mivero.videodownloader.matedownloader.tubeplayerhd.videoplayermodule.FrontViews.activity.DrawerActivity;
import mivero.videodownloader.matedownloader.tubeplayerhd.videoplayermodule.FullscreenActivity;

@RunWith(RobolectricTestRunner.class)
public class PlayerTest {

    /**
     * Returns null when nothing has been saved, so an unset value can be told apart from any
     * stored path.
     */
    private static String recent() {
        return PreferenceManager.getDefaultSharedPreferences(app()).getString("recent", null);
    }

    @Test
    public void playsThePathKeepsItAsRecentThenPlaysTheNextInTheList() throws Exception {
        String first = video("Holiday/a.mp4", 5000, 1, 1);
        String second = video("Holiday/b.mp4", 7000, 1, 2);
        Intent intent = new Intent(app(), FullscreenActivity.class)
                .putExtra("path", first)
                .putExtra("list", new ArrayList<>(Arrays.asList(first, second)));
        FullscreenActivity player = Robolectric.buildActivity(FullscreenActivity.class, intent).setup().get();
        // Idling delivers the asynchronous prepare, which starts playback and saves the path.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(player.player.isPlaying());
        assertEquals(first, recent());

        // Moving the clock on by the first file's 5000 ms lets it complete, so onCompleted loads
        // the second entry, which then prepares and plays.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
        assertEquals(second, player.path);
        assertTrue(player.player.isPlaying());
        assertEquals(second, recent());
    }

    @Test
    public void playButtonPlaysTheRecentVideoAndWithNoneEndsInTheErrorPath() throws Exception {
        grantStorage();
        DrawerActivity drawer = Robolectric.buildActivity(DrawerActivity.class).setup().get();
        drawer.findViewById(R.id.fab).performClick();
        FullscreenActivity empty = follow(drawer, FullscreenActivity.class);
        // With no recent file saved, the play button passes an empty path, which fails in
        // setSource; the screen then toasts and finishes.
        assertEquals("", empty.path);
        assertEquals("Unable to play this video", ShadowToast.getTextOfLatestToast());
        assertTrue(empty.isFinishing());

        String stored = video("Holiday/a.mp4", 5000, 1, 1);
        // commit makes the value readable before the next tap.
        PreferenceManager.getDefaultSharedPreferences(app()).edit().putString("recent", stored).commit();
        drawer.findViewById(R.id.fab).performClick();
        FullscreenActivity player = follow(drawer, FullscreenActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(stored, player.path);
        assertTrue(player.player.isPlaying());
    }
}
