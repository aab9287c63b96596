/*
 * Dialog button handler that finishes the given MenuActivity. It ignores both the dialog and the
 * button index, so any button closes it.
 */
package app.media.ui;

import android.content.DialogInterface;

import mivero.videodownloader.matedownloader.tubeplayerhd.videoplayermodule.FrontViews.activity.MenuActivity;

public class MenuExitClickListener implements DialogInterface.OnClickListener {
    public final MenuActivity activity;


    public MenuExitClickListener(MenuActivity activity)
    {
        this.activity=activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
