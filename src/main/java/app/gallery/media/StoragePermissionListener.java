/*
 * Asks the system for read access to external storage when a dialog button is pressed; the
 * constructor's context must be an Activity, because the click casts it to one, and the answer
 * comes back to that Activity with request code 1233.
 */
package app.gallery.media;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import androidx.core.app.ActivityCompat;

public final class StoragePermissionListener implements DialogInterface.OnClickListener {

    public final Context appContext;

    public StoragePermissionListener(Context context) {
        this.appContext = context;
    }

    @Override
    @TargetApi(16)
    public void onClick(DialogInterface dialog, int which) {
        ActivityCompat.requestPermissions((Activity) this.appContext, new String[]{"android.permission.READ_EXTERNAL_STORAGE"}, 1233);
    }
}
