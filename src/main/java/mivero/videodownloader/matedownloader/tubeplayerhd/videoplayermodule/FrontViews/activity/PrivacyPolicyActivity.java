/*
 * Sets activity_privacy_policy as the screen's whole content and does nothing more; a test reads
 * the text as the first child of that layout's root.
 */
package mivero.videodownloader.matedownloader.tubeplayerhd.videoplayermodule.FrontViews.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import mivero.videodownloader.matedownloader.tubeplayerhd.R;

/**
 * Shows the fixed content of activity_privacy_policy. It is opened from the privacy item in
 * DrawerActivity's options menu.
 */
public class PrivacyPolicyActivity extends AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);
    }
}
