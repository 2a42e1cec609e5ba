/*
 * Wraps the native ads held by the application object as NativeAdObjectBasic entries, building a
 * new list on each call.
 */
package com.lantabex.navigation;

import android.app.Activity;
import android.content.Context;

import com.appodeal.ads.NativeAd;
import com.lantabex.AnalyticsApplication;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AppodealNativeRepository implements NativeAdsRepository{

    @Override
    public List<NativeAdObjectBasic> getNativeAds(Context context) {
        // The context must be an Activity whose application is an AnalyticsApplication, or one of
        // the casts throws.
        List<NativeAd> applicationAds = ((AnalyticsApplication) ((Activity) context).getApplication()).getNativeAds();

        // A null or empty source gives an immutable empty list.
        if(applicationAds != null && !applicationAds.isEmpty()) {
            List<NativeAdObjectBasic> ads = new ArrayList<>();
            for(NativeAd ad : applicationAds)
                ads.add(new NativeAdObjectBasic(ad));

            return ads;

        }else
            return Collections.emptyList();


    }
}
