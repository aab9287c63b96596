/*
 * Fills a list or grid of albums, one row view per AlbumInfo, showing the album name and a video
 * count. The layout is picked from the "viewby" value in the "prefsortby" preferences only when a
 * row view is first inflated. The text views found in that layout are kept in a holder stored as
 * the view's tag, so recycled views skip the lookups.
 */
package app.gallery.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.gallery.model.AlbumInfo;

import mivero.videodownloader.matedownloader.tubeplayerhd.R;

public class AlbumAdapter extends ItemListAdapter<AlbumInfo> {
    public Context context;
    public SharedPreferences prefs;

    public AlbumAdapter(Context context) {
        this.context = context;
        prefs = context.getSharedPreferences("prefsortby", Context.MODE_PRIVATE);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {

        AlbumViewHolder holder;
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            holder = new AlbumViewHolder();

            // Read only on inflation, so a recycled view keeps the layout it was created with even
            // if the setting changes later.
            String viewBy = prefs.getString("viewby", "");
            int layoutId;
            switch (viewBy) {
                case "grid":
                    layoutId = R.layout.list_item_gallery_album;
                    break;
                case "list":
                // An unset or unknown value, including the empty default, gives the folder layout.
                default:
                    layoutId = R.layout.list_item_gallery_folder;
                    break;
            }

            view = inflater.inflate(layoutId, null);
            holder.albumName = (TextView) view.findViewById(R.id.list_gallery_album_tv_albumname);
            holder.videoCount = (TextView) view.findViewById(R.id.list_gallery_album_tv_count);
        } else {
            holder = (AlbumViewHolder) view.getTag();
        }

        AlbumInfo albumInfo = getItem(position);
        holder.albumName.setText(albumInfo.name);
        // For a count of 3 this shows "3 videos"; the word stays plural for a count of 1.
        holder.videoCount.setText(String.valueOf(albumInfo.count) + " videos");

        // Set on every call, which also tags freshly inflated views so the else branch can read
        // the holder back when the view is reused.
        view.setTag(holder);

        return view;
    }

    public class AlbumViewHolder {
        public TextView albumName;
        public TextView videoCount;
    }
}
