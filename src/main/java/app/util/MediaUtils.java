/*
 * Checks the storage read permission before media store queries, and turns a video query's rows
 * into VideoItem objects. The check answers at once: a false result means nothing may be loaded
 * yet, and the grant arrives later through the permission request the dialog starts. getMediaItems
 * moves the cursor to its first row itself and leaves the cursor open, so the caller must close
 * it.
 */
package app.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.provider.MediaStore;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import app.gallery.media.MediaType;
import app.gallery.media.StoragePermissionListener;
import app.gallery.model.VideoItem;

import mivero.videodownloader.matedownloader.tubeplayerhd.R;

import java.util.ArrayList;

/**
 * Storage permission check and MediaStore rows to VideoItems.
 */
public class MediaUtils {

    /**
     * True when READ_EXTERNAL_STORAGE is granted. Otherwise a dialog asks for it, its button
     * requesting the permission, and false is returned.
     */
    public static boolean hasStoragePermission(Context context) {
        // Only READ_EXTERNAL_STORAGE is checked, and a grant of it alone returns true without
        // showing any dialog.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        // The dialog is built on the context that was passed in, so that context must be able to
        // show windows, as an activity can.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(R.string.storage_permission);
        builder.setPositiveButton(R.string.allow, new StoragePermissionListener(context));
        builder.show();
        return false;
    }

    /**
     * One VideoItem for every row of the cursor, with its id, path, duration and size.
     */
    public static ArrayList<VideoItem> getMediaItems(Cursor cursor, MediaType type) {
        ArrayList<VideoItem> items = new ArrayList<>();
        // moveToFirst returns false on an empty cursor, so a query with no rows gives an empty
        // list instead of a read error.
        if (cursor.moveToFirst()) {
            do {
                // Each column index is looked up again for every row. The projection must include
                // _ID, DATA, DURATION and SIZE, because a missing column gives index -1. DURATION
                // is in milliseconds.
                long duration = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.DURATION));
                VideoItem item = new VideoItem(cursor.getInt(cursor.getColumnIndex(MediaStore.Video.Media._ID)),
                        cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA)), type, duration);
                item.duration = duration;
                // SIZE is set after construction because the constructor takes only the id, path,
                // type and duration.
                item.size = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.SIZE));
                items.add(item);
            } while (cursor.moveToNext());
        }
        return items;
    }
}
