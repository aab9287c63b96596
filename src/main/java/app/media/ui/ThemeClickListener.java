/*
 * Applies the colour theme chosen in a single-choice dialog to a DrawerActivity. The index of the
 * chosen entry, 0 to 3, picks Default, Red, Green or Brown. That name is saved under "color"
 * through the activity's themeEditor. The toolbar gets the matching primary colour, and the status
 * bar gets the dark variant where the platform supports it. Any other index changes nothing, and
 * the activity's dialog is dismissed in every case.
 */
package app.media.ui;

import android.content.DialogInterface;
import android.os.Build;
import android.view.WindowManager;

import mivero.videodownloader.matedownloader.tubeplayerhd.R;
import mivero.videodownloader.matedownloader.tubeplayerhd.videoplayermodule.FrontViews.activity.DrawerActivity;

public class ThemeClickListener implements DialogInterface.OnClickListener {
    public final DrawerActivity activity;
    public ThemeClickListener(DrawerActivity activity)
    {
        this.activity=activity;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // setStatusBarColor and FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS exist only from API 21, so each
        // case checks the version before touching the window.
        int version= Build.VERSION.SDK_INT;
        switch (which)
        {
            case 0:
                activity.themeEditor.putString("color","Default");
                // commit() writes synchronously, so the saved colour is on disk before the dialog
                // closes.
                activity.themeEditor.commit();
                activity.toolbar.setBackgroundColor(activity.getResources().getColor(R.color.colorPrimary));
                if (version>=21)
                {
                    // The window must draw system bar backgrounds, or setStatusBarColor has no
                    // visible effect.
                    activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                    activity.getWindow().setStatusBarColor(activity.getResources().getColor(R.color.colorPrimaryDark));
                }

                break;
            case 1:
                activity.themeEditor.putString("color","Red");
                activity.themeEditor.commit();
                activity.toolbar.setBackgroundColor(activity.getResources().getColor(R.color.colorPrimaryRed));
                if (version>=21)
                {
                    activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                    activity.getWindow().setStatusBarColor(activity.getResources().getColor(R.color.colorPrimaryDarkRed));
                }
                break;
            case 2:
                activity.themeEditor.putString("color","Green");
                activity.themeEditor.commit();
                activity.toolbar.setBackgroundColor(activity.getResources().getColor(R.color.colorPrimaryGreen));
                if (version>=21)
                {
                    activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                    activity.getWindow().setStatusBarColor(activity.getResources().getColor(R.color.colorPrimaryDarkGreen));

                }
                break;
            case 3:
                activity.themeEditor.putString("color","Brown");
                activity.themeEditor.commit();
                activity.toolbar.setBackgroundColor(activity.getResources().getColor(R.color.colorPrimaryBrown));
                if (version>=21)
                {
                    activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                    activity.getWindow().setStatusBarColor(activity.getResources().getColor(R.color.colorPrimaryDarkBrown));

                }
                break;

        }
        // Dismisses the dialog stored on the activity rather than the dialog argument. It also
        // runs for an out-of-range index.
        activity.alertDialog.dismiss();
    }
}
