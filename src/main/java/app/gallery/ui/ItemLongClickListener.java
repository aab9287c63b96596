package app.gallery.ui;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import b.m.b.p;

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
        VideoFilesFragment frag = (VideoFilesFragment) ((p) adapter.context).n().I("FRAGVIEWFILES");
        // Only the first long press starts selection mode; later presses, or presses without the
        // tagged fragment, do nothing but still consume the event.
        if (frag != null && !frag.actionModeActive) {
            frag.actionModeActive = true;

            int position = holder.e();
            Context context = adapter.context;
            // Starting selection mode discards earlier selected paths.
            frag.selectedPaths = new ArrayList<>();
            if (frag.actionMode == null) {
                if (frag.g() != null) {
                    // frag.g() is preferred as the host when non-null; the host must be an
                    // Activity for the cast.
                    context = frag.g();
                }
                frag.actionMode = ((Activity) context).startActionMode(frag);
            }
            frag.toggleSelection(position);
        }
        return true;
    }
}
