package app.media.ui;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import mivero.videodownloader.matedownloader.tubeplayerhd.videoplayermodule.FrontViews.activity.DrawerActivity;

/**
 * Opens the store page for this app's own package through a market: URI.
 */
public class MarketClickListener implements DialogInterface.OnClickListener {
    public final DrawerActivity activity;


    public MarketClickListener(DrawerActivity activity)
    {
        this.activity=activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Uri uri = Uri.parse("market://details?id=" + activity.getPackageName());
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        // If no installed app handles market: links, a toast is shown instead of letting the
        // exception end the activity.
        try {
            activity.startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, " unable to find market app", Toast.LENGTH_LONG).show();
        }
    }
}
