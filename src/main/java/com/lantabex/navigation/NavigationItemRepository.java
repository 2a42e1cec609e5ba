package com.lantabex.navigation;

import android.content.Context;

import com.lantabex.model.ObjectBasic;

import java.util.List;
import java.util.Map;

/**
 * Each query comes in two forms: a blocking one that returns the list, and one that passes it to
 * the listener. Pages are 1-based, so page 1 starts at offset 0.
 */
public interface NavigationItemRepository {
    /**
     * Consulta todas las playlist.
     */
    List<ObjectBasic> findAllPlayLists(String searchText);
    /**
     * Consulta todas las playlist.
     */
    void findAllPlayLists(String searchText, NavigationItemRepositoryFinishListener listener);

    /**
     * Consulta todas las categorias o videos que pertenezcan a la playlist especificada
     */
    List<ObjectBasic> findAllPlayListsChilds(String searchText, ObjectBasic basicObject, int paginationSize,
                                             int currentPageIndex);
    /**
     * Consulta todas las categorias o videos que pertenezcan a la playlist especificada
     */
    void findAllPlayListsChilds(String searchText, ObjectBasic basicObject, int paginationSize,
                                             int currentPageIndex, NavigationItemRepositoryFinishListener listener);

    /**
     * Consulta las subcategorias y los videos de la categoria especificada
     */
    List<ObjectBasic> findAllCategoryChilds(String searchText,
                                            ObjectBasic objectBasic, String rootParentId, int paginationSize,
                                            int currentPage) ;
    /**
     * Consulta las subcategorias y los videos de la categoria especificada
     */
    void findAllCategoryChilds(String searchText,
                                            ObjectBasic objectBasic, String rootParentId, int paginationSize,
                                            int currentPage, NavigationItemRepositoryFinishListener listener);

    /**
     * Deletion reports through the listener; the database version passes an empty list.
     */
    void deleteRootElement(ObjectBasic objectBasic, NavigationItemRepositoryFinishListener listener);

    /**
     * Each map is one favourite record.
     */
    List<Map> findAllFavorities();

    /**
     * True only when the stored status is "1".
     */
    boolean isControlParentalActivated(Context context);

}
