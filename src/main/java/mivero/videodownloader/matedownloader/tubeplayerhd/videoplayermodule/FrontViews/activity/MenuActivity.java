/*
 * Entry screen with two buttons that open DrawerActivity: one plain, and one with "isAllVideo" set
 * to true so the gallery starts on its second page. A third button shares the app's store link as
 * plain text. The back key opens a rate-or-exit dialog instead of closing the screen.
 */
package mivero.videodownloader.matedownloader.tubeplayerhd.videoplayermodule.FrontViews.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import mivero.videodownloader.matedownloader.tubeplayerhd.R;

import app.media.ui.MenuExitClickListener;
import app.media.ui.MenuMarketClickListener;

public class MenuActivity extends AppCompatActivity {

    public Button foldersButton;
    public Button allVideosButton;
    public ImageButton shareButton;

    public static final int initialMode = 0;

    @Override
    public void onBackPressed() {
        // super.onBackPressed is never called, so back alone never finishes this activity; leaving
        // depends on the dialog's listeners.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Rate");
        builder.setMessage("Rate Us");
        builder.setPositiveButton("RATE", new MenuMarketClickListener(this));
        builder.setNegativeButton("EXIT", new MenuExitClickListener(this));
        builder.show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu);

        foldersButton = (Button) findViewById(R.id.btn_folders);
        allVideosButton = (Button) findViewById(R.id.btn_allvideos);
        shareButton = (ImageButton) findViewById(R.id.btn_share);

        foldersButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent galleryActivityIntent = new Intent(MenuActivity.this, DrawerActivity.class);
                startActivity(galleryActivityIntent);
            }
        });

        allVideosButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent galleryActivityIntent = new Intent(MenuActivity.this, DrawerActivity.class);
                // The key must match the one DrawerActivity reads with getBooleanExtra, or the
                // flag defaults to false.
                galleryActivityIntent.putExtra("isAllVideo",true);
                startActivity(galleryActivityIntent);
            }
        });

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_SEND with type text/plain is resolved by the system to an app that
                // accepts shared text; no explicit chooser is built.
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + getPackageName());
                sendIntent.setType("text/plain");
                startActivity(sendIntent);
            }
        });
    }
}
