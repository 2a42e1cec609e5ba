/*
 * Supplies no native ads: every call returns an empty immutable list, so NativeAdHandler has
 * nothing to deliver.
 */
package com.lantabex.navigation;

import android.content.Context;

import java.util.Collections;
import java.util.List;

class EmptyNativeRepository implements NativeAdsRepository {
    @Override
    public List<NativeAdObjectBasic> getNativeAds(Context context) {
        return Collections.emptyList();
    }
}
