/*
 * Lists the videos of one MediaStore bucket, named by the "bucketname" extra. It queries external
 * video content for rows whose BUCKET_DISPLAY_NAME equals that name, newest DATE_TAKEN first.
 * MediaUtils.getMediaItems turns the rows into VideoItems, which go to a VideoFilesFragment placed
 * in fragcontainer. With zero matching rows, no fragment is added and the container stays empty.
 * Any exception is printed and the screen is left as it is.
 */
package mivero.videodownloader.matedownloader.tubeplayerhd.videoplayermodule.FrontViews.activity;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import mivero.videodownloader.matedownloader.tubeplayerhd.R;

import app.gallery.media.MediaType;
import app.gallery.model.VideoItem;
import app.media.ui.VideoFilesFragment;

import app.util.MediaUtils;

import java.util.ArrayList;

public class MainPagerActivity extends AppCompatActivity {
    /**
     * Created only when the query returns at least one row; it stays null otherwise.
     */
    public ArrayList<VideoItem> videoList;
    public Cursor cursor = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_pager);

        Intent intent = getIntent();
        String bucketName = intent.getStringExtra("bucketname");

        try {
            final String[] cursor_cols = {MediaStore.Video.Media._ID,
                    MediaStore.Video.Media.DATA,
                    MediaStore.Video.Media.DISPLAY_NAME,
                    MediaStore.Video.Media.TITLE,
                    MediaStore.Video.VideoColumns.BUCKET_ID,
                    MediaStore.Video.VideoColumns.BUCKET_DISPLAY_NAME,
                    MediaStore.Video.Media.MIME_TYPE,
                    MediaStore.Video.Media.DATE_ADDED,
                    MediaStore.Video.VideoColumns.DATE_MODIFIED,
                    MediaStore.Video.VideoColumns.LATITUDE,
                    MediaStore.Video.VideoColumns.LONGITUDE,
                    MediaStore.Video.Media.SIZE,
                    MediaStore.Video.Media.DURATION,
                    MediaStore.Video.Media.RESOLUTION};
            // The "=?" placeholder is bound to bucketNameArgs, so the bucket name is passed as a
            // selection argument rather than placed in the SQL text.
            final String whereClause = MediaStore.Video.Media.BUCKET_DISPLAY_NAME + "=?";
            String[] bucketNameArgs = {bucketName};
            // Descending DATE_TAKEN puts the most recently taken videos first.
            final String orderBy = MediaStore.Video.Media.DATE_TAKEN + " DESC";
            cursor = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, cursor_cols, whereClause, bucketNameArgs, orderBy);
            if (cursor.getCount() > 0) {
                videoList = new ArrayList<>();
                videoList.addAll(MediaUtils.getMediaItems(cursor, MediaType.VIDEO));

                Fragment fragment = new VideoFilesFragment();
                Bundle bundle = new Bundle();
                // The whole list is passed to the fragment as Parcelables under the key "data".
                bundle.putParcelableArrayList("data", videoList);
                fragment.setArguments(bundle);

                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                // replace removes any fragment already in the container, and the tag allows the
                // list fragment to be found later by that name.
                fragmentTransaction.replace(R.id.fragcontainer, fragment, "FRAGVIEWFILES");
                fragmentTransaction.commit();
            }
            // Closed only after getMediaItems has returned, since that call reads from the cursor.
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
