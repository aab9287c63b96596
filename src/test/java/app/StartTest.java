/*
 * Robolectric tests of the app's entry point. The manifest's launcher intent must point at
 * MenuActivity, and its two buttons must open DrawerActivity on the right tab and fragment. A
 * separate test checks that a VideoItem comes back intact from a Parcel. Each start-screen test
 * builds MenuActivity from the real launch intent, so a change to the manifest's launcher shows up
 * here.
 */
package app;

import static app.Screens.app;
import static app.Screens.currentPage;
import static app.Screens.follow;
import static app.Screens.grantStorage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Parcel;
import android.widget.Button;

import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.gallery.model.VideoItem;
import app.media.ui.AlbumFragment;
import app.media.ui.VideoFilesFragment;

import mivero.videodownloader.matedownloader.tubeplayerhd.videoplayermodule.FrontViews.activity.DrawerActivity;
import mivero.videodownloader.matedownloader.tubeplayerhd.videoplayermodule.FrontViews.activity.MenuActivity;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private MenuActivity launch() {
        // Resolved from the manifest, so the assert below checks which activity is the launcher.
        Intent launcher = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        assertEquals(MenuActivity.class.getName(), launcher.getComponent().getClassName());
        return Robolectric.buildActivity(MenuActivity.class, launcher).setup().get();
    }

    @Test
    public void launcherShowsTheStartScreen() {
        MenuActivity menu = launch();
        assertEquals("Folders", menu.foldersButton.getText().toString());
        assertEquals("All videos", menu.allVideosButton.getText().toString());
        assertTrue(menu.shareButton.isShown());
    }

    /** Taps a start-screen button and checks the page DrawerActivity opens on. */
    private Fragment openedPage(boolean allVideos, int page, String title) {
        // Storage is granted before the activity starts, the state in which these tests expect the
        // button to open DrawerActivity.
        grantStorage();
        MenuActivity menu = launch();
        Button button = allVideos ? menu.allVideosButton : menu.foldersButton;
        button.performClick();
        // The page index and tab title are both checked, so a tab moved or renamed in
        // DrawerActivity fails here.
        DrawerActivity drawer = follow(menu, DrawerActivity.class);
        assertEquals(page, drawer.viewPager.getCurrentItem());
        assertEquals(title, drawer.tabLayout.getTabAt(page).getText().toString());
        return currentPage(drawer);
    }

    @Test
    public void foldersButtonOpensTheFoldersPage() {
        assertTrue(openedPage(false, 0, "All Folders") instanceof AlbumFragment);
    }

    @Test
    public void allVideosButtonOpensTheAllMediaPage() {
        Fragment page = openedPage(true, 1, "All Media");
        assertTrue(page instanceof VideoFilesFragment);
        assertNull(page.getArguments());
    }

    @Test
    public void videoItemComesBackFromAParcel() {
        // The third and fourth constructor arguments are not checked after the round trip; only
        // id, path, duration and size are.
        VideoItem item = new VideoItem(7, "/sdcard/Movies/a.mp4", null, 0);
        item.duration = 65000;
        item.size = 2048;
        Parcel parcel = Parcel.obtain();
        item.writeToParcel(parcel, 0);
        // Writing left the position at the end, so the parcel is rewound before the CREATOR reads
        // it.
        parcel.setDataPosition(0);
        VideoItem back = VideoItem.CREATOR.createFromParcel(parcel);
        assertEquals(7, back.id);
        assertEquals("/sdcard/Movies/a.mp4", back.path);
        assertEquals(65000, back.duration);
        assertEquals(2048, back.size);
    }
}
