/*
 * Lists the device's video folders as albums and opens one when it is tapped. onCreateView queries
 * MediaStore for video rows sorted by folder display name and hands the cursor to AlbumLoadTask.
 * On a background thread the task turns the rows into one AlbumInfo per distinct, non-empty folder
 * name, counting each folder's videos with a second query. Back on the UI thread it fills the
 * adapter and attaches it to the grid or the list. The "viewby" preference chooses which of the
 * two is visible and which gets the adapter, and a tap passes the folder name at that position to
 * MainPagerActivity.
 */
package app.media.ui;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

import app.gallery.model.AlbumInfo;
import app.gallery.ui.AlbumAdapter;

import mivero.videodownloader.matedownloader.tubeplayerhd.R;
import mivero.videodownloader.matedownloader.tubeplayerhd.videoplayermodule.FrontViews.activity.MainPagerActivity;

import java.util.ArrayList;

public class AlbumFragment extends Fragment implements AdapterView.OnItemClickListener {

    /**
     * Folder names already turned into albums. doInBackground checks it to keep one album per name
     * and appends to it. It is reset only in onCreateView.
     */
    public ArrayList<String> bucketNames;
    /**
     * Albums currently shown, replaced by the task's result in onPostExecute. onItemClick indexes
     * it by adapter position, so its order must match adapter.items.
     */
    public ArrayList<AlbumInfo> buckets;
    public GridView gridView;
    public AlbumAdapter adapter;
    public ListView listView;
    public ProgressBar progressBar;
    /**
     * The "prefsortby" preferences, whose "viewby" key decides between grid and list both here and
     * in onPostExecute.
     */
    public SharedPreferences prefs;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rView=inflater.inflate(R.layout.activity_album, container, false);
       gridView = (GridView) rView. findViewById(R.id.fragment_create_gallery_listview);
        listView = (ListView) rView. findViewById(R.id.list_folder);
        progressBar = (ProgressBar) rView.findViewById(R.id.loading);
         SharedPreferences.Editor sortByEditor;
        prefs = getActivity().getSharedPreferences("prefsortby", Context.MODE_PRIVATE);
        sortByEditor = prefs.edit();
        buckets = new ArrayList<>();
        bucketNames = new ArrayList<>();
        try {
            // The task looks up each column by name, so the order of this array does not matter.
            final String[] columns = {MediaStore.Video.Media.BUCKET_ID
                    , MediaStore.Video.Media.BUCKET_DISPLAY_NAME
                    , MediaStore.Video.Media.DATE_TAKEN
                    , MediaStore.Video.Media.DATA};
            Uri baseUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            Cursor cursor = getActivity().getContentResolver().query(
                    baseUri
                    , columns
                    , MediaStore.Video.Media.BUCKET_ID + " OR " + MediaStore.Video.Media.BUCKET_DISPLAY_NAME
                    , null
                    , MediaStore.Video.Media.BUCKET_DISPLAY_NAME + " ASC");
            // The count is read before the task, which closes the cursor on its own thread.
            Log.v("ListingImages", " query count=" + cursor.getCount());
            // The task takes over the cursor and closes it, so it must not be touched here
            // afterwards.
            new AlbumLoadTask().execute(cursor);
        } catch (Exception e) {
            // A failed query or task start is only logged. The progress bar then never appears and
            // neither view gets an adapter.
            e.printStackTrace();
        }
        Handler handler = new Handler();


