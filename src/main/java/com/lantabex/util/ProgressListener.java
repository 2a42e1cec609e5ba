/*
 * Callback that receives text progress messages and a completion signal.
 */
package com.lantabex.util;

public interface ProgressListener {
    public void onFinish();

    public void onUpdate(String message);
}
