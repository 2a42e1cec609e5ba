/*
 * Loads native ads through the AdMob ad loader on the first call and caches them in a list that
 * this and every later call return.
 */
package com.lantabex.navigation;

import android.content.Context;
import android.util.Log;

import com.lantabex.admob.Constant;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

import java.util.ArrayList;
import java.util.List;

public class AdmobNativeRepository implements NativeAdsRepository{

    public List<NativeAdObjectBasic> nativeAds;

    @Override
    public List<NativeAdObjectBasic> getNativeAds(Context context){
        // Only the first call starts a request. The same list object is returned at once and fills
        // in asynchronously as ads arrive, so a caller may get it empty.
        if(nativeAds == null) {
            nativeAds = new ArrayList<NativeAdObjectBasic>();
            AdLoader adLoader = new AdLoader.Builder(context, Constant.adMobNativeId)
            .forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                @Override
                public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                    nativeAds.add(new NativeAdObjectBasic(unifiedNativeAd));
                }
            }).withAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(int errorCode) {
                    Log.e("AD-NAT", "Error " + errorCode);
                }
            }).withNativeAdOptions(new NativeAdOptions.Builder()
                    .build()
            ).build();

            // Requests up to five ads in one load. Each ad that loads is wrapped and appended to
            // the cached list; failures are only logged.
            adLoader.loadAds(new AdRequest.Builder().build(), 5);

        }

        return nativeAds;


    }

}
