/*
 * Converts dp to pixels by the display density, rounded: 10 dp at density 1.5 gives 15.
 */
package com.lantabex.util;

import android.content.Context;

/**
 * Medidas de pantalla.
 */
public class UserInterface {

    public static int dp2px(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
