/*
 * Shows the rewarded video ad from MobileAds only if one has already loaded; otherwise the call
 * does nothing.
 */
package com.lantabex.admob;

import android.app.Activity;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardedVideoAd;

public class BannerAds {

    /**
     * Shows the rewarded video only when one has loaded.
     */
    public static void showRewardedVideo(Activity activity) {
        RewardedVideoAd rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(activity);
        if (rewardedVideoAd.isLoaded()) {
            rewardedVideoAd.show();
        }
    }
}
