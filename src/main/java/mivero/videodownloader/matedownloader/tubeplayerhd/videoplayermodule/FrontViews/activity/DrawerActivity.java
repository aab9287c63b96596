/*
 * Shows the video gallery as tabbed pages and lets the user change view mode and color theme. In
 * onCreate, the saved color is applied before the layout is inflated. The toolbar is then
 * installed, and a GalleryPagerAdapter is attached to the ViewPager and TabLayout only if storage
 * permission is already held; otherwise the adapter is attached when request code 1233 is granted.
 * Toolbar buttons open single-choice dialogs whose listeners receive this activity, while the
 * floating button replays the path saved under "recent". The options menu offers rating, privacy
 * policy and legal screens.
 */
package mivero.videodownloader.matedownloader.tubeplayerhd.videoplayermodule.FrontViews.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;

import app.gallery.ui.GalleryPagerAdapter;
import app.media.ui.ExitClickListener;
import app.media.ui.MarketClickListener;
import app.media.ui.ThemeClickListener;
import app.media.ui.ViewModeClickListener;

import app.util.MediaUtils;

import mivero.videodownloader.matedownloader.tubeplayerhd.R;
import mivero.videodownloader.matedownloader.tubeplayerhd.videoplayermodule.FullscreenActivity;

public class DrawerActivity extends AppCompatActivity {

    /**
     * Both preference files and their editors are assigned in onCreate, so they stay null until
     * that method has run.
     */
    public SharedPreferences sortPrefs;
    public SharedPreferences themePrefs;
    public SharedPreferences.Editor sortEditor;
    public SharedPreferences.Editor themeEditor;
    public Button sortButton, themeButton, shareButton;
    public AlertDialog alertDialog;
    /**
     * Static, so every instance shares one adapter; it is replaced each time a pager is built in
     * onCreate or in the permission callback.
     */
    public static GalleryPagerAdapter pagerAdapter;

    public Toolbar toolbar;
    public ViewPager viewPager;
    public TabLayout tabLayout;
    /**
     * Set from the "isAllVideo" extra; when true, the pager starts on page index 1 instead of 0.
     */
    public boolean showAllVideos = false;

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // close the start drawer if it is open, otherwise go back
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // setTheme has to run before super.onCreate and setContentView, or the inflated views keep
        // the manifest theme. Any saved value other than Red, Green or Brown, including the empty
        // default, leaves that theme in place.
        try {
            themePrefs = getSharedPreferences("prefthemes", MODE_PRIVATE);
            if (themePrefs.getString("color", "").equalsIgnoreCase("Red")) {
                setTheme(R.style.AppThemeRed);
            }
            if (themePrefs.getString("color", "").equalsIgnoreCase("Green")) {
                setTheme(R.style.AppThemeGreen);
            }
            if (themePrefs.getString("color", "").equalsIgnoreCase("Brown")) {
                setTheme(R.style.AppThemeBrown);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drawer);

        toolbar = findViewById(R.id.toolbar);
        // use the toolbar as the action bar
        setSupportActionBar(toolbar);

        viewPager = (ViewPager) findViewById(R.id.viewpager);
        tabLayout = (TabLayout) findViewById(R.id.tablayout);

        // Without permission the pager is left with no adapter until onRequestPermissionsResult
        // attaches one.
        if (MediaUtils.hasStoragePermission(this)) {
            pagerAdapter = new GalleryPagerAdapter(getSupportFragmentManager());
            viewPager.setAdapter(pagerAdapter);
            tabLayout.setupWithViewPager(viewPager);
        }

        // setup preference
        sortPrefs = getSharedPreferences("prefsortby", MODE_PRIVATE);
        // Editors come from the same SharedPreferences objects read above, so edits apply to the
        // "prefthemes" and "prefsortby" files.
        themeEditor = themePrefs.edit();
        sortEditor = sortPrefs.edit();

        try {
            Intent intent = getIntent();
            if (intent != null)
                showAllVideos = intent.getBooleanExtra("isAllVideo", false);

            // Selects the second tab when the caller asked for all videos.
            if (showAllVideos) {
                viewPager.setCurrentItem(1);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads from the default preferences file, not the two named ones; an empty string
                // is passed on when "recent" was never stored.
                SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(DrawerActivity.this);
                String filePath = sharedPref.getString("recent","");

                Intent i = new Intent(DrawerActivity.this, FullscreenActivity.class);
                i.putExtra("path", filePath);
                startActivity(i);

            }
        });

