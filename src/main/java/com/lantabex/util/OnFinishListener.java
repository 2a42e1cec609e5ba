/*
 * Callback with one no-argument method, called when some work finishes.
 */
package com.lantabex.util;

public interface OnFinishListener {
    public void onFinish();
}
