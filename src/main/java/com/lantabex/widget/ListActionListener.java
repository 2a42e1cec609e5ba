/*
 * Callbacks a list adapter uses to pass user actions on an item, such as opening, playing,
 * deleting or purchasing it, to its host.
 */
package com.lantabex.widget;

public interface ListActionListener {
    void goToCategory(Object object,boolean viewUpdated);
    void goToSubCategory(Object object,boolean viewUpdated);
    void deletePlayList(Object object,int position);
    void playCast(Object object);
    void goToVideo(Object object,boolean viewUpdated);
    void play(Object object);
    boolean activeParental();
    void purchase(Object object);
}
