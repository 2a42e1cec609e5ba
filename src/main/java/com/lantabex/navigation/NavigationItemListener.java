/*
 * Navigation actions: start, go up a level, descend into an item, delete a root element and load
 * more items.
 */
package com.lantabex.navigation;

import com.lantabex.model.ObjectBasic;

public interface NavigationItemListener {
    void startNavigation();
    void upLevel();
    void downLevel(ObjectBasic basicObject);
    void deleteRootElement(ObjectBasic objectBasic);

    void loadMoreItems();
}
