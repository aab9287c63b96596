/*
 * Shows videos in a RecyclerView and lets the user select several to delete or inspect.
 * onCreateView takes the list from the "data" argument, or else queries every MediaStore video
 * ordered by date added. It builds videoPaths in the same order as videos and lays them out as a
 * three-column grid or a list. While actionMode is set, toggleSelection adds or removes a video's
 * path in selectedPaths. The mode's menu deletes the selected videos or shows their details, and
 * ending the mode clears the selection and redraws every row.
 */
package app.media.ui;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.gallery.media.MediaType;
import app.gallery.model.VideoItem;
import app.gallery.ui.GalleryAdapter;
import app.util.MediaUtils;

import mivero.videodownloader.matedownloader.tubeplayerhd.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class VideoFilesFragment extends Fragment implements ActionMode.Callback {


        /**
         * Holds the MediaStore query only inside onCreateView, which closes it before returning.
         */
        public Cursor cursor;
        public ArrayList<VideoItem>videos;
        public SharedPreferences prefs;
        /**
         * Runs parallel to videos: index i holds videos.get(i).path. The info action finds a video
         * by calling indexOf on this list.
         */
        public ArrayList videoPaths;
        /**
         * Reset to false in onDestroyActionMode.
         */
        public boolean actionModeActive = false;
        /**
         * Paths of the selected videos in tap order. The adapter is handed this same list
         * reference.
         */
        public List<String> selectedPaths = new ArrayList<>();
        public ActionMode actionMode;
    public GalleryAdapter adapter;


    /**
     * Does nothing unless both videos and actionMode are set. A second tap on the same position
     * removes its path again. The mode title shows the count, for example "2" after selecting two
     * videos. Deselecting the last one clears the title and finishes the mode, which triggers
     * onDestroyActionMode.
     */
    public void toggleSelection(int position) {
            if (videos != null && actionMode != null) {
                if (selectedPaths.contains(videos.get(position).path)) {
                    selectedPaths.remove(videos.get(position).path);
                } else {
                    selectedPaths.add(videos.get(position).path);
                }
                if (selectedPaths.size() > 0) {
                    actionMode.setTitle(String.valueOf(selectedPaths.size()));
                } else {
                    actionMode.setTitle("");
                    actionMode.finish();
                }
                // The adapter draws selection from this list, and only the changed row is rebound.
                adapter.selectedPaths = selectedPaths;
                adapter.notifyItemChanged(position);
            }
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            // Columns handed to MediaUtils.getMediaItems when the fragment loads from MediaStore
            // itself.
            final String[] MEDIA_TABLE_COLUMNS = {
                    MediaStore.Video.VideoColumns._ID,
                    MediaStore.Video.VideoColumns.DATA,
                    MediaStore.Video.VideoColumns.DISPLAY_NAME,
                    MediaStore.Video.VideoColumns.TITLE,
                    MediaStore.Video.VideoColumns.BUCKET_ID,
                    MediaStore.Video.VideoColumns.BUCKET_DISPLAY_NAME,
                    MediaStore.Video.VideoColumns.MIME_TYPE,
                    MediaStore.Video.VideoColumns.DATE_ADDED,
                    MediaStore.Video.VideoColumns.DATE_MODIFIED,
                    MediaStore.Video.VideoColumns.LATITUDE,
                    MediaStore.Video.VideoColumns.LONGITUDE,
                    MediaStore.Video.VideoColumns.SIZE,
                    MediaStore.Video.VideoColumns.DURATION,
                    MediaStore.Video.VideoColumns.RESOLUTION
            };
            View view = inflater.inflate(R.layout.fragment_viewfiles, container, false);
            RecyclerView rc;

            videoPaths = new ArrayList();
            ArrayList<VideoItem> allVideos;
            prefs = getActivity().getSharedPreferences("prefsortby", Context.MODE_PRIVATE);
            // videos handed over in the arguments
            if (getArguments() != null) {
                // With arguments, the "data" list is used directly as videos and MediaStore is not
                // queried.
                allVideos = getArguments().getParcelableArrayList("data");
                videos = allVideos;
                for (int i = 0; i < videos.size(); i++) {
                    videoPaths.add(videos.get(i).path);
                }
                rc = (RecyclerView) view.findViewById(R.id.rc);
                rc.setHasFixedSize(true);
                // Defaults to a three-column grid. Unless "viewby" is "grid" in any letter case,
                // it is swapped for a vertical list, so a missing preference gives the list.
                RecyclerView.LayoutManager layoutManager = new GridLayoutManager(getContext(), 3);

                if (!prefs.getString("viewby", "").equalsIgnoreCase("grid"))
                    layoutManager = new LinearLayoutManager(getContext());
                rc.setLayoutManager(layoutManager);
                adapter = new GalleryAdapter(getActivity(), videos, videoPaths);
                rc.setAdapter(adapter);
            } else {
                try {
                    String order = MediaStore.Video.Media.DATE_ADDED;

                    // No direction is given for DATE_ADDED, so rows come back ascending, oldest
                    // first.
                    cursor = getActivity().getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, MEDIA_TABLE_COLUMNS,
                            null, null, order);

                    // When the query returns no rows, videos keeps whatever value it already had.
                    if (cursor.getCount() > 0) {

                        allVideos = new ArrayList<>();
                        allVideos.addAll(MediaUtils.getMediaItems(cursor, MediaType.VIDEO));

                        videos = allVideos;
                    }
                    cursor.close();
                    for (int i = 0; i < videos.size(); i++) {
                        videoPaths.add(videos.get(i).path);
                    }
                    rc = (RecyclerView) view.findViewById(R.id.rc);
                    rc.setHasFixedSize(true);
                    RecyclerView.LayoutManager layoutManager = new GridLayoutManager(getContext(), 3);

                    if (!prefs.getString("viewby", "").equalsIgnoreCase("grid"))
                        layoutManager = new LinearLayoutManager(getContext());
                    rc.setLayoutManager(layoutManager);
                    adapter = new GalleryAdapter(getActivity(), videos, videoPaths);
                    rc.setAdapter(adapter);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            return view;
        }

        /**
         * Handles the two action-mode menu items. Delete breaks out and returns false, while info
         * returns true. Any other id is reported as not handled.
         */
        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            int id = item.getItemId();
            switch (id) {
                case R.id.action_delete: {
                    final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setTitle("DELETE");
                    builder.setMessage("Do You Want to Delete the the Files");
                    // For each selected path, removes the MediaStore row whose _data matches its
                    // absolute path. Once the row and the file are gone, drops that path from the
                    // adapter's list and from videoPaths.
                    builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                        // For each selected path, first deletes the matching row through
                        // adapter.context's resolver. A second delete is tried only if the file is
                        // still on disk. A path counts as deleted only when at least one row was
                        // removed and the file no longer exists. Otherwise the result is marked as
                        // failed and the path stays in the lists.
                        public void onClick(DialogInterface dialog, int which) {
                            boolean allDeleted = true;
                            for (int i = 0; i < adapter.selectedPaths.size(); i++) {
                                Log.e("pass", adapter.selectedPaths.get(i).toString());
                                File file = new File(adapter.selectedPaths.get(i).toString());
                                Context context = adapter.context;
                                String[] selectionArgs = {file.getAbsolutePath()};
                                ContentResolver contentResolver = context.getContentResolver();
                                Uri contentUri = MediaStore.Files.getContentUri("external");
                                int deleted = contentResolver.delete(contentUri, "_data=?", selectionArgs);
                                if (file.exists()) {
                                    deleted += contentResolver.delete(contentUri, "_data=?", selectionArgs);
                                }
                                if (deleted == 0 || file.exists()) {
                                    allDeleted = false;
                                    continue;
                                }
                                // Removes the same index from adapter.videos and videoPaths so the
                                // two lists stay aligned.
                                for (int j = 0; j < adapter.videos.size(); j++) {
                                    if (adapter.videos.get(j).path.equals(adapter.selectedPaths.get(i).toString())) {
                                        adapter.videos.remove(j);
                                        videoPaths.remove(j);
                                    }
                                }
                            }


                            // Reuses the same builder for the result dialog. The title, message
                            // and positive button are replaced and the NO button is cleared. For
                            // example, three selected with one failure shows "FAILED". Pressing OK
                            // finishes the mode, and onDestroyActionMode then redraws the list
                            // without the deleted rows.
                            builder.setTitle(allDeleted ? "SUCCESSFULL" : "FAILED");
                            builder.setMessage(allDeleted ? "Successfully Deleted" : "Some Files Could Not Be Deleted");
                            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    actionMode.finish();
                                }
                            });
                            builder.setNegativeButton(null, null);
                            builder.show();
                        }
                    });
                    // Pressing NO leaves the selection and the action mode unchanged.
                    builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // Do nothing
                        }
                    });

                    builder.show();

                    break;
                }
                case R.id.action_info:

                    // With more than one selection, each path's size is found through its index in
                    // videoPaths and added up. For example, videos of 1000 and 2500 bytes give
                    // "Total Size 3500 (bytes)".
                    if (selectedPaths.size() > 1) {
                        long tot_size = 0;
                        for (int i = 0; i < selectedPaths.size(); i++) {
                            int ele = videoPaths.indexOf(selectedPaths.get(i));
                            tot_size += videos.get(ele).size;
                        }
                        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setTitle("Properties");
                        builder.setMessage("Contains \t" + selectedPaths.size() + "videos" + "\n"
                                + "Total Size \t" + tot_size + " (bytes)");
                        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int which) {
                                // Do nothing!
                            }
                        });

                        builder.show();
                    } else {

                        // With one selection or none, a custom dialog built from the filedata
                        // layout shows a single video's details.
                        Dialog alertDialog = new Dialog(getActivity());
                        alertDialog.setContentView(R.layout.filedata);
                        final TextView name = (TextView) alertDialog.findViewById(R.id.textView);
                        final TextView path = (TextView) alertDialog.findViewById(R.id.textView2);
                        final TextView duration = (TextView) alertDialog.findViewById(R.id.textView4);
                        final TextView format = (TextView) alertDialog.findViewById(R.id.textView6);
                        final TextView resolution = (TextView) alertDialog.findViewById(R.id.textView8);
                        final TextView size = (TextView) alertDialog.findViewById(R.id.textView10);
                        Button cancel = (Button) alertDialog.findViewById(R.id.button);
                        // show the selected video, falling back to the first one
                        int selected = selectedPaths.isEmpty() ? -1 : videoPaths.indexOf(selectedPaths.get(0));
                        VideoItem video = videos.get(selected >= 0 ? selected : 0);
                        // Shows the text after the last '/'. A path with no '/' gives lastIndexOf
                        // -1, so the whole path is shown.
                        name.setText(video.path.substring(video.path.lastIndexOf("/") + 1));
                        path.setText(video.path);
                        // The format label is fixed and does not depend on the video's MIME type.
                        format.setText("MPEG 4");
                        long milliSeconds = video.duration;

                        // Splits the duration into whole hours, leftover minutes and leftover
                        // seconds. For example, 3725000 ms gives 1 hour, 62 - 60 = 2 minutes and
                        // 3725 - 3720 = 5 seconds, shown as "01:02:05".
                        String hms = String.format("%02d:%02d:%02d", TimeUnit.MILLISECONDS.toHours(milliSeconds),
                                TimeUnit.MILLISECONDS.toMinutes(milliSeconds) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(milliSeconds)),
                                TimeUnit.MILLISECONDS.toSeconds(milliSeconds) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(milliSeconds)));
                        duration.setText(hms);
                        // Integer division truncates, so 1500000 bytes shows as "1464KB".
                        size.setText(video.size / 1024 + "KB");
                        cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                alertDialog.cancel();

                            }
                        });
                        alertDialog.show();


                    }
                    return true;

            }

            return false;
        }

        /**
         * Runs when the mode ends, whether by finish() or by the user. Fresh lists for both the
         * fragment and the adapter drop the old selection. The full rebind redraws every row
         * unselected and shows any rows deleted from the adapter's list.
         */
        @Override
        public void onDestroyActionMode(ActionMode mode) {

            actionMode = null;
            actionModeActive = false;
            selectedPaths = new ArrayList<>();
            adapter.selectedPaths = new ArrayList<>();
            adapter.notifyDataSetChanged();
        }

        /**
         * Inflates the menu that holds the delete and info items. Returning true lets the mode
         * start.
         */
        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            MenuInflater inflater = mode.getMenuInflater();
            inflater.inflate(R.menu.action_menu, menu);
            return true;
        }

        /**
         * Returning false tells the framework the menu was not changed here.
         */
        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            return false;
        }

    }
