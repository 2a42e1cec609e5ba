/*
 * Robolectric tests of the video browser that lists the phone's own videos. Each test registers a
 * fake media-store provider under MediaStore's authority, then opens the browser the way a user
 * does: from the main list's toolbar menu, building the browser from the intent the main screen
 * started. State carries across steps through the provider registration and the videos the app
 * stores in its database, which only a sync (the toolbar's update action) fills from the provider.
 * After each action the helpers wait for the app host to go idle, so background loading has
 * finished before anything is asserted.
 */
package com.lantabex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;

import com.lantabex.database.DAO.FindAllLocalVideoOnDemandDAO;
import com.lantabex.database.DAO.LocalVideoInsertDAO;
import com.lantabex.model.MediaFileInfo;
import com.lantabex.nativeplayer.PlayerActivityNewVersion;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * "Mis Videos": the phone's own videos, as VideoBrowserActivity lists them.
 */
@RunWith(RobolectricTestRunner.class)
public class MyVideosTest {

    /** The host's media store: it holds the given videos, /sdcard/Movies/<name>. */
    public static class PhoneVideos extends ContentProvider {
        /**
         * Row order follows this array, and each row's position doubles as its value for any
         * column other than name and path.
         */
        private final String[] names;

        PhoneVideos(String... names) {
            this.names = names;
        }

        /**
         * Builds one row per name with exactly the columns asked for and ignores selection and
         * sort order, so the caller gets the videos in the given order. For names {"clip.mp4"} and
         * projection {_ID, DISPLAY_NAME, DATA}, the single row is {0, "clip.mp4",
         * "/sdcard/Movies/clip.mp4"}. The projection must not be null, because its length sizes
         * each row.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(projection);
            for (int i = 0; i < names.length; i++) {
                Object[] row = new Object[projection.length];
                for (int c = 0; c < projection.length; c++) {
                    row[c] = projection[c].equals(MediaStore.Video.Media.DISPLAY_NAME) ? names[i]
                            : projection[c].equals(MediaStore.Video.Media.DATA) ? "/sdcard/Movies/" + names[i] : i;
                }
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        /**
         * Only query returns data; this and the write operations below return null or zero.
         */
        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    /**
     * The provider is registered before any activity is built, so every media query the browser
     * makes reaches it. getNextStartedActivity consumes the intent that the menu action started,
     * and the final idle wait lets the browser's first load finish.
     */
    private static VideoBrowserActivity openMyVideos(String... phoneVideos) {
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new PhoneVideos(phoneVideos));
        ListActivity main = Robolectric.buildActivity(ListActivity.class).setup().get();
        ((Toolbar) main.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_my_videos, 0);
        VideoBrowserActivity activity = Robolectric.buildActivity(VideoBrowserActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        AppHost.waitUntilIdle();
        return activity;
    }

    /** Names of that many phone videos: video0.mp4, video1.mp4, ... */
    private static String[] numbered(int count) {
        // For example, numbered(3) gives video0.mp4, video1.mp4 and video2.mp4.
        String[] names = new String[count];
        for (int i = 0; i < count; i++) {
            names[i] = "video" + i + ".mp4";
        }
        return names;
    }

    /**
     * Presses the toolbar's update action, which reads the provider into storage, and waits until
     * the resulting work and list refresh have run.
     */
    private static void sync(VideoBrowserActivity activity) {
        ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_update, 0);
        AppHost.waitUntilIdle();
    }

    @Test
    public void withoutStoragePermissionItAsksForItAndListsOnceGranted() {
        // One video is stored directly through the insert DAO before the browser opens. That way
        // something can be listed even though no sync ever reads "clip.mp4" from the provider.
        ArrayList<Map<String, String>> stored = new ArrayList<>();
        stored.add(MediaFileInfo.convertMediaInfoToMap("guardado.mp4", "/sdcard/guardado.mp4", "video", ""));
        new LocalVideoInsertDAO(stored);
        VideoBrowserActivity activity = openMyVideos("clip.mp4");

        // Storage permission is never granted in this test, so starting the browser must request
        // READ_EXTERNAL_STORAGE.
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        activity.onRequestPermissionsResult(VideoBrowserActivity.MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE,
                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});
        // The denial toast text is asserted exactly as the activity produces it.
        assertEquals("GET_ACCOUNTS Denied", ShadowToast.getTextOfLatestToast());