        // find ids of buttons and set listeners
        sortButton = (Button) toolbar.findViewById(R.id.btnsort);
        themeButton = (Button) toolbar.findViewById(R.id.btntheme);
        shareButton = (Button) toolbar.findViewById(R.id.btnshare);

        sortButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final DrawerActivity context = DrawerActivity.this;
                // The preselected index is 0 only when "viewby" equals "grid", ignoring case; an
                // unset value gives 1, so "List view" is checked.
                int chk = 0;
                if (!sortPrefs.getString("viewby", "").equalsIgnoreCase("grid")) {
                    chk = 1;
                }
                AlertDialog.Builder b = new AlertDialog.Builder(context);
                b.setTitle("Select Your Choice");
                b.setSingleChoiceItems(new CharSequence[]{"Grid View", "List view"}, chk, new ViewModeClickListener(context));
                // The public field is overwritten by whichever dialog was opened last.
                alertDialog = b.create();
                alertDialog.show();
            }
        });

        themeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final DrawerActivity context = DrawerActivity.this;
                // The checks map Red to 1, Green to 2 and Brown to 3, matching the order of the
                // item array below; any other value, including unset, selects 0, "Default".
                int chk = 0;
                if (themePrefs.getString("color", "").equalsIgnoreCase("Red")) {
                    chk = 1;
                }
                if (themePrefs.getString("color", "").equalsIgnoreCase("Green")) {
                    chk = 2;
                }

                if (themePrefs.getString("color", "").equalsIgnoreCase("Brown")) {
                    chk = 3;
                }
                AlertDialog.Builder b = new AlertDialog.Builder(context);
                b.setTitle("Select Your Theme");
                b.setSingleChoiceItems(new CharSequence[]{"Default", "Red", "Green", "Brown"}, chk, new ThemeClickListener(context));
                alertDialog = b.create();
                alertDialog.show();
            }
        });

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                // The shared text is the store listing link built from this app's package name.
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + getPackageName());
                sendIntent.setType("text/plain");
                startActivity(sendIntent);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The settings item shows a rate dialog and consumes the event by returning true. The
        // privacy and legal items start their screens and then still fall through to super.
        if (id == R.id.action_settings) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Rate");
            builder.setMessage("Rate Us");
            builder.setPositiveButton("RATE", new MarketClickListener(this));
            builder.setNegativeButton("EXIT", new ExitClickListener(this));
            builder.show();
            return true;
        }
        if (id == R.id.action_privacypolicy) {
            Intent privacypolicy = new Intent(this, PrivacyPolicyActivity.class);
            startActivity(privacypolicy);
        }
        if (id == R.id.action_legal) {
            Intent legal = new Intent(this, LegalActivity.class);
            startActivity(legal);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.drawer, menu);
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 1233 is handled, and only the first grant result is checked.
        switch (requestCode) {
            case 1233:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    try {
                        (new Thread(new Runnable() {
                            public void run() {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        pagerAdapter = new GalleryPagerAdapter(getSupportFragmentManager());
                                        viewPager.setAdapter(pagerAdapter);
                                        tabLayout.setupWithViewPager(viewPager);
                                    }
                                });
                            }
                        })).start();
                    } catch (Exception e) {
                        // On failure, the exception message is shown, followed by a prompt to
                        // restart.
                        Toast.makeText(this, e.getMessage().trim(), Toast.LENGTH_SHORT).show();
                        Toast.makeText(this, "Restart Application", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(this, "Videos will not show until you give permissions", Toast.LENGTH_LONG).show();
                }
                break;
        }

    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
