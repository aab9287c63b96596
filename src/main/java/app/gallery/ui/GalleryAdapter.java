/*
 * Binds a RecyclerView of videos. Each row shows a thumbnail loaded from the device media store by
 * the video's id, its formatted duration and its file name, with a gray background when its path
 * is in selectedPaths. Grid or list rows are chosen from the "viewby" preference when each holder
 * is created. Each holder installs an ItemClickListener and an ItemLongClickListener that read
 * context, videos and playlist back from this adapter, so those fields must stay in step with what
 * is shown.
 */
package app.gallery.ui;

import android.content.ContentUris;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import mivero.videodownloader.matedownloader.tubeplayerhd.R;

import app.gallery.model.VideoItem;

import java.util.ArrayList;
import java.util.List;

public class GalleryAdapter extends RecyclerView.Adapter {

    public Context context;
    public List<String> selectedPaths;
    public List<VideoItem> videos;
    public ArrayList playlist;
    public SharedPreferences prefs;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        GalleryAdapter.GalleryViewHolder viewHolder;
        // Checked for each new holder, ignoring case; anything other than "grid", including the
        // empty default, gives the list layout, and existing holders keep their layout until they
        // are recreated.
        if (prefs.getString("viewby", "").equalsIgnoreCase("grid")) {
            View thumbGrid = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_gallery, parent, false);
            viewHolder = new GalleryAdapter.GalleryViewHolder(thumbGrid);
        } else {
            View thumbList = LayoutInflater.from(parent.getContext()).inflate(R.layout.linearlist_item_gallery, parent, false);
            viewHolder = new GalleryAdapter.GalleryViewHolder(thumbList);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        GalleryViewHolder galleryHolder = (GalleryViewHolder) holder;
        VideoItem videoItem = videos.get(position);
        String videoPath = videoItem.path;

        // The shared image loader, built on first use from PicassoProvider's context
        Picasso picasso = Picasso.get();
        // The thumbnail URI is the external video collection URI with the item's id appended, so
        // id must be a media store row id, not a list index.
        Uri thumbnailUri = ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, videoItem.id);
        // A black placeholder shows while loading, and the image is scaled to 100 by 70 pixels.
        picasso.load(thumbnailUri).placeholder(R.color.black).resize(100, 70)
                .into(galleryHolder.thumbnail, null);

        // Both branches set the background, so a reused holder never keeps the previous item's
        // highlight.
        if (this.selectedPaths.contains(videoPath)) {
            galleryHolder.rootLayout.setBackgroundColor(Color.GRAY);
        } else {
            galleryHolder.rootLayout.setBackgroundColor(Color.TRANSPARENT);
        }
        int minutes;
        // Duration is in milliseconds and is truncated to whole seconds; a value outside int range
        // makes parseInt throw NumberFormatException.
        int timeInSeconds = Integer.parseInt(String.valueOf(videoItem.duration)) / 1000;
        // For 3725000 ms, 3725 s gives hours 1, and the remainder 125 gives minutes 2 and seconds
        // 5, shown as "1:02:05"; 65000 ms gives "01:05", since minutes are padded even without
        // hours.
        int hours = timeInSeconds / 3600;

        timeInSeconds = timeInSeconds % 3600;
        minutes = timeInSeconds / 60;
        timeInSeconds = timeInSeconds % 60;
        StringBuilder sb = new StringBuilder();
        if (hours > 0) {
            sb.append(hours);
            sb.append(":");
        }
        if (minutes < 10) {
            sb.append("0");
        }
        sb.append(minutes);
        sb.append(":");
        if (timeInSeconds < 10) {
            sb.append("0");
        }
        sb.append(timeInSeconds);
        galleryHolder.duration.setText(sb.toString());
        // The title is the text after the last slash; a path with no slash is shown whole, because
        // lastIndexOf returns -1 and the substring starts at 0.
        galleryHolder.title.setText(videoPath.substring(videoPath.lastIndexOf("/") + 1));
    }

    public GalleryAdapter(Context context, ArrayList<? extends VideoItem> videos, ArrayList list) {
        // Starts empty, so no row is highlighted until paths are added.
        this.selectedPaths = new ArrayList();
        this.context = context;
        // The caller's list itself is kept rather than copied, so later changes to it are read by
        // getItemCount and onBindViewHolder.
        this.videos = (List<VideoItem>) videos;
        this.playlist = list;
        // The same preferences file that AlbumAdapter reads the "viewby" choice from.
        this.prefs = this.context.getSharedPreferences("prefsortby", Context.MODE_PRIVATE);
    }

    @Override
    public int getItemCount() {
        return this.videos.size();
    }

    public class GalleryViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumbnail;
        public TextView duration;
        public TextView title;
        public FrameLayout rootLayout;

        /**
         * Listeners are created once per holder and read the position at event time through
         * getAdapterPosition, so they stay correct when the holder is rebound to another item.
         */
        public GalleryViewHolder(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.img);
            duration = itemView.findViewById(R.id.txtDuration);
            title = itemView.findViewById(R.id.tvtitle);
            rootLayout = itemView.findViewById(R.id.itemrootlayout);
            itemView.setOnClickListener(new ItemClickListener(this, GalleryAdapter.this));
            itemView.setOnLongClickListener(new ItemLongClickListener(this, GalleryAdapter.this));
        }
    }
}
