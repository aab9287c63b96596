/*
 * Checks the DrawerActivity and MenuActivity actions driven by dialogs, menu items and buttons.
 * These are the view mode and theme choices with their saved preferences, sharing and rating
 * through store links, the privacy and legal screens, and leaving with back. Each dialog is taken
 * as the latest one Robolectric recorded. After each click the main looper runs, so that posted
 * work such as pager rebuilds and started activities happens before the asserts.
 */
package app;

import static app.Screens.app;
import static app.Screens.currentPage;
import static app.Screens.follow;
import static app.Screens.grantStorage;
import static app.Screens.video;
import static app.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.gallery.ui.GalleryPagerAdapter;
import app.media.ui.AlbumFragment;

import mivero.videodownloader.matedownloader.tubeplayerhd.R;
import mivero.videodownloader.matedownloader.tubeplayerhd.videoplayermodule.FrontViews.activity.DrawerActivity;
import mivero.videodownloader.matedownloader.tubeplayerhd.videoplayermodule.FrontViews.activity.LegalActivity;
import mivero.videodownloader.matedownloader.tubeplayerhd.videoplayermodule.FrontViews.activity.MenuActivity;
import mivero.videodownloader.matedownloader.tubeplayerhd.videoplayermodule.FrontViews.activity.PrivacyPolicyActivity;

/**
 * Robolectric resets preferences and permissions between tests, so a choice saved in one test does
 * not carry into the next.
 */
@RunWith(RobolectricTestRunner.class)
public class DrawerActionsTest {

    private static DrawerActivity drawer() {
        // setup runs create, start and resume, so the screen's buttons and menu are ready before
        // the test uses them.
        return Robolectric.buildActivity(DrawerActivity.class).setup().get();
    }

