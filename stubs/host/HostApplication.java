/*
 * Stand-in for what Android does for the app at process start and Robolectric does not, shared by
 * the tests and the start (robolectric.properties names it): it registers the media store
 * stand-in, creates the manifest's PicassoProvider, and tells Robolectric's MediaPlayer about the
 * videos that the media store holds, with their durations.
 */
package host;

import android.app.Application;
import android.database.Cursor;
import android.provider.MediaStore;

import com.squareup.picasso.PicassoProvider;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

public class HostApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        Robolectric.setupContentProvider(PicassoProvider.class, getPackageName() + ".com.squareup.picasso");
        ShadowMediaPlayer.setMediaInfoProvider(this::mediaInfo);
    }

    /**
     * The stored video whose path is the data source, or null, which MediaPlayer refuses.
     */
    private ShadowMediaPlayer.MediaInfo mediaInfo(DataSource source) {
        try (Cursor cursor = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                new String[]{"_data", "duration"}, null, null, null)) {
            while (cursor.moveToNext()) {
                if (DataSource.toDataSource(cursor.getString(0)).equals(source)) {
                    return new ShadowMediaPlayer.MediaInfo(cursor.getInt(1), 0);
                }
            }
        }
        return null;
    }
}
