/*
 * Drives a drill-down browser over playlists, categories and videos, keeping the path from the
 * root to the current item as a stack inside NavigationState. Moves such as downLevel, upLevel,
 * resume, updateWithSearchText and startNavigation end in initStateForItem, which fetches the
 * first page synchronously from the repository and builds a fresh adapter for the view.
 * loadMoreItems later appends further pages through repository callbacks, and
 * hashMoreElementsToFetch compares the fetched count with the item's declared count. Native ad
 * entries may be appended to a page but are never counted as fetched elements. Favourites are
 * cached in a list that is dropped and lazily reloaded after each add or delete.
 */
package com.lantabex.navigation;

import android.content.Context;

import com.lantabex.database.DAO.DeleteItemsFavorite;
import com.lantabex.database.DAO.InsertFavoriteVideo;
import com.lantabex.model.ObjectBasic;
import com.lantabex.model.VideoCategory;
import com.lantabex.model.VideoItem;
import com.lantabex.model.VideoPlayList;

import java.util.List;
import java.util.Map;
import java.util.Stack;

/**
 * Passed as the listener to each adapter built in refreshView, so the adapter can report item
 * touches and paging back to this controller.
 */
public class NavigatorElementsController implements NavigationItemListener {

    private Context context;
    private NavigationItemsView view;
    /**
     * Page size for child queries; the root playlist query takes no page size.
     */
    private int paginationItemSize;

    private CustomItemNavegableAdapter adapter;
    private NavigationItemRepository itemRepository;
    private NativeAdHandler nativeAdHandler;
    /**
     * True from the start of a fetch until its page has been counted; readable through
     * isLoadingItems.
     */
    private boolean loadingItems;
    /**
     * Lazily filled cache of favourite rows; null means it must be reloaded from the repository on
     * next use.
     */
    private List<Map> allFavoritos;

    /**
     * Holds the navigation stack, page counter, fetched count, search text, root parent id and
     * tracking chain; setState swaps all of them at once.
     */
    private NavigationState state;

    public NavigatorElementsController(Context context, NavigationItemsView view, int paginationItemSize, boolean enableAdsToInject) {
        super();
        this.context = context;
        this.view = view;
        this.paginationItemSize = paginationItemSize;

        itemRepository = new NavigationItemRepositoryDB();
        nativeAdHandler = new NativeAdHandler(context, enableAdsToInject);
        state = new NavigationState();
    }

    private Stack<ObjectBasic> getNavStack() {
        return state.getNavStack();
    }

    @Override
    public void downLevel(final ObjectBasic navItem) {
        if (isVideo(navItem)) {
            view.touchLeafItem(navItem);
            return;
        }

        // A null parental flag counts as not requiring parental control.
        boolean requiereControlParental = (isCategory(navItem) && ((VideoCategory) navItem).getParental() != null
                && ((VideoCategory) navItem).getParental().booleanValue());

        if (requiereControlParental && itemRepository.isControlParentalActivated(context)) {
            view.showControlParentalMessage();
            return;
        }

        // Pushed before loading so that loadMoreItems and hashMoreElementsToFetch, which read the
        // stack top, see this item.
        getNavStack().push(navItem);
        // Siempre que sea una lista de videos, sera el root para las demas listas

        if(isPlayList(navItem)){
            // The playlist URL is kept as root parent id and passed to every category child query
            // below it; moving up does not restore an earlier value.
            state.setRootParentId(((VideoPlayList) navItem).getUrl());
        }

        // Restarts paging at the first page and clears the ad handler before loading the new
        // level.
        resetNavigationStatusVariables();
        initStateForItem(navItem);
    }

    @Override
    public void upLevel() {

        if (getItemAtPeek() == null) {
            view.handleBackToUpestLevel();
            return;
        }

        getNavStack().pop();
        resetNavigationStatusVariables();
        initStateForItem(getItemAtPeek());
    }

    /**
     * Reloads the current top from the first page; unlike upLevel and downLevel it leaves the ad
     * handler as it is.
     */
    public void resume(){
        state.resetNavigationStatusVariables();
        initStateForItem(getItemAtPeek());
    }