        // A stored "grid" in any letter case shows the grid. Any other value, including the ""
        // default when the key is missing, shows the list.
        if (prefs.getString("viewby", "").equalsIgnoreCase("grid")) {
            gridView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        } else
        {
            gridView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);

        }
        return rView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }


    /**
     * Loads albums off the UI thread. It reads and writes the fragment's bucketNames, progressBar,
     * adapter, buckets and prefs directly.
     */
    @SuppressLint("StaticFieldLeak")
    public class AlbumLoadTask extends AsyncTask<Cursor, Void, ArrayList<AlbumInfo>> {


        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // Shown before the background work starts and hidden again in onPostExecute.
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public ArrayList<AlbumInfo> doInBackground(Cursor... cursors) {
            Cursor cursor = cursors[0];
            ArrayList<AlbumInfo> buckets = new ArrayList<>();
            if (cursor.moveToFirst()) {
                int bucketColumn = cursor.getColumnIndex(MediaStore.Video.Media.BUCKET_DISPLAY_NAME);
                int dateTakenColumn = cursor.getColumnIndex(MediaStore.Video.Media.DATE_TAKEN);
                int imagePathColumn = cursor.getColumnIndex(MediaStore.Video.Media.DATA);
                int bucketIdColumn = cursor.getColumnIndex(MediaStore.Video.Media.BUCKET_ID);

                // Rows come sorted by folder name, and the bucketNames check keeps only the first
                // row per name. For example, rows Camera, Camera, Download give two albums, Camera
                // and Download. Rows with a null or empty name are skipped.
                do {
                    String folderName = cursor.getString(bucketColumn);
                    String date = cursor.getString(dateTakenColumn);
                    String path = cursor.getString(imagePathColumn);
                    int bucketId = cursor.getInt(bucketIdColumn);

                    if (folderName != null && folderName.length() > 0 && !bucketNames.contains(folderName)) {
                        AlbumInfo _album = new AlbumInfo();
                        _album.name = folderName;
                        // Runs one extra MediaStore query for each new folder, still on the
                        // background thread.
                        _album.count = getBucketCount(folderName);

                        bucketNames.add(folderName);
                        buckets.add(_album);
                    }
                }
                while (cursor.moveToNext());
            }
            cursor.close();
            cursors[0].close();
            return buckets;
        }

        @Override
        public void onPostExecute(ArrayList<AlbumInfo> albumInfos) {
            super.onPostExecute(albumInfos);
            progressBar.setVisibility(View.GONE);
            // Replaces the fragment's buckets field. Inside doInBackground the local of the same
            // name hides it.
            buckets = albumInfos;

            // With zero albums no adapter is attached, so both views stay empty.
            if (buckets.size() > 0) {
                // The adapter is created once and reused when the task runs again.
                if (adapter == null) {
                    adapter = new AlbumAdapter(getActivity());
                } else {
                    adapter.notifyDataSetChanged();
                }

                // Clearing and refilling keeps adapter.items in the same order as buckets, which
                // onItemClick depends on.
                adapter.items.clear();
                if (buckets != null) {
                    adapter.items.addAll(buckets);
                }
                adapter.notifyDataSetChanged();
                if (prefs.getString("viewby", "").equalsIgnoreCase("grid")) {
                    gridView.setAdapter(adapter);
                    gridView.setOnItemClickListener(AlbumFragment.this);
                } else {
                    listView.setAdapter(adapter);
                    listView.setOnItemClickListener(AlbumFragment.this);

                }
            }
        }

        /**
         * Counts videos whose folder display name equals the given name, using a second MediaStore
         * query. Folders with the same name in different places are therefore counted together.
         * Returns 0 when the query finds nothing or throws.
         */
        private int getBucketCount(String bucketname) {
            int count = 0;
            try {
                ContentResolver cr = getActivity().getContentResolver();
                Uri videoUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;


                // The sort order does not change the count. The query only serves getCount().
                Cursor cursor = cr.query(videoUri, null, MediaStore.Video.Media.BUCKET_DISPLAY_NAME + "=?", new String[]{bucketname}, MediaStore.Video.Media.DATE_TAKEN + " DESC");
                if (cursor.getCount() > 0) {
                    count = cursor.getCount();
                    cursor.close();
                } else {
                    cursor.close();
                }
            } catch (Exception e) {
                e.printStackTrace();

            }
            return count;
        }

    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(getActivity(), MainPagerActivity.class);

        // The position maps straight onto buckets because the adapter was filled from it in the
        // same order. The folder name goes to the next screen under the "bucketname" extra.
        intent.putExtra("bucketname", buckets.get(position).name);


        startActivity(intent);

    }
}