    private static AlertDialog dialog() {
        // The cast expects the latest dialog to be an androidx AlertDialog, which every dialog
        // checked here is.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static String message(AlertDialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    /** Picks an item of the latest single-choice dialog, after checking which one was checked. */
    private static void choose(int checked, int item) {
        ListView items = dialog().getListView();
        // The checked position shows which option the dialog marked from the saved preference, so
        // the first argument checks what was stored beforehand.
        assertEquals(checked, items.getCheckedItemPosition());
        // The position also serves as the id; no row view is needed for the click.
        items.performItemClick(null, item, item);
        // Idling runs whatever the click posted, such as the dialog's dismissal and the activity's
        // response.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void press(int button) {
        dialog().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void viewModeChoiceIsSavedAndRebuildsThePagerOrAsksForThePermission() throws Exception {
        video("Movies/Holiday/a.mp4", 1000, 1, 1);
        grantStorage();
        DrawerActivity drawer = drawer();
        // The adapter is read from a static field before the change, so seeing a different adapter
        // afterwards proves the pager was rebuilt.
        GalleryPagerAdapter before = DrawerActivity.pagerAdapter;
        drawer.sortButton.performClick();
        // Item 1 starts checked because list is the default; picking item 0 saves grid.
        choose(1, 0);
        assertEquals("grid", app().getSharedPreferences("prefsortby", 0).getString("viewby", ""));
        assertNotSame(before, drawer.viewPager.getAdapter());
        AlbumFragment folders = (AlbumFragment) currentPage(drawer);
        // The folders page loads in the background, so the test waits for its grid adapter.
        waitFor(() -> folders.gridView.getAdapter() != null);
        assertEquals(View.VISIBLE, folders.gridView.getVisibility());

        // With the permission removed, the rebuild that follows the list choice must ask again.
        // The storage permission message in the latest dialog shows that it did.
        shadowOf(app()).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        drawer.sortButton.performClick();
        choose(0, 1);
        assertEquals("list", app().getSharedPreferences("prefsortby", 0).getString("viewby", ""));
        assertEquals(app().getString(R.string.storage_permission), message(dialog()));
    }

    @Test
    public void themeChoiceIsSavedTintsTheBarsAndAppliesAtTheNextStart() {
        DrawerActivity drawer = drawer();
        drawer.themeButton.performClick();
        // The default theme is marked at item 0, and item 2 saves Green.
        choose(0, 2);
        assertEquals("Green", app().getSharedPreferences("prefthemes", 0).getString("color", ""));
        int green = app().getColor(R.color.colorPrimaryGreen);
        // The toolbar is tinted at once with a plain color drawable, and the status bar takes the
        // darker green.
        assertEquals(green, ((ColorDrawable) drawer.toolbar.getBackground()).getColor());
        assertEquals(app().getColor(R.color.colorPrimaryDarkGreen), drawer.getWindow().getStatusBarColor());

        // A new drawer reads the saved choice while starting, so its resolved colorPrimary is
        // already green.
        DrawerActivity next = drawer();
        TypedValue primary = new TypedValue();
        next.getTheme().resolveAttribute(R.attr.colorPrimary, primary, true);
        assertEquals(green, primary.data);
        next.themeButton.performClick();
        // The dialog now marks item 2, which shows the saved Green; item 0 is then picked.
        choose(2, 0);
    }

    private static void assertSharesTheStoreLink(Activity screen, View shareButton) {
        shareButton.performClick();
        Intent share = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        // Only the end of the link is checked, the part that names this package.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=" + app().getPackageName()));
    }

    @Test
    public void shareButtonsSendTheStoreLink() {
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        assertSharesTheStoreLink(menu, menu.shareButton);
        DrawerActivity drawer = drawer();
        assertSharesTheStoreLink(drawer, drawer.shareButton);
    }

    @Test
    public void rateOpensTheMarketAndExitFinishes() {
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        // Back on the menu screen asks the user to rate instead of leaving. The positive button
        // opens the market page and the negative button finishes the screen.
        menu.onBackPressed();
        assertEquals("Rate Us", message(dialog()));
        press(DialogInterface.BUTTON_POSITIVE);
        Intent market = shadowOf(menu).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=" + app().getPackageName(), market.getDataString());
        menu.onBackPressed();
        press(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(menu.isFinishing());

        DrawerActivity drawer = drawer();
        // In the drawer, the action_settings menu item opens the same rate dialog.
        shadowOf(drawer).clickMenuItem(R.id.action_settings);
        assertEquals("Rate Us", message(dialog()));
        press(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(drawer.isFinishing());
    }

    @Test
    public void rateWithNoMarketAppToasts() {
        // checkActivities makes starting an intent that nothing resolves throw, as it would on a
        // device, which sends the app to its toast.
        shadowOf(app()).checkActivities(true);
        DrawerActivity drawer = drawer();
        shadowOf(drawer).clickMenuItem(R.id.action_settings);
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(" unable to find market app", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void privacyPolicyAndLegalItemsOpenTheirText() {
        DrawerActivity drawer = drawer();
        shadowOf(drawer).clickMenuItem(R.id.action_privacypolicy);
        // follow asserts the class that was started and creates that screen from the drawer's
        // intent.
        Activity privacy = follow(drawer, PrivacyPolicyActivity.class);
        assertEquals(app().getString(R.string.privacy_policy_text), shownText(privacy));
        shadowOf(drawer).clickMenuItem(R.id.action_legal);
        Activity legal = follow(drawer, LegalActivity.class);
        assertEquals(app().getString(R.string.legal_text), shownText(legal));
    }

    private static String shownText(Activity screen) {
        ViewGroup content = screen.findViewById(android.R.id.content);
        // The text is the first child of the layout's root view, which is itself the first child
        // of the content frame.
        return ((TextView) ((ViewGroup) content.getChildAt(0)).getChildAt(0)).getText().toString();
    }

    @Test
    public void backLeavesTheDrawerScreen() {
        DrawerActivity drawer = drawer();
        drawer.onBackPressed();
        assertTrue(drawer.isFinishing());
    }
}
