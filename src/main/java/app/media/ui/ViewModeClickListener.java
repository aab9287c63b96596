/*
 * Saves the grid or list choice from a dialog and rebuilds the gallery pages. Index 0 stores
 * "grid" and index 1 stores "list" under "viewby" through the activity's sortEditor, with a
 * synchronous commit. With storage permission, a new GalleryPagerAdapter replaces the static
 * DrawerActivity.pagerAdapter and is attached to the view pager and tab layout. Without
 * permission, or for any other index, the dialog is only dismissed, and in the permission case the
 * saved choice remains.
 */
package app.media.ui;

import android.content.DialogInterface;

import app.gallery.ui.GalleryPagerAdapter;
import app.util.MediaUtils;

import mivero.videodownloader.matedownloader.tubeplayerhd.videoplayermodule.FrontViews.activity.DrawerActivity;

public class ViewModeClickListener implements DialogInterface.OnClickListener {
    public final DrawerActivity activity;
    public ViewModeClickListener(DrawerActivity activity)
    {
        this.activity=activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case 0:
                activity.sortEditor.putString("viewby", "grid");
                activity.sortEditor.commit();
               if(MediaUtils.hasStoragePermission(activity)) {
                    DrawerActivity.pagerAdapter= new GalleryPagerAdapter(activity.getSupportFragmentManager());
               }else {
                activity.alertDialog.dismiss();
                return;
               }
                break;
            case 1:
                activity.sortEditor.putString("viewby", "list");
                activity.sortEditor.commit();
                if(MediaUtils.hasStoragePermission(activity)) {
                    DrawerActivity.pagerAdapter= new GalleryPagerAdapter(activity.getSupportFragmentManager());
                }else {
                    activity.alertDialog.dismiss();
                    return;
                }
                break;
            default:
                activity.alertDialog.dismiss();
                return;
        }

        activity.viewPager.setAdapter(DrawerActivity.pagerAdapter);
        activity.tabLayout.setupWithViewPager(activity.viewPager);
        activity.alertDialog.dismiss();

    }
}
