/*
 * Callback with no arguments, for reacting to a click in a dialog.
 */
package com.lantabex.widget;

public interface DialogClickListener {
    void onClick();
}
