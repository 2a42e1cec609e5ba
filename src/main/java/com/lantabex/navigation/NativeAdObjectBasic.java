/*
 * Wraps a native ad so it can sit in lists of ObjectBasic items. It holds either an Appodeal
 * NativeAd or a Google UnifiedNativeAd, depending on which constructor is used. Every getter reads
 * the UnifiedNativeAd, and getRealNativeAd returns it directly.
 */
package com.lantabex.navigation;

import android.graphics.drawable.Drawable;

import com.appodeal.ads.NativeAd;
import com.lantabex.model.ObjectBasic;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

public class NativeAdObjectBasic extends ObjectBasic{
    private NativeAd nativeAd;
    private UnifiedNativeAd unifiedNativeAd;

    public NativeAdObjectBasic(NativeAd nativeAd) {
        this.nativeAd = nativeAd;
    }

    public NativeAdObjectBasic(UnifiedNativeAd unifiedNativeAd) {
        this.unifiedNativeAd = unifiedNativeAd;
    }

    @Override
    public String getDescription() {
        return unifiedNativeAd.getBody();
    }

    public String getTitle() {
        return unifiedNativeAd.getHeadline();
    }

    public String getCallToAction() {
        return unifiedNativeAd.getCallToAction();
    }

    public float getRating() {
        // Unboxes the ad's Double star rating into a float.
        return unifiedNativeAd.getStarRating().floatValue();
    }

    public Drawable getIcon() {
        return unifiedNativeAd.getIcon().getDrawable();
    }

    public UnifiedNativeAd getRealNativeAd() {
        return unifiedNativeAd;
    }
}
