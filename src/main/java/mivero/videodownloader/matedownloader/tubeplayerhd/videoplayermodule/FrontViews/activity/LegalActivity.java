/*
 * Shows the legal screen by inflating activity_legal; the activity keeps no state of its own.
 */
package mivero.videodownloader.matedownloader.tubeplayerhd.videoplayermodule.FrontViews.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import mivero.videodownloader.matedownloader.tubeplayerhd.R;

public class LegalActivity extends AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_legal);
    }
}
