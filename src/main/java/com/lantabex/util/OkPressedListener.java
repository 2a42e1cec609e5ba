/*
 * Single-method callback that runs the caller's action on an OK press.
 */
package com.lantabex.util;

public interface OkPressedListener {
    void onOKPressed();
}
