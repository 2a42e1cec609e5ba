/*
 * Shows the device's videos in a paged list that the user can search, play and resync. Each
 * LoadRecyclerView run reads the next stored page through FindAllLocalVideoOnDemandDAO in the
 * background, filters it by searchQuery and swaps the result into mediaList on the UI thread. The
 * sync menu runs MediaAsyncTask, which runs DeleteLocalVideoDAO, scans MediaStore and stores rows
 * in batches through LocalVideoInsertDAO, then resets paging and reloads. page, fullList, demand,
 * searchQuery and mediaList are shared by the UI thread and these tasks. The first load waits for
 * the storage permission check.
 */
package com.lantabex;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.lantabex.database.DAO.DeleteLocalVideoDAO;
import com.lantabex.database.DAO.FindAllLocalVideoOnDemandDAO;
import com.lantabex.database.DAO.LocalVideoInsertDAO;
import com.lantabex.model.MediaFileInfo;
import com.lantabex.nativeplayer.PlayerActivityNewVersion;
import com.lantabex.util.Utils;
import com.lantabex.widget.ListActionListener;
import com.lantabex.widget.LoadMoreListener;
import com.lantabex.widget.MediaInfoAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class VideoBrowserActivity extends AppCompatActivity {
    private static final String TAG = "VideoBrowseActivity";
    private Cursor cursor;
    private int columnIndex;
    private MediaInfoAdapter adapter;
    private RecyclerView mRecyclerView;
    private String searchQuery;
    Toolbar toolbar;
    ProgressDialog progressDialog;
    /**
     * The adapter's backing list once initializeList runs; LoadRecyclerView replaces its contents
     * on the UI thread, and a sync or an emptied search clears it before reloading.
     */
    private List<Map<String, String>> mediaList = new ArrayList<>();
    private List<Map<String, String>> mediaListBackup = new ArrayList<>();
    /**
     * Set by LoadRecyclerView when a page comes back short; while true, scroll-triggered loads
     * stop.
     */
    private boolean fullList = false;
    /**
     * False while a LoadRecyclerView task is running, so scrolling cannot start a second load
     * until onPostExecute sets it back to true.
     */
    private boolean demand = true;
    // The next row of local_video to load; each row holds one stored batch of videos.
    private int page = 0;
    /**
     * Set to "video" by the sync menu item and passed to MediaAsyncTask, which only scans when it
     * matches "video".
     */
    String type = "";
    /**
     * Called by the adapter as the user scrolls; it only starts a load when more pages may exist
     * and no load is running.
     */
    LoadMoreListener loadMoreListener = new LoadMoreListener() {
        @Override
        public void onLoadMore() {
            if (!fullList && demand) {
                new LoadRecyclerView(mediaList).execute();
            }
        }
    };
    ListActionListener listActionListener = new ListActionListener() {
        @Override
        public void goToCategory(Object object, boolean goToItem) {

        }

        @Override
        public void goToSubCategory(Object object, boolean goToItem) {

        }

        @Override
        public void goToVideo(Object object, boolean goToItem) {

        }

        @Override
        public void deletePlayList(Object object, int position) {

        }

        @Override
        public void play(Object object) {
            // The adapter hands back one entry of mediaList, so it is expected to carry the
            // "file_path" and "file_name" keys.
            Map<String, String> playObject = (Map<String, String>) object;
            // For "clip.mp4" the extension passed is "mp4"; a name without a dot is passed whole.
            playVideo(VideoBrowserActivity.this, playObject.get("file_path"),
                    PlayerActivityNewVersion.inferContentType(new Uri.Builder().path(playObject.get("file_path")).build(), playObject.get("file_name")
                            .substring(playObject.get("file_name").lastIndexOf(".") + 1)),
                    playObject.get("file_name"));
        }

        @Override
        public void playCast(Object object) {

        }

        @Override
        public boolean activeParental() {
            return false;
        }

        @Override
        public void purchase(Object o) {

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_browser);
        mRecyclerView = findViewById(R.id.recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        setupActionBar();
        toolbar.setTitle("Mis Videos");
        toolbar.setNavigationIcon(R.drawable.ic_chevron_left_black_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The initial load runs here when the permission check passes at creation, else once the
        // permission is granted.
        if (checkPermissionREAD_EXTERNAL_STORAGE(this)) {
            new LoadRecyclerView(mediaList).execute();
        }

    }

    /**
     * Runs once, on the first finished load; the adapter keeps the mediaList reference, so later
     * loads only need notifyDataSetChanged.
     */
    public void initializeList() {
        adapter = new MediaInfoAdapter(this, mRecyclerView, mediaList, loadMoreListener, listActionListener);
        mRecyclerView.setAdapter(adapter);
    }

    /**
     * The path becomes the Intent data URI, and the inferred content type and the title travel as
     * extras next to fixed ones.
     */
    public void playVideo(Context context, String path, int contentType, String title) {

        startActivity(new Intent(context, PlayerActivityNewVersion.class).setData(Uri.parse(path))
                .putExtra("content_id", "REpo")
                .putExtra("content_type", contentType)
                .putExtra("provider", "")
                .putExtra("referer", "")
                .putExtra("origin", "")
                .putExtra("xtra", "")
                .putExtra("isHost", "false")
                .putExtra("content_name", title));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.video_browser_menu, menu);

        // Sync runs MediaAsyncTask, whose onPostExecute reloads the list from the first page.
        menu.findItem(R.id.action_update).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                type = "video";
                new MediaAsyncTask().execute(type);
                // Returning false leaves the item unconsumed, so normal menu handling still runs
                // after the sync starts.
                return false;
            }
        });
        MenuItem menuItem = menu.findItem(R.id.action_search);
        MenuItem rate = menu.findItem(R.id.action_rate);
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(menuItem);
        ImageView searchButton = searchView.findViewById(R.id.search_button);
        searchButton.setImageResource(R.drawable.ic_action_tool);

        searchView.setQueryHint("Buscar");

        rate.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                openURLinBrowser();
                return false;
            }
        });
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextSubmit(String s) {
                Log.d("QueryText", "Submitted");
                // The query is kept for every later load, including scroll loads, until the search
                // text is emptied.
                searchQuery = s;

                // mediaList is not cleared here, so the filter applies to the rows already shown
                // plus the next page.
                new LoadRecyclerView(mediaList).execute();

                return true;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                // An emptied query shows the whole list again, read afresh from the first row.
                if (s.isEmpty() && searchQuery != null) {
                    searchQuery = null;
                    mediaList.clear();
                    page = 0;
                    fullList = false;
                    new LoadRecyclerView(mediaList).execute();
                }
                return true;
            }
        });


        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Must run before onCreate touches toolbar, since this is where the field is assigned.
     */
    private void setupActionBar() {
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Mis Videos");
        setSupportActionBar(toolbar);
    }

    public void openURLinBrowser() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.rate_url)));
        startActivity(intent);
    }

    /**
     * Walks every MediaStore video row, builds one map per file with a small thumbnail, and hands
     * the maps to LocalVideoInsertDAO in batches; the caller uses only the stored rows, not the
     * returned list.
     */
    private List<Map<String, String>> parseAllVideo(String type) {
        List<Map<String, String>> list = new ArrayList<>();
        Cursor videoCursor = null;
        try {
            String[] proj = {
                    MediaStore.Video.Media._ID,
                    MediaStore.Video.Media.DATA,
                    MediaStore.Video.Media.DISPLAY_NAME,
                    MediaStore.Video.Media.SIZE
            };

            // No selection or sort order is given, so every external video is read in the
            // provider's order.
            videoCursor = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, proj, null, null, null);
            // A null cursor fails here, and the exception is caught below like any other scan
            // failure.
            int count = videoCursor.getCount();

            Log.d("No of video", "" + count);
            int countSegment = 0;
            for (int i = 0; i < count; i++) {
                int columnIndex = videoCursor.getColumnIndexOrThrow(MediaStore.Video.Media.DISPLAY_NAME);
                videoCursor.moveToPosition(i);
                String displayName = videoCursor.getString(columnIndex);


                columnIndex = videoCursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
                videoCursor.moveToPosition(i);
                String absolutePath = videoCursor.getString(columnIndex);

                // The MINI_KIND frame is scaled to 80 by 50 before being turned into a string,
                // which keeps each stored entry small.
                String img = Utils.bitMapToString(ThumbnailUtils.extractThumbnail
                        (ThumbnailUtils.createVideoThumbnail(absolutePath, MediaStore.Images.Thumbnails.MINI_KIND),
                                80, 50));

                list.add(MediaFileInfo.convertMediaInfoToMap(displayName, absolutePath, type, img));

                // Store the collected entries in batches and start a new batch
                if (i == count - 1 || countSegment == 50) {
                    // countSegment is reset to 0 and then incremented on the same pass, so the
                    // first batch holds 51 entries (i = 0 to 50) and later ones 50; the last pass
                    // stores the rest. For example, 120 videos give batches of 51, 50 and 19.
                    new LocalVideoInsertDAO(list);
                    list.clear();
                    countSegment = 0;
                }
                countSegment++;
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (videoCursor != null) videoCursor.close();
        }

        // After a full scan this list is empty, because the last pass clears it; only an early
        // failure leaves entries here.
        return list;
    }


    /**
     * Each call creates a new dialog and replaces the reference that hideProgressDialog dismisses.
     */
    public void showProgressDialog(String msg) {
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage(msg);
        progressDialog.setIndeterminate(true);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
    }

    /**
     * Assumes showProgressDialog ran first; MediaAsyncTask shows the dialog in onPreExecute before
     * hiding it here.
     */
    public void hideProgressDialog() {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public class MediaAsyncTask extends AsyncTask<String, Void, Integer> {
        @Override
        protected void onPreExecute() {
            showProgressDialog(getResources().getString(R.string.synchronizing_local));
        }

        @Override
        protected Integer doInBackground(String... params) {
            Integer response = 0;
            // Any value other than "video", in any letter case, skips the scan and the task
            // returns 0.
            String type = params[0];
            try {

                // DeleteLocalVideoDAO runs before any new batch is stored, so the scan cannot add
                // to rows from an earlier sync.
                new DeleteLocalVideoDAO();

                if (type.equalsIgnoreCase("video")) {
                    parseAllVideo(type);
                    response = 1;
                }
            } catch (Exception e) {
                e.printStackTrace();
                response = 0;
            }
            return response;
        }

        @Override
        protected void onPostExecute(final Integer result) {
            hideProgressDialog();

            // Clearing first makes the reload start with the first row and rebuild the list from
            // the local table. The scan result is ignored, so the reload runs even when the scan
            // failed.
            mediaList.clear();
            page = 0;
            fullList = false;
            new LoadRecyclerView(mediaList).execute();

        }
    }

    /**
     * Loads one more page per run. The new rows are added after the rows already shown, the whole
     * list is filtered, and the result replaces mediaList.
     */
    public class LoadRecyclerView extends AsyncTask<String, Void, Integer> {
        List<Map<String, String>> list = new ArrayList<>();

        public LoadRecyclerView(List<Map<String, String>> l) {
            // Every caller here passes mediaList, the adapter's backing list. The rows are added
            // to and removed from a copy in the background, and the copy is handed to the
            // adapter's list on the UI thread in onPostExecute.
            list = new ArrayList<>(l);
        }

        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before the background work, so the scroll listener is blocked
            // before the page counter moves.
            demand = false;
        }

        @Override
        protected Integer doInBackground(String... params) {
            // One row per load, the next one not loaded yet.
            int offset = page++;
            // FindAllLocalVideoOnDemandDAO is given 1 and the current offset.
            List<Map<String, String>> rows = new FindAllLocalVideoOnDemandDAO(1, offset).getResult();
            list.addAll(rows);

            // The filter covers all rows in the copy, not only the new page. It is a
            // case-insensitive substring match: "Cat" keeps "my_cat.mp4".
            if (searchQuery != null && searchQuery.length() > 0) {
                for (int i = 0; i < list.size(); i++) {
                    String fileName = list.get(i).get("file_name").toLowerCase();
                    String query = searchQuery.toLowerCase();
                    Log.d("aux",fileName);
                    Log.d("ser",query);
                    if (!fileName.contains(query)) {
                        Log.d("Remove",fileName);
                        // After a removal the next entry moves to index i, so stepping i back
                        // keeps it from being skipped.
                        list.remove(i);
                        i--;
                    }
                }
                // Only logs the names that passed the filter; the list is not changed.
                for (int i = 0; i < list.size(); i++) {
                    String name = list.get(i).get("file_name");
                    Log.d("List", name == null ? "empty" : name);
                }
            }

            // Fewer than 50 new rows marks the list as complete, until a sync or an emptied search
            // reads the list afresh.
            if (rows.size() < 50)
                fullList = true;

            // The result is always 1 and onPostExecute does not read it.
            return 1;
        }

        @Override
        protected void onPostExecute(final Integer result) {
            // The filtered copy replaces the shown rows, so a search can shrink the visible list.
            mediaList.clear();
            mediaList.addAll(list);
            if (adapter == null) {
                initializeList();
            } else {
                adapter.notifyDataSetChanged();
            }
            // adapter is set by this point on both branches; setLoaded runs after each load, and
            // demand is reset last so scrolling can request the next page.
            adapter.setLoaded();
            demand = true;
        }
    }


    /**
     * The same code is used when asking for the permission and when matching the answer in
     * onRequestPermissionsResult.
     */
    public static final int MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE = 123;

    /**
     * Returns true only when the permission is already held or the device runs below Android M.
     * Otherwise it starts a request and returns false, and the first load then waits for
     * onRequestPermissionsResult.
     */
    public boolean checkPermissionREAD_EXTERNAL_STORAGE(
            final Context context) {
        int currentAPIVersion = Build.VERSION.SDK_INT;
        if (currentAPIVersion >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(context,
                    Manifest.permission.READ_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                // When Android says to explain the request first, the dialog asks; otherwise the
                // system prompt is shown directly.
                if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) context,
                        Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    showDialog("External storage", context,
                            Manifest.permission.READ_EXTERNAL_STORAGE);

                } else {
                    ActivityCompat
                            .requestPermissions(
                                    (Activity) context,
                                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                                    MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE);
                }
                // False means nothing loads yet; loading resumes only if the user grants the
                // permission.
                return false;
            } else {
                return true;
            }

        } else {
            return true;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE: {
                // An empty result means the request was interrupted, and it is treated like a
                // denial: the list stays unloaded.
                if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(this, "GET_ACCOUNTS Denied",
                            Toast.LENGTH_SHORT).show();
                } else {
                    // Grant loads the first page, which is the load onCreate skipped.
                    new LoadRecyclerView(mediaList).execute();
                }
                break;
            }
            default:
                // Other request codes go to the default handling.
                super.onRequestPermissionsResult(requestCode, permissions,
                        grantResults);
        }
    }

    /**
     * If the user cancels instead of pressing the positive button, no request is made and the list
     * stays empty until the activity checks again.
     */
    public void showDialog(final String msg, final Context context,
                           final String permission) {
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(context);
        alertBuilder.setCancelable(true);
        alertBuilder.setTitle("Permission necessary");
        alertBuilder.setMessage(msg + " permission is necessary");
        alertBuilder.setPositiveButton(android.R.string.yes,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Uses the storage request code whatever permission is passed, so the
                        // answer is handled in the storage branch of onRequestPermissionsResult.
                        ActivityCompat.requestPermissions((Activity) context,
                                new String[]{permission},
                                MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE);
                    }
                });
        AlertDialog alert = alertBuilder.create();
        alert.show();
    }

}
