/*
 * Dialog button handler that finishes the given DrawerActivity. It ignores both the dialog and the
 * button index, so any button closes the activity.
 */
package app.media.ui;

import android.content.DialogInterface;

import mivero.videodownloader.matedownloader.tubeplayerhd.videoplayermodule.FrontViews.activity.DrawerActivity;

public class ExitClickListener implements DialogInterface.OnClickListener{
    public final DrawerActivity activity;


    public ExitClickListener(DrawerActivity activity)
    {
        this.activity=activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
