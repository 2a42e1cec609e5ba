/*
 * Contract for the screen that shows navigation items: it redraws its list for each hierarchy
 * level, reacts to leaf selection, shows or hides a loading dialog, shows the parental-control
 * message and exposes its RecyclerView.
 */
package com.lantabex.navigation;

import android.support.v7.widget.RecyclerView;

import com.lantabex.model.ObjectBasic;

import java.util.List;

public interface NavigationItemsView {
    int PLAYLIST = 1;
    int CATEGORY = PLAYLIST + 1;
    int VIDEO = CATEGORY + 1;
    int ADS = VIDEO + 1;
    int PROG = ADS + 1;

    void decorateViewByLevel(int level, ObjectBasic objectSelected, List<ObjectBasic> resultList);

    void touchLeafItem(ObjectBasic objectBasic);

    void handleBackToUpestLevel();

    void showLoadingDialog();

    void hideLoadingDialog();

    RecyclerView getRecyclerView();

    void showControlParentalMessage();
}