        // After the grant the list loads from storage, so the directly stored video shows up.
        activity.onRequestPermissionsResult(VideoBrowserActivity.MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE,
                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        AppHost.waitUntilIdle();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        MainScreenTest.row(list, "guardado.mp4");
    }

    @Test
    public void syncListsFiltersAndPlaysThePhoneVideos() {
        // Granting the permission up front means the browser lists without asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        VideoBrowserActivity activity = openMyVideos("clip.mp4", "viaje.mkv", "cumple.mp4");
        sync(activity);
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        assertEquals(3, list.getAdapter().getItemCount());
        MainScreenTest.row(list, "viaje.mkv");

        SearchView search = (SearchView) ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu()
                .findItem(R.id.action_search).getActionView();
        // Submitting "C" keeps clip.mp4 and cumple.mp4, whose c differs in case from the query. It
        // drops viaje.mkv, leaving 2 rows.
        search.setQuery("C", true);
        AppHost.waitUntilIdle();
        assertEquals("names that contain the query, in any case", 2, list.getAdapter().getItemCount());
        // Clearing the query without submitting it must still restore the full list.
        search.setQuery("", false);
        AppHost.waitUntilIdle();
        assertEquals("an emptied query shows them all again", 3, list.getAdapter().getItemCount());
        // The filter is applied again so that the tap below hits a row in the filtered list.
        search.setQuery("C", true);
        AppHost.waitUntilIdle();

        MainScreenTest.row(list, "cumple.mp4").performClick();
        // The play intent carries the DATA path the provider gave for that name.
        Intent played = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayerActivityNewVersion.class.getName(), played.getComponent().getClassName());
        assertEquals("/sdcard/Movies/cumple.mp4", played.getDataString());

        ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_rate, 0);
        Intent rate = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals(activity.getString(R.string.rate_url), rate.getDataString());
    }

    @Test
    public void everyVideoIsStoredWhenThereAreMoreThanOneBatch() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        sync(openMyVideos(numbered(60)));

        // The second argument selects a batch. A single sync of 60 videos fills batch 0 with 51
        // and batch 1 with the remaining 9 (51 + 9 = 60), and batch 2 is empty.
        assertEquals(51, new FindAllLocalVideoOnDemandDAO(1, 0).getResult().size());
        assertEquals("the last batch of 9 is stored too", 9, new FindAllLocalVideoOnDemandDAO(1, 1).getResult().size());
        assertTrue(new FindAllLocalVideoOnDemandDAO(1, 2).getResult().isEmpty());
    }

    @Test
    public void scrollingAfterASyncLoadsEachBatchOnce() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        VideoBrowserActivity activity = openMyVideos(numbered(120));
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // The browser lists only stored videos, and none are stored until a sync runs.
        assertEquals("nothing stored before the first sync", 0, list.getAdapter().getItemCount());
        sync(activity);
        assertEquals(51, list.getAdapter().getItemCount());

        // Each scroll to the last row loads the next batch: 51 becomes 101 (+50), then 120 (+19).
        // A third scroll finds nothing left and the count stays at 120.
        for (int expected : new int[]{101, 120, 120}) {
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            AppHost.waitUntilIdle();
            assertEquals(expected, list.getAdapter().getItemCount());
        }
        // Every position is bound into a fresh holder and its texts are collected. A set size of
        // 120 shows that no video was loaded twice across the batches.
        Set<String> shown = new HashSet<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, 0);
            list.getAdapter().bindViewHolder(holder, i);
            shown.add(MainScreenTest.texts(holder.itemView));
        }
        assertEquals("no video is listed twice", 120, shown.size());
    }
}
