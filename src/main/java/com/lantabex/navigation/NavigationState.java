/*
 * Holds the navigation position: a stack of the items entered, the current page starting at 1, how
 * many items have been fetched so far, the root parent id and the search text. Because it is
 * Serializable, the ObjectBasic items on the stack must also be serializable for it to be saved.
 */
package com.lantabex.navigation;

import com.lantabex.model.ObjectBasic;

import java.io.Serializable;
import java.util.Stack;

public class NavigationState implements Serializable{
    private Stack<ObjectBasic> navStack;
    private int currentPage;
    private int cantElementsFetched;
    private String rootParentId;
    private String searchText;

    public NavigationState() {
        this.currentPage = 1;
        navStack = new Stack<ObjectBasic>();
    }

    public Stack<ObjectBasic> getNavStack() {
        return navStack;
    }

    public void setRootParentId(String rootParentId) {
        this.rootParentId = rootParentId;
    }
    public String getRootParentId() {
        return rootParentId;
    }

    public void incrCurrentPage() {
        currentPage++;
    }
    public int getCurrentPage() {
        return currentPage;
    }

    /**
     * Returns paging to page 1 with nothing fetched, while keeping the stack, root id and search
     * text.
     */
    public void resetNavigationStatusVariables(){
        this.currentPage = 1;
        this.cantElementsFetched = 0;
    }

    public String getSearchText() {
        return searchText;
    }

    public void setSearchText(String searchText) {
        this.searchText = searchText;
    }

    public int getCantElementsFetched() {
        return cantElementsFetched;
    }

    public void incrElementsFetched(int size) {
        this.cantElementsFetched += size;
    }

    /**
     * Joins item names from the bottom of the stack to the top, each followed by "|", e.g.
     * "Music|Rock|".
     */
    public String getChainTracking(){
        StringBuilder sb = new StringBuilder();
        for (ObjectBasic nav :
                getNavStack()) {
            sb.append(nav.getName());
            sb.append("|");
        }
        return sb.toString();
    }

}