    private void initStateForItem(final ObjectBasic navItem) {
        // Detaching the old adapter first keeps the previous level's list from showing while the
        // new page loads.
        view.getRecyclerView().setAdapter(null);
        setLoadingItems(true);
        view.showLoadingDialog();
        List<ObjectBasic> items;

        // Sin elemento: se muestran las listas principales (nivel raiz).
        if (navItem == null) {
            // Root level: every playlist matching the search text comes back in one call, and no
            // ad is appended.
            items = itemRepository.findAllPlayLists(state.getSearchText());
            state.incrCurrentPage();
            state.incrElementsFetched(items.size());
            setLoadingItems(false);
            refreshView(navItem, items);
        } else {

            // Nuevo listado de sub listas para el 'navItem'
            if(isPlayList(navItem)){
                items = itemRepository.findAllPlayListsChilds(state.getSearchText(), navItem, paginationItemSize, state.getCurrentPage());
                state.incrCurrentPage();
                // Counted before the ad is appended, and the count skips ad entries anyway, so the
                // fetched count tracks real elements only.
                state.incrElementsFetched(getCantItemsNoAds(items));
                setLoadingItems(false);
                inyectNativeAd(items);
                refreshView(navItem, items);
            }else {
                // Category children are also filtered by the playlist id stored in downLevel.
                items = itemRepository.findAllCategoryChilds(state.getSearchText(), navItem, state.getRootParentId(), paginationItemSize, state.getCurrentPage());
                state.incrCurrentPage();
                state.incrElementsFetched(getCantItemsNoAds(items));
                setLoadingItems(false);
                inyectNativeAd(items);
                refreshView(navItem, items);
            }
        }
        view.hideLoadingDialog();
    }

    /**
     * Counts the entries that are not NativeAdObjectBasic; a page of 10 entries containing one ad
     * gives 9.
     */
    private int getCantItemsNoAds(List<ObjectBasic> items){
        int cantItems = 0;
        for(int ii = 0; ii < items.size(); ii++){
            if(!(items.get(ii) instanceof NativeAdObjectBasic)){
                cantItems++;
            }
        }
        return cantItems;
    }

    /**
     * Appends at most one ad, at the end, and only to a non-empty page so an empty listing stays
     * empty; no ad is added when the handler returns null.
     */
    protected void inyectNativeAd(List<ObjectBasic> items) {
        if (!items.isEmpty()) {
            NativeAdObjectBasic any = nativeAdHandler.any();
            if (any != null) {
                items.add(any);
            }
        }
    }

    @Override
    public void loadMoreItems() {
        setLoadingItems(true);
        ObjectBasic navItem = getItemAtPeek();
        if (navItem == null) {
            itemRepository.findAllPlayLists(state.getSearchText(), new NavigationItemRepositoryFinishListener() {
                @Override
                public void onFinish(List<ObjectBasic> items) {
                    adapter.getItems().addAll(items);
                    state.incrCurrentPage();
                    state.incrElementsFetched(getCantItemsNoAds(items));
                    setLoadingItems(false);
                }
            });
        } else {
            if(isPlayList(navItem)){
                itemRepository.findAllPlayListsChilds(state.getSearchText(), navItem, paginationItemSize,
                        state.getCurrentPage(), new NavigationItemRepositoryFinishListener() {
                            @Override
                            public void onFinish(List<ObjectBasic> items) {
                                inyectNativeAd(items);
                                adapter.getItems().addAll(items);
                                adapter.notifyDataSetChanged();
                                state.incrCurrentPage();
                                state.incrElementsFetched(getCantItemsNoAds(items));
                                setLoadingItems(false);
                            }
                        });
            }else {
                itemRepository.findAllCategoryChilds(state.getSearchText(), navItem, state.getRootParentId(),
                        paginationItemSize, state.getCurrentPage(),
                        new NavigationItemRepositoryFinishListener() {
                            @Override
                            public void onFinish(List<ObjectBasic> items) {
                                inyectNativeAd(items);
                                adapter.getItems().addAll(items);
                                adapter.notifyDataSetChanged();
                                state.incrCurrentPage();
                                state.incrElementsFetched(getCantItemsNoAds(items));
                                setLoadingItems(false);
                            }
                        });
            }
        }
    }
    @Override
    public void deleteRootElement(ObjectBasic rootElement) {
        itemRepository.deleteRootElement(rootElement, new NavigationItemRepositoryFinishListener() {
            @Override
            public void onFinish(List<ObjectBasic> categories) {
                startNavigation();
            }
        });
    }

    @Override
    public void startNavigation() {
        // Remover todos los elementos del stack
        getNavStack().clear();
        initStateForItem(null);
    }

