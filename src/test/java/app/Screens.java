/*
 * Holds the steps the tests share: adding a video, granting storage, following a started screen,
 * and waiting for or looking up views. Every helper works on the current test's application, so
 * files and rows added by video last until Robolectric resets the environment. Several helpers run
 * the main looper themselves, so callers see the screen after its posted work has run.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import mivero.videodownloader.matedownloader.tubeplayerhd.R;

/**
 * What the tests do as a user and as the device: videos on the disk and in the media store, the
 * storage grant, the screen that a tap starts, and waiting for the app's background loads.
 */
final class Screens {

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** A video file under the app's cache folder, scanned into the media store. */
    static String video(String folderAndName, long duration, long size, long dateAdded) throws IOException {
        // The file is created empty under the cache folder, so its path exists on disk while the
        // store row carries the given duration and size, not the file's real ones.
        File file = new File(app().getCacheDir(), folderAndName);
        file.getParentFile().mkdirs();
        file.createNewFile();
        ContentValues values = new ContentValues();
        // _data holds the path, duration is in milliseconds, _size is in bytes, and date_added
        // orders the all-videos list from oldest to newest.
        values.put("_data", file.getPath());
        values.put("duration", duration);
        values.put("_size", size);
        values.put("date_added", dateAdded);
        app().getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
        // The returned path is the string the app later hands to the player, so tests compare
        // against it.
        return file.getPath();
    }

    static void grantStorage() {
        shadowOf(app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /** The screen that `from` started last, created as the system would. */
    static <T extends Activity> T follow(Activity from, Class<T> to) {
        // getNextStartedActivity removes the intent from the queue, so each started screen can be
        // followed only once.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(to.getName(), next.getComponent().getClassName());
        // The screen is built from the exact intent the app sent, so its extras arrive as they
        // would on a device.
        return Robolectric.buildActivity(to, next).setup().get();
    }

    /** Runs the main thread, and lets background loads finish, until done. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Runs up to 500 rounds. Each round moves the looper 100 ms and sleeps 10 ms of real time
        // so background threads can post their results. That allows at most 50 s of looper time
        // and at least 5 s of real waiting before the test fails.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (done.getAsBoolean()) {
                return;
            }
            Thread.sleep(10);
        }
        fail("timed out");
    }

    /** The pager page on screen. */
    static Fragment currentPage(FragmentActivity activity) {
        // Idling first lets the pager attach its fragments.
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            // The user-visible hint marks the page on screen; if no fragment has it set, null is
            // returned.
            if (fragment.getUserVisibleHint()) {
                return fragment;
            }
        }
        return null;
    }

    /** The list row showing this title, or null. */
    static View row(ViewGroup list, String title) {
        // Idling for one second lets pending binds and loads reach the rows. Only attached
        // children are searched, so a row scrolled out of view is not found.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (title.equals(text(row, R.id.tvtitle))) {
                return row;
            }
        }
        return null;
    }

    static String text(View parent, int id) {
        // The view must contain a TextView with this id; otherwise the lookup throws a
        // NullPointerException.
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
