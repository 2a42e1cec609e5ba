/*
 * Supplies the current list of native ads for a Context; NativeAdHandler re-reads it on every
 * query.
 */
package com.lantabex.navigation;

import android.content.Context;

import java.util.List;

public interface NativeAdsRepository {
    List<NativeAdObjectBasic> getNativeAds(Context context);
}
