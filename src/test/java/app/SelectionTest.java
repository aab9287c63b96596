/*
 * Robolectric tests of multi-select on one folder's video list. Each test starts with three stored
 * videos under Movies/Holiday, opens MainPagerActivity on that bucket and drives the
 * VideoFilesFragment's list directly. A long press starts the action mode and later taps toggle
 * rows. Menu items are fired through the fragment's own onActionItemClicked, and the main looper
 * is idled after each step so dialogs and list refreshes have run before the asserts. Results are
 * read from the gray row backgrounds, the action mode's title and flags, and the rows and files
 * left in the media store.
 */
package app;

import static app.Screens.app;
import static app.Screens.row;
import static app.Screens.video;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import app.media.ui.VideoFilesFragment;

import mivero.videodownloader.matedownloader.tubeplayerhd.R;
import mivero.videodownloader.matedownloader.tubeplayerhd.videoplayermodule.FrontViews.activity.MainPagerActivity;

@RunWith(RobolectricTestRunner.class)
public class SelectionTest {

    /**
     * Path returned by video() for a.mp4; the tests use it both as a file on disk and as the _data
     * value of its store row.
     */
    private String a;
    private VideoFilesFragment files;
    private RecyclerView list;

    @Before
    public void openFolder() throws Exception {
        // The 65000 and 2097152 given for a.mp4 come back in the properties test as 00:01:05 and
        // 2048KB; b's 3000 makes the two-video total 2100152.
        a = video("Movies/Holiday/a.mp4", 65000, 2097152, 1);
        video("Movies/Holiday/b.mp4", 1000, 3000, 2);
        video("Movies/Holiday/c.mp4", 1000, 4000, 3);
        // The bucketname extra names the folder that holds all three videos, so the list shows a,
        // b and c.
        Intent intent = new Intent(app(), MainPagerActivity.class).putExtra("bucketname", "Holiday");
        MainPagerActivity folder = Robolectric.buildActivity(MainPagerActivity.class, intent).setup().get();
        // The fragment is found by the tag the activity gives it, and its root view is the
        // RecyclerView itself.
        files = (VideoFilesFragment) folder.getSupportFragmentManager().findFragmentByTag("FRAGVIEWFILES");
        list = (RecyclerView) files.getView();
    }

    /**
     * A row counts as selected only when its itemrootlayout background is a gray ColorDrawable; no
     * background or any other drawable reads as unselected, and a title row() cannot find makes
     * this throw.
     */
    private boolean grey(String title) {
        View root = row(list, title).findViewById(R.id.itemrootlayout);
        return root.getBackground() instanceof ColorDrawable
                && ((ColorDrawable) root.getBackground()).getColor() == Color.GRAY;
    }

