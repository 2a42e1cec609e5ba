/*
 * Robolectric tests of the main screen against the local web served by AppHost. Each test sends a
 * link through InterceptorDeepLinkActivity or launches ListActivity, taps rows, menus and back,
 * waits for the app to go idle, then checks the toolbar title, the rows on screen, dialogs, toasts
 * and database tables. The static helpers open, rows, row, tap and texts are shared with other
 * tests. rows and texts read only the views attached to the list, so they see what is on screen
 * rather than the whole adapter.
 */
package com.lantabex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lantabex.app.activity_favorites;
import com.lantabex.database.DAO.FindAllFavorites;
import com.lantabex.database.DAO.VideoPlayListInsertDAO;
import com.lantabex.database.DatabaseHandler;
import com.lantabex.model.ObjectBasic;
import com.lantabex.model.VideoItem;
import com.lantabex.model.VideoPlayList;
import com.lantabex.nativeplayer.PlayerActivityNewVersion;
import com.lantabex.navigation.CustomItemNavegableAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * What the main screen does, driven as a user would: links, taps on the rows, menu and back.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /**
     * Both are served by AppHost: list.w3u holds the JSON playlist and list.m3u the EXTM3U one.
     */
    static final String JSON_LIST = AppHost.WEB + "list.w3u";
    static final String M3U_LIST = AppHost.WEB + "list.m3u";

    /** Sends a link as the browser would and lets the main screen handle it. */
    static ListActivity open(String link) {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE);
        // Checks that the manifest routes a browsable VIEW link to InterceptorDeepLinkActivity
        // before driving it.
        assertEquals(InterceptorDeepLinkActivity.class.getName(),
                RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(view, 0).activityInfo.name);
        Robolectric.buildActivity(InterceptorDeepLinkActivity.class, view).setup();
        // Robolectric records started activities without launching them, so the intent the
        // interceptor sent is taken and the main screen built from it.
        Intent toMainScreen = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ListActivity activity = Robolectric.buildActivity(ListActivity.class, toMainScreen).setup().get();
        AppHost.waitUntilIdle();
        return activity;
    }

    static String title(Activity activity, int toolbarId) {
        return ((Toolbar) activity.findViewById(toolbarId)).getTitle().toString();
    }

    static List<String> rows(RecyclerView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Each text is followed by a space, so the joined row is trimmed.
            rows.add(texts(list.getChildAt(i)).trim());
        }
        return rows;
    }

    /**
     * Returns the first attached row whose text contains the given text, so a short text can match
     * a longer name; on failure the message lists the rows seen.
     */
    static View row(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row with " + text + " in " + rows(list));
    }

    /** Taps the view of that id in the row that shows the text, then waits for the app. */
    static void tap(RecyclerView list, String text, int viewId) {
        row(list, text).findViewById(viewId).performClick();
        AppHost.waitUntilIdle();
    }

    /**
     * Walks the view tree depth first, appending each TextView's text and a space; other leaf
     * views add nothing.
     */
    static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText() + " ";
        }
        StringBuilder text = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                text.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return text.toString();
    }

    private static void back(ListActivity activity) {
        activity.onBackPressed();
        AppHost.waitUntilIdle();
    }

    /**
     * Opens the app database directly; the table name goes into the query as given.
     */
    private static long count(String table) {
        Cursor cursor = new DatabaseHandler(RuntimeEnvironment.getApplication()).getReadableDatabase()
                .rawQuery("SELECT count(*) FROM " + table, null);
        cursor.moveToFirst();
        long count = cursor.getLong(0);
        cursor.close();
        return count;
    }

    @Test
    public void addsPlaylistsByLinkInBothFormats() {
        // A first main screen is left stopped, so that restarting it later goes through onRestart.
        ActivityController<ListActivity> running = Robolectric.buildActivity(ListActivity.class).setup();
        running.pause().stop();
        open(JSON_LIST);
        ListActivity activity = open(M3U_LIST);

        List<String> rows = rows(activity.getRecyclerView());
        assertEquals(rows.toString(), 2, rows.size());
        assertTrue(texts(row(activity.getRecyclerView(), "Lista Prueba")).contains("Autor: Ana"));
        assertTrue(texts(row(activity.getRecyclerView(), "127.0.0.1")).contains("Autor: Anonimo"));

        // Coming back from stop calls controller.resume, which must pick up both lists added by
        // the other screens.
        running.restart().start().resume();
        AppHost.waitUntilIdle();
        assertEquals("the screen below shows them when it comes back", 2, running.get().getRecyclerView().getAdapter().getItemCount());
    }

    @Test
    public void unreachableOrUnsupportedLinkAddsNothingAndSaysSo() {
        // Port 1 on the loopback refuses the connection, so the download fails.
        String unreachable = "http://127.0.0.1:1/lista.m3u";
        open(unreachable);
        assertEquals("Hubo un error al sincronizar la lista " + unreachable + ".", ShadowToast.getTextOfLatestToast());

        ListActivity activity = open(AppHost.WEB + "bad.m3u");
        assertEquals("Hubo un error al sincronizar la lista " + AppHost.WEB + "bad.m3u.", ShadowToast.getTextOfLatestToast());
        // After both failures nothing is listed and the list table stays empty.
        assertEquals(0, activity.getRecyclerView().getAdapter().getItemCount());
        assertEquals(0, count("list"));
    }

    @Test
    public void browsesDownAndBackUp() {
        ListActivity activity = open(JSON_LIST);
        RecyclerView list = activity.getRecyclerView();

        tap(list, "Lista Prueba", R.id.cv);
        // The toolbar shows the stored name with an underscore, while the row shows it with a
        // space.
        assertEquals("Lista_Prueba", title(activity, R.id.toolbar));
        assertEquals(2, list.getAdapter().getItemCount());
        // The category row shows its element count, here 4.
        assertTrue(texts(row(list, "Noticias")).contains("4"));

        // Categories open from their card, native_cvg_ad, while playlists open from cv.
        tap(list, "Noticias", R.id.native_cvg_ad);
        assertEquals("Noticias", title(activity, R.id.toolbar));
        assertEquals(4, list.getAdapter().getItemCount());
        row(list, "Locales");
        row(list, "Canal Uno");
        row(list, "Web Uno");

        back(activity);
        assertEquals("Lista_Prueba", title(activity, R.id.toolbar));
        row(list, "Adultos");
        back(activity);
        // Level 1 takes the app name as title.
        assertEquals("Lantabex", title(activity, R.id.toolbar));
        back(activity);
        // Back at the top level finishes the screen.
        assertTrue(activity.isFinishing());
    }

    /** The main screen opened on the EXTM3U playlist's "Deportes" category, 25 videos. */
    /** The main screen opened on the JSON playlist's "Noticias" category. */
    static ListActivity openNoticias() {
        ListActivity activity = open(JSON_LIST);
        tap(activity.getRecyclerView(), "Lista Prueba", R.id.cv);
        tap(activity.getRecyclerView(), "Noticias", R.id.native_cvg_ad);
        return activity;
    }

    /**
     * Opens the EXTM3U list by its host-named row, then its Deportes category of 25 videos.
     */
    private static ListActivity openDeportes() {
        ListActivity activity = open(M3U_LIST);
        tap(activity.getRecyclerView(), "127.0.0.1", R.id.cv);
        tap(activity.getRecyclerView(), "Deportes", R.id.native_cvg_ad);
        return activity;
    }

    @Test
    public void scrollingToTheEndFetchesTheNextPage() {
        ListActivity activity = openDeportes();
        RecyclerView list = activity.getRecyclerView();
        // The first page is PAGINATION_ITEM_SIZE, 20 of the 25.
        assertEquals(20, list.getAdapter().getItemCount());

        list.scrollToPosition(19);
        // Scrolling past the last of the 20 rows asks for the next page.
        list.scrollBy(0, 100);
        AppHost.waitUntilIdle();
        assertEquals(25, list.getAdapter().getItemCount());

        // A second scroll to the end must not add a page beyond the 25 stored.
        list.scrollBy(0, 100000);
        AppHost.waitUntilIdle();
        assertEquals("all 25 are fetched, so no page follows", 25, list.getAdapter().getItemCount());
    }

    @Test
    public void playlistFromAnEarlierRunIsDownloadedAgainBeforeItOpens() {
        AnalyticsApplication app = (AnalyticsApplication) RuntimeEnvironment.getApplication();
        // Building the DAO stores the playlist without downloading it; mustRefreshList then
        // reports it as due for refresh.
        new VideoPlayListInsertDAO(new VideoPlayList("Lista_Prueba", JSON_LIST, "Ana", true, 0, 1, "", "JSON"));
        ListActivity activity = Robolectric.buildActivity(ListActivity.class).setup().get();
        AppHost.waitUntilIdle();
        assertTrue(app.mustRefreshList(JSON_LIST));

        // Clicked without waiting, so the sync dialog can be seen while the download is still
        // running.
        row(activity.getRecyclerView(), "Lista Prueba").findViewById(R.id.cv).performClick();
        ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(app.getString(R.string.synchronizing), shadowOf(dialog).getMessage().toString());

        AppHost.waitUntilIdle();
        assertFalse(dialog.isShowing());
        // Once opened the list is no longer due, and the toolbar and rows show its first level.
        assertFalse(app.mustRefreshList(JSON_LIST));
        assertEquals("Lista_Prueba", title(activity, R.id.toolbar));
        row(activity.getRecyclerView(), "Noticias");
        row(activity.getRecyclerView(), "Adultos");
    }

    @Test
    public void searchFiltersTheCurrentLevelByNamePrefix() {
        ListActivity activity = openDeportes();
        RecyclerView list = activity.getRecyclerView();
        List<String> whole = rows(list);

        SearchView search = (SearchView) ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu()
                .findItem(R.id.action_search).getActionView();
        // Submitting runs onQueryTextSubmit, which filters the current level by the query.
        search.setQuery("Deportes 1", true);
        AppHost.waitUntilIdle();

        assertEquals(10, list.getAdapter().getItemCount());
        for (String row : rows(list)) {
            assertTrue(row, row.startsWith("Deportes 1"));
        }

        // Clearing without submit goes through onQueryTextChange, which resets the level only on
        // empty text.
        search.setQuery("", false);
        AppHost.waitUntilIdle();
        // The whole level comes back in the same order.
        assertEquals(whole, rows(list));
    }

    @Test
    public void deletingAPlaylistRemovesItsCategoriesAndVideos() {
        ListActivity activity = open(JSON_LIST);
        RecyclerView list = activity.getRecyclerView();
        assertTrue(count("items") > 0);

        // The options icon opens a popup whose content view is the delete option's text.
        row(list, "Lista Prueba").findViewById(R.id.image_view_options).performClick();
        View option = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals("Eliminar lista", ((TextView) option).getText().toString());
        option.performClick();
        AppHost.waitUntilIdle();

        // Deleting the list also clears its categories and items from their tables.
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(0, count("list"));
        assertEquals(0, count("cat"));
        assertEquals(0, count("items"));
    }

    @Test
    public void parentalControlKeepsAMarkedCategoryClosedWhileOn() {
        ListActivity activity = open(JSON_LIST);
        RecyclerView list = activity.getRecyclerView();
        DatabaseHandler db = new DatabaseHandler(activity);
        // createCP turns parental control on, as the refused tap below shows; toggleCP later turns
        // it off.
        db.createCP("1234", "1");
        tap(list, "Lista Prueba", R.id.cv);

        tap(list, "Adultos", R.id.native_cvg_ad);
        // The refused tap keeps the playlist level open and shows the message from
        // showControlParentalMessage.
        assertEquals("Lista_Prueba", title(activity, R.id.toolbar));
        assertEquals("Control parental activado, desactivelo para ingresar a esta categoria.",
                shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        db.toggleCP();
        tap(list, "Adultos", R.id.native_cvg_ad);
        assertEquals("Adultos", title(activity, R.id.toolbar));
        row(list, "Noche");
    }

    @Test
    public void aReboundCardShowsNothingOfItsEarlierItem() {
        ListActivity activity = openNoticias();
        RecyclerView list = activity.getRecyclerView();
        CustomItemNavegableAdapter adapter = (CustomItemNavegableAdapter) list.getAdapter();
        // Chrome Uno is an item without an image.
        int noImage = list.getChildAdapterPosition(row(list, "Chrome Uno"));
        RecyclerView.ViewHolder card = adapter.createViewHolder(list, adapter.getItemViewType(noImage));
        ImageView image = card.itemView.findViewById(R.id.nativa_ad_image);
        // The card is given a picture first, as if it had shown another item.
        image.setImageResource(R.drawable.dragon_image);
        adapter.bindViewHolder(card, noImage);
        assertNull("the earlier item's picture is cleared", image.getDrawable());

        // A bare ObjectBasic, with every field unset, is appended and bound; the test passes if
        // binding it does not throw.
        adapter.getItems().add(new ObjectBasic());
        int other = adapter.getItemCount() - 1;
        adapter.bindViewHolder(adapter.createViewHolder(list, adapter.getItemViewType(other)), other);
    }

    @Test
    public void heartAddsAndRemovesAFavourite() {
        ListActivity activity = openNoticias();
        RecyclerView list = activity.getRecyclerView();
        View heart = row(list, "Canal Uno").findViewById(R.id.imgbtn_favorite);
        // The id is read from the adapter's element at the row's position, since favourites are
        // stored by video id.
        int id = ((VideoItem) ((com.lantabex.navigation.CustomItemNavegableAdapter) list.getAdapter()).getItems()
                .get(list.getChildAdapterPosition(row(list, "Canal Uno")))).getId();

        heart.performClick();
        // Drawables are compared by constant state, since getDrawable returns a new Drawable
        // object on each call.
        assertEquals(activity.getResources().getDrawable(R.drawable.ic_favorite_active).getConstantState(),
                heart.getBackground().getConstantState());
        List<java.util.Map> favourites = new FindAllFavorites().getListFavorites();
        assertEquals(1, favourites.size());
        // The favourite is stored with the video id as text under relationvideo.
        assertEquals(String.valueOf(id), favourites.get(0).get("relationvideo"));

        heart.performClick();
        assertEquals(activity.getResources().getDrawable(R.drawable.ic_favorite_not_active).getConstantState(),
                heart.getBackground().getConstantState());
        assertEquals(0, new FindAllFavorites().getListFavorites().size());
    }

    @Test
    public void favouritesScreenListsThemAndPlaysOne() {
        ListActivity activity = openNoticias();
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        toolbar.getMenu().performIdentifierAction(R.id.action_favorites, 0);
        Intent toFavourites = shadowOf(activity).getNextStartedActivity();
        // Built before any favourite is added, so the empty view shows.
        activity_favorites empty = Robolectric.buildActivity(activity_favorites.class, toFavourites).setup().get();
        assertEquals(View.VISIBLE, empty.findViewById(R.id.constraintLayout_emptyView).getVisibility());
        assertEquals(activity.getString(R.string.empty_favorite_list),
                ((TextView) empty.findViewById(R.id.txt_empty_view)).getText().toString());

        RecyclerView list = activity.getRecyclerView();
        row(list, "Canal Uno").findViewById(R.id.imgbtn_favorite).performClick();
        tap(list, "Locales", R.id.native_cvg_ad);
        // The second favourite comes from the Locales category one level down.
        row(list, "Canal Local").findViewById(R.id.imgbtn_favorite).performClick(); // no image

        // A fresh favourites screen from the same intent reads both favourites.
        activity_favorites favourites = Robolectric.buildActivity(activity_favorites.class, toFavourites).setup().get();
        AppHost.waitUntilIdle();
        RecyclerView favouriteRows = favourites.findViewById(R.id.recycleViewFavorite);
        assertEquals(View.GONE, favourites.findViewById(R.id.constraintLayout_emptyView).getVisibility());
        assertEquals(2, favouriteRows.getAdapter().getItemCount());
        row(favouriteRows, "Canal Local").findViewById(R.id.nativa_ad_image).performClick();

        // The started activity is looked up on the main screen, since the favourites listener set
        // in ListActivity.onCreate plays through touchLeafItem with the main screen as context.
        Intent played = shadowOf(activity).getNextStartedActivity();
        assertNotNull(played);
        assertEquals(PlayerActivityNewVersion.class.getName(), played.getComponent().getClassName());
        assertEquals(AppHost.WEB + "media/local.ts", played.getDataString());
    }

    @Test
    public void streamLinkOpensThePlayer() {
        String stream = AppHost.WEB + "media/canal.m3u8";
        // A stream link takes the play branch, which starts the player at once with the link as
        // its data.
        ListActivity activity = open(stream);

        Intent played = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayerActivityNewVersion.class.getName(), played.getComponent().getClassName());
        assertEquals(stream, played.getDataString());
    }
}
