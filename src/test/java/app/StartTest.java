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
import android.view.View;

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

    @Test
    public void foldersButtonOpensTheFoldersPage() {
        grantStorage();
        MenuActivity menu = launch();
        menu.foldersButton.performClick();
        DrawerActivity drawer = follow(menu, DrawerActivity.class);
        assertEquals(0, drawer.viewPager.getCurrentItem());
        assertEquals("All Folders", drawer.tabLayout.getTabAt(0).getText().toString());
        assertTrue(currentPage(drawer) instanceof AlbumFragment);
    }

    @Test
    public void allVideosButtonOpensTheAllMediaPage() {
        grantStorage();
        MenuActivity menu = launch();
        menu.allVideosButton.performClick();
        DrawerActivity drawer = follow(menu, DrawerActivity.class);
        assertEquals(1, drawer.viewPager.getCurrentItem());
        assertEquals("All Media", drawer.tabLayout.getTabAt(1).getText().toString());
        Fragment page = currentPage(drawer);
        assertTrue(page instanceof VideoFilesFragment);
        assertNull(page.getArguments());
    }

    @Test
    public void videoItemComesBackFromAParcel() {
        VideoItem item = new VideoItem(7, "/sdcard/Movies/a.mp4", null, 0);
        item.duration = 65000;
        item.size = 2048;
        Parcel parcel = Parcel.obtain();
        item.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        VideoItem back = VideoItem.CREATOR.createFromParcel(parcel);
        assertEquals(7, back.id);
        assertEquals("/sdcard/Movies/a.mp4", back.path);
        assertEquals(65000, back.duration);
        assertEquals(2048, back.size);
    }
}
