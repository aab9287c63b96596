/*
 * Checks the gallery screens against rows put into the media store. The checks cover the
 * permission request and its answers, the folders page, a single folder's list, the all-videos
 * page and the grid layouts. Videos are added with Screens.video, often before the permission is
 * granted. The tests wait for the pages' background loads before reading adapters or rows. One
 * test registers its own provider at the media store authority to confirm that every cursor the
 * app opens gets closed.
 */
package app;

import static app.Screens.app;
import static app.Screens.currentPage;
import static app.Screens.grantStorage;
import static app.Screens.row;
import static app.Screens.text;
import static app.Screens.video;
import static app.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import host.MediaStoreProvider;

import app.media.ui.AlbumFragment;
import app.media.ui.VideoFilesFragment;

import mivero.videodownloader.matedownloader.tubeplayerhd.R;
import mivero.videodownloader.matedownloader.tubeplayerhd.videoplayermodule.FrontViews.activity.DrawerActivity;
import mivero.videodownloader.matedownloader.tubeplayerhd.videoplayermodule.FrontViews.activity.MainPagerActivity;
import mivero.videodownloader.matedownloader.tubeplayerhd.videoplayermodule.FullscreenActivity;

@RunWith(RobolectricTestRunner.class)
public class MediaListsTest {

    private static DrawerActivity drawer(boolean allVideos) {
        // isAllVideo picks the page shown first: true gives the all-videos list and false gives
        // the folders page, as the tests that use each one assert.
        Intent intent = new Intent(app(), DrawerActivity.class).putExtra("isAllVideo", allVideos);
        return Robolectric.buildActivity(DrawerActivity.class, intent).setup().get();
    }

    private static RecyclerView allVideosList() {
        // Each call builds a fresh drawer, so the list shows what the media store holds at that
        // moment.
        return (RecyclerView) currentPage(drawer(true)).getView();
    }

