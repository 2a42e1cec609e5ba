/*
 * Main browsing screen: a NavigatorElementsController loads the stored playlists level by level
 * and calls back through NavigationItemsView to retitle the toolbar, reset the grid, show or hide
 * the single progress dialog and play a chosen video. onCreate starts navigation, then reads the
 * extras set by InterceptorDeepLinkActivity. An add-list action downloads the playlist through
 * PlayListHandler and restarts navigation when it ends, while a play action sends the link
 * straight to the player. Back, restart and search are forwarded to the controller, which keeps
 * the current level.
 */
package com.lantabex;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import com.lantabex.app.activity_favorites;
import com.lantabex.model.ObjectBasic;
import com.lantabex.model.VideoItem;
import com.lantabex.nativeplayer.HandlerReproduceVideoInstance;
import com.lantabex.navigation.NavigationItemsView;
import com.lantabex.navigation.NavigatorElementsController;
import com.lantabex.service.PlayListHandler;
import com.lantabex.util.Utils;
import com.lantabex.widget.ListActionListener;

import java.util.List;

/**
 * Pantalla principal: navega las listas guardadas nivel por nivel y atiende los links que recibe
 * InterceptorDeepLinkActivity.
 */
public class ListActivity extends AppCompatActivity implements NavigationItemsView {

    /**
     * Page size handed to the controller; a category of 25 videos first shows 20 and fetches the
     * other 5 when the grid is scrolled to its end.
     */
    private static final int PAGINATION_ITEM_SIZE = 20;

    private NavigatorElementsController controller;
    private RecyclerView recyclerView;
    private Toolbar toolbar;
    /** One dialog for loading and synchronizing, so hiding one never leaves the other showing. */
    private ProgressDialog progressDialog;
    /**
     * Read once in onCreate; its negation goes both to the controller and to every
     * ReproduceVideoParams built in touchLeafItem.
     */
    private boolean premium;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        recyclerView = findViewById(R.id.recycler_view);

        // The cast needs AnalyticsApplication to be the app's application class, or onCreate
        // throws ClassCastException.
        premium = ((AnalyticsApplication) getApplication()).isPremium();
        controller = new NavigatorElementsController(this, this, PAGINATION_ITEM_SIZE, !premium);
        // Runs before the link extras are read, so the stored lists show while a new one
        // downloads; the add-list branch calls it again once the download ends.
        controller.startNavigation();

        // Only play does anything: a video tapped on the favourites screen is played through this
        // activity's touchLeafItem, so the player is started from here.
        activity_favorites.setListActionListener(new ListActionListener() {
            @Override
            public void goToCategory(Object object, boolean viewUpdated) {
            }

            @Override
            public void goToSubCategory(Object object, boolean viewUpdated) {
            }

            @Override
            public void deletePlayList(Object object, int position) {
            }

            @Override
            public void playCast(Object object) {
            }

            @Override
            public void goToVideo(Object object, boolean viewUpdated) {
            }

            @Override
            public void play(Object object) {
                touchLeafItem((VideoItem) object);
            }

            @Override
            public boolean activeParental() {
                return false;
            }

            @Override
            public void purchase(Object object) {
            }
        });

        // Both extras are null on a plain launch; equals on the constant then fails in both
        // branches, so only navigation runs.
        String url = getIntent().getStringExtra(InterceptorDeepLinkActivity.PARAMS_URL);
        String action = getIntent().getStringExtra(InterceptorDeepLinkActivity.PARAMS_ACTION);
        if (InterceptorDeepLinkActivity.ACTION_ADD_LIST.equals(action)) {
            // Shown before the task starts and hidden in onFinish, which also reloads the levels
            // so the new list appears.
            showProgressDialog(getString(R.string.downloading_playlist));
            PlayListHandler playListHandler = new PlayListHandler(this, new PlayListHandler.PlayListHandlerListener() {
                @Override
                public void onFinish() {
                    hideProgressDialog();
                    controller.startNavigation();
                }
            });
            playListHandler.add(new PlayListHandler.PlayListAction(url, PlayListHandler.EPlayListAction.INSERT, null));
            // The action must be queued with add before startTasksList runs the queue.
            playListHandler.startTasksList();
        } else if (InterceptorDeepLinkActivity.ACTION_PLAY_VIDEO.equals(action)) {
            // The link becomes a one-off VideoItem and takes the same playback path as a tapped
            // row.
            touchLeafItem(new VideoItem(url, url, false, null, null, null, null, null, false, false, true, null, null));
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // onRestart follows only a stop, so lists added by another ListActivity while this one was
        // hidden show up when it returns.
        controller.resume();
    }

    @Override
    public void onBackPressed() {
        // super is not called: the controller moves one level up and, at the top, calls
        // handleBackToUpestLevel, which finishes the activity.
        controller.upLevel();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.home, menu);
        SearchView searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                controller.updateWithSearchText(query);
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Typing does not filter; only clearing the field sends the empty text, which
                // brings back the whole level.
                if (newText.isEmpty()) {
                    controller.updateWithSearchText(newText);
                }
                return false;
            }
        });
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_favorites) {
            startActivity(new Intent(this, activity_favorites.class));
            return true;
        } else if (item.getItemId() == R.id.action_my_videos) {
            startActivity(new Intent(this, VideoBrowserActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void decorateViewByLevel(int level, ObjectBasic objectSelected, List<ObjectBasic> resultList) {
        // Level 1 is the root and takes the app name, so objectSelected is not read there; deeper
        // levels show the selected element's name.
        toolbar.setTitle(level == 1 ? getString(R.string.app_name) : objectSelected.getName());
        // A staggered grid keeps the previous level's column heights when its adapter changes, and
        // lays the new level out below them: each level gets a fresh grid, whose adapter adds the
        // paging listener again.
        recyclerView.clearOnScrollListeners();
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
    }

    @Override
    public void touchLeafItem(ObjectBasic objectBasic) {
        VideoItem item = (VideoItem) objectBasic;
        // An empty user agent is passed on as null, so the player sees one value for none.
        String userAgent = item.getUserAgent() == null || item.getUserAgent().isEmpty() ? null : item.getUserAgent();
        // The tracking string is the controller's chain for the current level with the video name
        // appended.
        HandlerReproduceVideoInstance.getInstance().play(this, item.getIsEmbed(),
                new HandlerReproduceVideoInstance.ReproduceVideoParams(item.getUrl(), userAgent, item.getReferer(), null,
                        item.getImageUrl(), item.getPlayInNativePlayer(), item.getName(), !premium, null,
                        item.getPlayerType(), item.getWebviewType(), controller.getChainTracking() + item.getName()));
    }

    @Override
    public void handleBackToUpestLevel() {
        finish();
    }

    @Override
    public void showLoadingDialog() {
        showProgressDialog("Cargando...");
    }

    @Override
    public void hideLoadingDialog() {
        hideProgressDialog();
    }

    @Override
    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    @Override
    public void showControlParentalMessage() {
        Utils.showInfoDialog(this, "Control parental activado, desactivelo para ingresar a esta categoria.");
    }

    /**
     * Created on first use and then reused; not cancelable, so Back cannot dismiss it while a
     * download or sync runs.
     */
    public ProgressDialog getProgressDialog() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
        }
        return progressDialog;
    }

    public void showProgressDialog(String message) {
        getProgressDialog().setMessage(message);
        getProgressDialog().show();
    }

    public void hideProgressDialog() {
        // Hiding may come before any show, when the dialog does not exist yet.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
