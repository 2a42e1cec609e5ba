/*
 * Callback invoked when a list has been scrolled close to its end.
 */
package com.lantabex.widget;

public interface LoadMoreListener {
	void onLoadMore();
}