    /** The media store stand-in, keeping each cursor that it hands out. */
    public static class CursorKeepingStore extends MediaStoreProvider {
        /**
         * The list is copy-on-write because queries may come from background load threads while
         * the test thread reads it.
         */
        final List<Cursor> cursors = new CopyOnWriteArrayList<>();

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            Cursor cursor = super.query(uri, projection, selection, selectionArgs, sortOrder);
            // The provider's own cursor is returned unwrapped, so the app's close call reaches the
            // same object the test checks later.
            cursors.add(cursor);
            return cursor;
        }
    }

    @Test
    public void storagePermissionIsAskedForThenAGrantFillsThePagerAndARefusalWarns() throws Exception {
        DrawerActivity drawer = drawer(false);
        // Without a grant the pager has no adapter, and the latest dialog is the permission
        // prompt.
        assertNull(drawer.viewPager.getAdapter());
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.PermissionsRequest request = shadowOf(drawer).getLastRequestedPermission();
        // The request code must match on the way back, so it is passed unchanged to the results
        // the test delivers.
        assertEquals(1233, request.requestCode);
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, request.requestedPermissions[0]);

        // A denial leaves the pager without an adapter and shows a toast instead.
        drawer.onRequestPermissionsResult(1233, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("Videos will not show until you give permissions", ShadowToast.getTextOfLatestToast());
        assertNull(drawer.viewPager.getAdapter());

        // The grant is set before the result is delivered, as the system would have done.
        grantStorage();
        drawer.onRequestPermissionsResult(1233, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        // After a grant the adapter is built in the background, so the test waits for it before
        // checking its page count of 2.
        waitFor(() -> drawer.viewPager.getAdapter() != null);
        assertEquals(2, drawer.viewPager.getAdapter().getCount());
    }

    @Test
    public void foldersPageListsEachNamedFolderOnceWithItsCountAndOpensIt() throws Exception {
        // The provider is registered before anything is inserted, so these rows and the app's
        // queries both go to it.
        CursorKeepingStore store = Robolectric.setupContentProvider(CursorKeepingStore.class, MediaStore.AUTHORITY);
        video("Movies/Holiday/a.mp4", 1000, 1, 1);
        video("Movies/Holiday/b.mp4", 1000, 1, 2);
        video("Movies/Holiday/c.mp4", 1000, 1, 3);
        video("DCIM/Camera/d.mp4", 1000, 1, 4);
        // A row with an empty folder name checks that such a row produces no folder entry.
        ContentValues unnamed = new ContentValues();
        unnamed.put("_data", app().getCacheDir() + "/e.mp4");
        unnamed.put("bucket_display_name", "");
        app().getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, unnamed);
        grantStorage();
        DrawerActivity drawer = drawer(false);
        AlbumFragment folders = (AlbumFragment) currentPage(drawer);
        ListView list = folders.listView;
        waitFor(() -> list.getAdapter() != null);

        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.GONE, folders.gridView.getVisibility());
        // Five videos give two rows: Camera with one video at position 0 and Holiday with three at
        // position 1. The unnamed row is left out.
        assertEquals(2, list.getAdapter().getCount());
        View camera = list.getAdapter().getView(0, null, list);
        View holiday = list.getAdapter().getView(1, null, list);
        assertEquals("Camera", text(camera, R.id.list_gallery_album_tv_albumname));
        assertEquals("1 videos", text(camera, R.id.list_gallery_album_tv_count));
        assertEquals("Holiday", text(holiday, R.id.list_gallery_album_tv_albumname));
        assertEquals("3 videos", text(holiday, R.id.list_gallery_album_tv_count));
        // Every cursor returned by any query, on any thread, must be closed by the time the list
        // is shown.
        for (Cursor cursor : store.cursors) {
            assertTrue(cursor.isClosed());
        }

        // Position 1 is Holiday, so that name goes out as the bucketname extra.
        shadowOf(list).performItemClick(1);
        Intent opened = shadowOf(drawer).getNextStartedActivity();
        assertEquals(MainPagerActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("Holiday", opened.getStringExtra("bucketname"));
    }

    @Test
    public void folderScreenListsOnlyThatFoldersVideosAndATapPlaysOne() throws Exception {
        // Durations are in milliseconds. 65000 is 1 min 5 s, shown as 01:05. 3725000 is 3725 s, or
        // 1 h 2 min 5 s, shown as 1:02:05, with the hour added when there is one.
        String a = video("Movies/Holiday/a.mp4", 65000, 1, 1);
        String b = video("Movies/Holiday/b.mp4", 3725000, 1, 2);
        video("DCIM/Camera/c.mp4", 1000, 1, 3);
        // No storage grant is set in this test; the folder screen is built directly with the
        // bucketname extra.
        Intent intent = new Intent(app(), MainPagerActivity.class).putExtra("bucketname", "Holiday");
        MainPagerActivity folder = Robolectric.buildActivity(MainPagerActivity.class, intent).setup().get();
        VideoFilesFragment files = (VideoFilesFragment) folder.getSupportFragmentManager().findFragmentByTag("FRAGVIEWFILES");
        RecyclerView list = (RecyclerView) files.getView();

        // Only the two Holiday rows appear; the Camera video is filtered out by its folder.
        assertEquals(2, list.getChildCount());
        View first = row(list, "a.mp4");
        assertEquals("01:05", text(first, R.id.txtDuration));
        assertEquals("1:02:05", text(row(list, "b.mp4"), R.id.txtDuration));
        // Each row gets a thumbnail drawable set on its image view.
        assertNotNull(((ImageView) first.findViewById(R.id.img)).getDrawable());

        first.performClick();
        Intent play = shadowOf(folder).getNextStartedActivity();
        assertEquals(FullscreenActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(a, play.getStringExtra("path"));
        // The player receives the folder's whole list so it can continue after the file that was
        // tapped.
        assertEquals(files.videoPaths, play.getStringArrayListExtra("list"));
        assertTrue(files.videoPaths.containsAll(Arrays.asList(a, b)));
    }

    @Test
    public void allMediaPageListsEveryVideoOldestAddedFirst() throws Exception {
        grantStorage();
        // The list starts empty. Videos inserted after this point are seen only by the next,
        // freshly built drawer.
        assertEquals(0, allVideosList().getChildCount());

        // The date_added values 300, 100 and 200 are inserted out of order, so only sorting, not
        // insertion order, can give old, mid, new.
        video("Movies/Holiday/new.mp4", 1000, 1, 300);
        video("DCIM/Camera/old.mp4", 1000, 1, 100);
        video("Movies/Holiday/mid.mp4", 1000, 1, 200);
        RecyclerView list = allVideosList();
        assertNotNull(row(list, "old.mp4"));
        ArrayList<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(text(list.getChildAt(i), R.id.tvtitle));
        }
        assertEquals(Arrays.asList("old.mp4", "mid.mp4", "new.mp4"), titles);
    }

    @Test
    public void gridChoicePicksTheGridLayouts() throws Exception {
        // commit writes before the drawer is built, so the grid choice is already saved when the
        // screen starts.
        app().getSharedPreferences("prefsortby", 0).edit().putString("viewby", "grid").commit();
        video("Movies/Holiday/a.mp4", 1000, 1, 1);
        grantStorage();
        DrawerActivity drawer = drawer(false);
        AlbumFragment folders = (AlbumFragment) currentPage(drawer);
        waitFor(() -> folders.gridView.getAdapter() != null);
        assertEquals(View.VISIBLE, folders.gridView.getVisibility());
        assertEquals(View.GONE, folders.listView.getVisibility());

        RecyclerView list = allVideosList();
        // The all-videos page also follows the grid choice, using a grid layout manager whose
        // items begin with an image.
        assertTrue(list.getLayoutManager() instanceof GridLayoutManager);
        View item = row(list, "a.mp4");
        assertTrue(((ViewGroup) item).getChildAt(0) instanceof ImageView);
    }
}
