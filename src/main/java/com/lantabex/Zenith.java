package com.lantabex;

import android.content.Context;

/**
 * Holds the bytes of a string resource, as they are stored.
 */
public class Zenith {

    private final byte[] atr;

    public Zenith(Context context, int resId) {
        this.atr = context.getString(resId).getBytes();
    }

    public byte[] getATR() {
        return atr;
    }
}