    private void menu(int item) {
        // Needs an active action mode, since the menu item is taken from files.actionMode; idling
        // the main looper lets the dialog or refresh the click posts run before the caller
        // asserts.
        files.onActionItemClicked(files.actionMode, files.actionMode.getMenu().findItem(item));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Clicks a button of whatever dialog was shown last, which must be an AlertDialog.
     */
    private static void press(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int stored() {
        // Counts every video row in the store with no selection, so it tells how many of the three
        // are left.
        try (Cursor cursor = app().getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, null, null, null)) {
            return cursor.getCount();
        }
    }

    @Test
    public void longPressSelectsTapsToggleAndTheLastOneOffEndsTheMode() {
        // The long press both starts the action mode and selects a.mp4; the mode's title is the
        // selected count.
        row(list, "a.mp4").performLongClick();
        assertTrue(files.actionModeActive);
        assertEquals("1", files.actionMode.getTitle().toString());
        row(list, "b.mp4").performClick();
        assertEquals("2", files.actionMode.getTitle().toString());
        assertTrue(grey("a.mp4") && grey("b.mp4"));
        assertFalse(grey("c.mp4"));

        // Deselecting the last selected row ends the mode by itself, clearing the field and both
        // backgrounds.
        row(list, "a.mp4").performClick();
        row(list, "b.mp4").performClick();
        assertFalse(files.actionModeActive);
        assertNull(files.actionMode);
        assertFalse(grey("a.mp4") || grey("b.mp4"));
    }

    @Test
    public void deleteRemovesTheSelectedVideosOnYesAndNothingOnNo() {
        row(list, "a.mp4").performLongClick();
        menu(R.id.action_delete);
        // Declining must leave all three rows and a's file in place.
        press(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(3, stored());
        assertTrue(new File(a).exists());

        // The mode stays open after No, so a.mp4 is still selected and the menu works again
        // without a new long press.
        menu(R.id.action_delete);
        // Yes removes a's row, and the store's delete also removes the file, which the file check
        // relies on.
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(2, stored());
        assertFalse(new File(a).exists());
        // A second dialog reports the result, with only its positive button visible.
        AlertDialog done = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Successfully Deleted", ((TextView) done.findViewById(android.R.id.message)).getText().toString());
        assertEquals(View.GONE, done.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        // Its OK ends the action mode and refreshes the list to b and c.
        press(DialogInterface.BUTTON_POSITIVE);
        assertFalse(files.actionModeActive);
        assertEquals(2, list.getAdapter().getItemCount());
        assertNull(row(list, "a.mp4"));

        // A fresh long press after the delete must start a new mode whose info shows only the
        // newly chosen c.mp4.
        row(list, "c.mp4").performLongClick();
        menu(R.id.action_info);
        assertEquals("c.mp4", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.textView)).getText().toString());
    }

    @Test
    public void deleteKeepsAndReportsAVideoThatCannotBeRemoved() throws Exception {
        row(list, "a.mp4").performLongClick();
        // Deleting a's store row also deletes its file, so the file is recreated: the app's delete
        // then finds a file on disk with no row behind it.
        app().getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "_data=?", new String[]{a});
        new File(a).createNewFile();
        menu(R.id.action_delete);
        press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(new File(a).exists());
        AlertDialog done = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Some Files Could Not Be Deleted", ((TextView) done.findViewById(android.R.id.message)).getText().toString());
        press(DialogInterface.BUTTON_POSITIVE);
        // The video that could not be deleted stays in the list, so all three rows remain.
        assertEquals(3, list.getAdapter().getItemCount());
    }

    @Test
    public void propertiesShowOneVideosDetailsOrSeveralVideosCountAndTotal() {
        row(list, "a.mp4").performLongClick();
        menu(R.id.action_info);
        Dialog details = ShadowDialog.getLatestDialog();
        assertEquals("a.mp4", ((TextView) details.findViewById(R.id.textView)).getText().toString());
        assertEquals(a, ((TextView) details.findViewById(R.id.textView2)).getText().toString());
        // 65000 ms is 1 min 5 s, shown as hh:mm:ss.
        assertEquals("00:01:05", ((TextView) details.findViewById(R.id.textView4)).getText().toString());
        assertEquals("MPEG 4", ((TextView) details.findViewById(R.id.textView6)).getText().toString());
        // 2097152 bytes / 1024 = 2048 KB.
        assertEquals("2048KB", ((TextView) details.findViewById(R.id.textView10)).getText().toString());
        details.findViewById(R.id.button).performClick();
        assertFalse(details.isShowing());

        // The tap adds b.mp4 because closing the details dialog left the action mode open.
        row(list, "b.mp4").performClick();
        menu(R.id.action_info);
        AlertDialog both = (AlertDialog) ShadowDialog.getLatestDialog();
        // With two selected, info gives a summary instead of details: 2097152 + 3000 = 2100152
        // bytes.
        assertEquals("Contains \t2videos\nTotal Size \t2100152 (bytes)",
                ((TextView) both.findViewById(android.R.id.message)).getText().toString());
    }
}
