/*
 * Starts multi-select on a long press of a gallery row. This happens only when the fragment tagged
 * "FRAGVIEWFILES" exists and is not already selecting. It then switches selection mode on and
 * clears the fragment's selected paths. It starts an action mode with the fragment as its callback
 * if none is running, and toggles the pressed row.
 */
package app.gallery.ui;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import app.media.ui.VideoFilesFragment;

import java.util.ArrayList;

public class ItemLongClickListener implements View.OnLongClickListener {
    public final GalleryAdapter.GalleryViewHolder holder;
    private final GalleryAdapter adapter;

    public ItemLongClickListener(GalleryAdapter.GalleryViewHolder holder, GalleryAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    public boolean onLongClick(View view) {
        VideoFilesFragment frag = (VideoFilesFragment) ((FragmentActivity) adapter.context).getSupportFragmentManager().findFragmentByTag("FRAGVIEWFILES");
        if (frag != null && !frag.actionModeActive) {
            frag.actionModeActive = true;

            int position = holder.getAdapterPosition();
            Context context = adapter.context;
            // A fresh list, so selections from an earlier session are dropped.
            frag.selectedPaths = new ArrayList<>();
            if (frag.actionMode == null) {
                if (frag.getActivity() != null) {
                    // frag.getActivity() is preferred as the host when non-null; the host must be an
                    // Activity for the cast.
                    context = frag.getActivity();
                }
                frag.actionMode = ((Activity) context).startActionMode(frag);
            }
            frag.toggleSelection(position);
        }
        // Returning true consumes the long press in every case, so Android does not also deliver a
        // click for it.
        return true;
    }
}
