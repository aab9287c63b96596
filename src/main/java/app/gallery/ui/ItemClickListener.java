/*
 * Responds to a tap on a gallery row. If the fragment tagged "FRAGVIEWFILES" is present and in
 * selection mode, the tap toggles that row's selection. Otherwise it opens FullscreenActivity with
 * the tapped video's path and the adapter's playlist. When no tagged fragment is found, it goes on
 * only if DrawerActivity.pagerAdapter is set, and otherwise does nothing.
 */
package app.gallery.ui;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import app.media.ui.VideoFilesFragment;

import mivero.videodownloader.matedownloader.tubeplayerhd.videoplayermodule.FrontViews.activity.DrawerActivity;
import mivero.videodownloader.matedownloader.tubeplayerhd.videoplayermodule.FullscreenActivity;

public class ItemClickListener implements View.OnClickListener {
    public final GalleryAdapter.GalleryViewHolder holder;
    private final GalleryAdapter adapter;

    public ItemClickListener(GalleryAdapter.GalleryViewHolder holder, GalleryAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        VideoFilesFragment frag;
        Intent intent;

        // adapter.context must be a FragmentActivity for this cast, and the tagged fragment, if
        // one is found, must be a VideoFilesFragment.
        frag = (VideoFilesFragment) ((FragmentActivity) adapter.context).getSupportFragmentManager().findFragmentByTag("FRAGVIEWFILES");
        if (frag != null) {
            if (frag.actionModeActive) {
                frag.toggleSelection(holder.getAdapterPosition());
                return;
            }

            intent = new Intent(adapter.context, FullscreenActivity.class);
        } else {
            if (DrawerActivity.pagerAdapter != null) {
                // This fragment has just been constructed and is not attached, so only its initial
                // actionModeActive value is consulted.
                frag = new VideoFilesFragment();
                if (frag.actionModeActive) {
                    frag.toggleSelection(holder.getAdapterPosition());
                    return;
                }

                intent = new Intent(adapter.context, FullscreenActivity.class);
            } else {
                return;
            }
        }

        // The player receives the path of the video at holder.getAdapterPosition() and the whole playlist.
        intent.putExtra("path", adapter.videos.get(holder.getAdapterPosition()).path);
        // The raw ArrayList goes in as a Serializable extra, so its elements must be serializable
        // too.
        intent.putExtra("list", adapter.playlist);
        adapter.context.startActivity(intent);
    }
}
