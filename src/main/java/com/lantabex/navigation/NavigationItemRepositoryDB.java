/*
 * Reads playlists, their categories, category children and favourites from the local database
 * through DAO objects, and deletes playlists. Each query has a blocking form that returns a list
 * and an asynchronous form. The asynchronous form packs its arguments into a LoadAsyncItemsFromDB
 * task tagged with an operation string. That task runs the same DAO query on a worker thread and
 * passes the result to the listener. Paged queries take a page number starting at 1 and turn it
 * into a row offset of (page - 1) times the page size.
 */
package com.lantabex.navigation;

import android.content.Context;
import android.os.AsyncTask;

import com.lantabex.database.DAO.DeletePlayListDAO;
import com.lantabex.database.DAO.FindAllCategoryOnDemandDAO;
import com.lantabex.database.DAO.FindAllFavorites;
import com.lantabex.database.DAO.FindAllItemOnDemandDAO;
import com.lantabex.database.DAO.FindAllPlayListOnDemandDAO;
import com.lantabex.database.DatabaseHandler;
import com.lantabex.model.ObjectBasic;
import com.lantabex.model.VideoCategory;
import com.lantabex.model.VideoPlayList;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class NavigationItemRepositoryDB implements NavigationItemRepository {
    /**
     * Operation tags that pick the branch in LoadAsyncItemsFromDB.doInBackground, where they are
     * compared ignoring case.
     */
    private static final String DELETE_ROOT_ELEMENT_OPERATION = "DELETE_ROOT_ELEMENT_OPERATION";
    private static final String FIND_ALL_PLAY_LIST_CHILDS_OPERATION = "FIND_ALL_PLAY_LIST_CHILDS_OPERATION";
    private static final String FIND_ALL_CATEGORY_CHILDS_OPERATION = "FIND_ALL_CATEGORY_CHILDS_OPERATION";
    private static final String FIND_ALL_PLAY_LIST_OPERATION = "FIND_ALL_PLAY_LIST_OPERATION";

    @Override
    public void findAllPlayLists(String searchText, NavigationItemRepositoryFinishListener listener) {
        // Listing playlists needs no element, parent id or paging, so null and -1 fill those
        // slots.
        LoadAsyncItemsFromDB loadAsyncItemsFromDB = new LoadAsyncItemsFromDB(FIND_ALL_PLAY_LIST_OPERATION,
                searchText,null,null,-1,-1 ,
                listener);
        // AsyncTask.execute must be called from the main thread; the listener is called back there
        // after the query finishes.
        loadAsyncItemsFromDB.execute();
    }


    @Override
    public List<ObjectBasic> findAllPlayLists(String searchText) {
        List<ObjectBasic> returnValue = new ArrayList<>();
        // Runs the query on the calling thread, so this form blocks until the database answers.
        List<VideoPlayList> items = new FindAllPlayListOnDemandDAO(true).getResult();
        returnValue.addAll(items);
        return returnValue;
    }

    @Override
    public void findAllPlayListsChilds(String searchText, ObjectBasic basicObject, int paginationSize,
                                       int currentPageIndex, NavigationItemRepositoryFinishListener listener) {
        LoadAsyncItemsFromDB loadAsyncItemsFromDB = new LoadAsyncItemsFromDB(FIND_ALL_PLAY_LIST_CHILDS_OPERATION,
                searchText,
                basicObject, null, paginationSize, currentPageIndex,
                listener);
        loadAsyncItemsFromDB.execute();
    }

    @Override
    public List<ObjectBasic> findAllPlayListsChilds(String searchText, ObjectBasic basicObject, int paginationSize,
                                       int currentPageIndex) {
        List<ObjectBasic> returnValue = new ArrayList<>();
        // basicObject must be a VideoPlayList, or the cast throws ClassCastException; its URL and
        // name select the categories. Example: page 3 with size 20 gives offset (3 - 1) * 20 = 40.
        List<? extends ObjectBasic> items = new FindAllCategoryOnDemandDAO(((VideoPlayList) basicObject).getUrl(),
                basicObject.getName(),
                searchText, paginationSize, (currentPageIndex-1) * paginationSize).getResult();
        returnValue.addAll(items);
        return returnValue;
    }

    @Override
    public void findAllCategoryChilds(String searchText, ObjectBasic objectBasic,
                                                   String rootParentId, int paginationSize, int currentPage,
                                                   NavigationItemRepositoryFinishListener listener){
        LoadAsyncItemsFromDB loadAsyncItemsFromDB = new LoadAsyncItemsFromDB(FIND_ALL_CATEGORY_CHILDS_OPERATION,
                searchText,
                objectBasic, rootParentId, paginationSize, currentPage,
                listener);
        loadAsyncItemsFromDB.execute();
    }

    @Override
    public List<ObjectBasic> findAllCategoryChilds(String searchText, ObjectBasic objectBasic,
                                                   String rootParentId, int paginationSize, int currentPage) {
        List<ObjectBasic> returnValue = new ArrayList<>();
        // Categories come first, found by the parent key computed from the VideoCategory;
        // objectBasic must be a VideoCategory.
        List<? extends ObjectBasic> items = new FindAllCategoryOnDemandDAO(null,
                ((VideoCategory) objectBasic).calculateParentCatKey() ,
                searchText, paginationSize, (currentPage - 1) * paginationSize).getResult();
        returnValue.addAll(items);
        // Videos are appended after the categories, looked up by the category id as a string and
        // the root parent id. They use the same limit and offset, so one page can hold up to twice
        // paginationSize items.
        items = new FindAllItemOnDemandDAO("" + objectBasic.getId(),
                rootParentId,
                searchText, paginationSize, (currentPage - 1) * paginationSize).getResult();
        returnValue.addAll(items);
        return returnValue;
    }

    @Override
    public void deleteRootElement(ObjectBasic objectBasic, NavigationItemRepositoryFinishListener listener) {
        // Deletion also runs through the task; only the element is needed, and the listener gets
        // an empty list when the task completes.
        LoadAsyncItemsFromDB loadAsyncItemsFromDB = new LoadAsyncItemsFromDB(DELETE_ROOT_ELEMENT_OPERATION,
                null,
                objectBasic, null, -1, -1,
                listener);
        loadAsyncItemsFromDB.execute();
    }

    @Override
    public ArrayList<Map> findAllFavorities() {
        return new FindAllFavorites().getResult();
    }

    @Override
    public boolean isControlParentalActivated(Context context) {
        DatabaseHandler db = new DatabaseHandler(context);
        // Parental control counts as on only when the stored status equals "1"; any other value
        // means off.
        return db.getCPstatus().equals("1");
    }

    /**
     * Carries one request's arguments to a worker thread. An AsyncTask can run only once, so every
     * repository call creates a new instance.
     */
    class LoadAsyncItemsFromDB extends AsyncTask<String, String, List<ObjectBasic>> {
        private String operation;
        private String searchText;
        private ObjectBasic element;
        private String rootParentId;
        private int paginationItemSize;
        private int currentPage;
        private NavigationItemRepositoryFinishListener onFinishListener;
        LoadAsyncItemsFromDB(String operation,
                                    String searchText,
                                    ObjectBasic element, String rootParentId,
            int paginationItemSize, int currentPage,
                                    NavigationItemRepositoryFinishListener onFinishListener) {
            this.operation = operation;
            this.searchText = searchText;
            this.element = element;
            this.rootParentId = rootParentId;
            this.paginationItemSize = paginationItemSize;
            this.currentPage = currentPage;
            this.onFinishListener = onFinishListener;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected List<ObjectBasic> doInBackground(String... args) {
            // These branches repeat the blocking methods above, so a query changed in one place
            // must be changed in the other.
            if(operation.equalsIgnoreCase(FIND_ALL_PLAY_LIST_OPERATION)){
                List<ObjectBasic> returnValue = new ArrayList<>();
                List<VideoPlayList> items = new FindAllPlayListOnDemandDAO(true).getResult();
                returnValue.addAll(items);
                return returnValue;
            }
            else if(operation.equalsIgnoreCase(FIND_ALL_PLAY_LIST_CHILDS_OPERATION)) {
                List<ObjectBasic> returnValue = new ArrayList<>();
                List<? extends ObjectBasic> items = new FindAllCategoryOnDemandDAO(((VideoPlayList) element).getUrl(),
                        element.getName(),
                        searchText, paginationItemSize, (currentPage-1) * paginationItemSize).getResult();
                returnValue.addAll(items);
                return returnValue;
            }
            else if(operation.equalsIgnoreCase(FIND_ALL_CATEGORY_CHILDS_OPERATION)){
                List<ObjectBasic> returnValue = new ArrayList<>();
                List<? extends ObjectBasic> items = new FindAllCategoryOnDemandDAO(null,
                        ((VideoCategory) element).calculateParentCatKey() ,
                        searchText, paginationItemSize, (currentPage - 1) * paginationItemSize).getResult();
                returnValue.addAll(items);
                items = new FindAllItemOnDemandDAO("" + element.getId(),
                        rootParentId,
                        searchText, paginationItemSize, (currentPage - 1) * paginationItemSize).getResult();
                returnValue.addAll(items);
                return returnValue;
            } else if(operation.equalsIgnoreCase(DELETE_ROOT_ELEMENT_OPERATION)) {
                // The element must be a VideoPlayList; its URL is passed to DeletePlayListDAO as
                // the playlist id.
                VideoPlayList videoPlayList = (VideoPlayList) element;
                String idplaylist = videoPlayList.getUrl();
                new DeletePlayListDAO(idplaylist);
                return Collections.EMPTY_LIST;
            }
            // An unrecognised operation tag yields an empty list instead of an error.
            return Collections.EMPTY_LIST;
        }

        /**
         * After completing background task
         **/
        @Override
        protected void onPostExecute(List<ObjectBasic> items) {
            // Runs on the main thread, so the listener can update views directly.
            onFinishListener.onFinish(items);
        }
    }

}
