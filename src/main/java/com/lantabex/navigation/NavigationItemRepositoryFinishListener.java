/*
 * Receives the items produced by an asynchronous repository query or deletion.
 */
package com.lantabex.navigation;

import com.lantabex.model.ObjectBasic;

import java.util.List;

public interface NavigationItemRepositoryFinishListener {
    void onFinish(List<ObjectBasic> resultList);
}