    /**
     * Level 1 is the root, 3 a video and 2 any other item, so a VideoCategory gives 2; a new
     * adapter replaces the previous one each time.
     */
    private void refreshView(final ObjectBasic navItem, List<ObjectBasic> data) {
        int level;
        if (navItem == null) {
            level = 1;
        } else {
            if (isVideo(navItem)) {
                level = 3;
            } else {
                level = 2;
            }
        }

        view.decorateViewByLevel(level, navItem, data);

        adapter = new CustomItemNavegableAdapter(context, data, view.getRecyclerView(), this);
        view.getRecyclerView().setAdapter(adapter);
    }

    /**
     * Null stands for the root level throughout this class.
     */
    private ObjectBasic getItemAtPeek() {
        if (getNavStack().isEmpty()) {
            return null;
        }
        return getNavStack().peek();
    }

    private boolean isVideo(ObjectBasic navItem) {
        return (navItem instanceof VideoItem);
    }

    private boolean isCategory(ObjectBasic navItem) {
        return (navItem instanceof VideoCategory);
    }

    private boolean isPlayList(ObjectBasic navItem) {
        return (navItem instanceof VideoPlayList);
    }

    /**
     * Resets paging in the state and also clears the ad handler.
     */
    private void resetNavigationStatusVariables() {
        state.resetNavigationStatusVariables();
        nativeAdHandler.clear();
    }

    public boolean isLoadingItems() {
        return loadingItems;
    }
    private void setLoadingItems(boolean loadingItems) {
        this.loadingItems = loadingItems;
    }

    // Verificar si todavia hay elementos por cargar para el navItem actual.
    // Si el navItem esta en null (listas principales/root), devuelve false.
    public boolean hashMoreElementsToFetch(){

        boolean containElements = false;
        ObjectBasic navItem = getItemAtPeek();

        if(navItem != null){
            // Obtener la cantidad de listas que hay dentro de la lista o playlist
            if(isPlayList(navItem)){
                containElements = (state.getCantElementsFetched() < ((VideoPlayList)navItem).getCountItem());
            }else{
                containElements = (state.getCantElementsFetched() < ((VideoCategory)navItem).getCountItem());
            }
        }

        return containElements;
    }
    /**
     * Matches the row's "relationvideo" value against the id as decimal text, so 42 matches "42".
     */
    public boolean isFav(int idFav) {
        List<Map> data = getAllFavoritos();
        for(int ii=0; ii < data.size(); ii++)
        {

            if(data.get(ii).get("relationvideo").equals(String.valueOf(idFav))){
                return true;
            }
        }
      return false;
    }

    private List<Map> getAllFavoritos() {
        if(allFavoritos == null){
            allFavoritos = itemRepository.findAllFavorities();
        }
        return allFavoritos;
    }

    public void addToFavorite(final String id, final String title, final String img, final String videoUrl, final boolean isSerie, final boolean isCategory){
        new InsertFavoriteVideo().AddVideoToFavorite(id, title, img, videoUrl, isSerie, isCategory);
        // Dropping the cache makes the next isFav or deleteFavorite reload it, so the new
        // favourite is included.
        allFavoritos = null;
    }

    /**
     * Only the first row whose "relationvideo" matches is removed, by constructing
     * DeleteItemsFavorite with that row's "id".
     */
    public void deleteFavorite(int relatedVideoId){
        List<Map> data = getAllFavoritos();
        for(int ii=0; ii < data.size(); ii++)
        {
            if(data.get(ii).get("relationvideo").equals(String.valueOf(relatedVideoId))){
                new DeleteItemsFavorite(data.get(ii).get("id").toString());
                allFavoritos = null;
                break;
            }
        }
    }

    public String getRootParentListId(){
        return state.getRootParentId();
    }


    /**
     * The stored search text filters every later query, including loadMoreItems, until it is
     * changed; the current item is reloaded from its first page while the ad handler is kept.
     */
    public void updateWithSearchText(String searchText){
        state.setSearchText(searchText);
        // Resetear todo el estado con el nuevo texto como filtro
        state.resetNavigationStatusVariables();
        initStateForItem(getItemAtPeek());
    }

    public NavigationState getState() {
        return state;
    }

    /**
     * Nothing is reloaded here; the new stack and paging values take effect on the next move or
     * resume.
     */
    public void setState(NavigationState state) {
        this.state = state;
    }

    public String getChainTracking(){
        return getState().getChainTracking();
    }
}
