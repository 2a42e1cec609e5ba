// Stand-in for AdMob's rewarded video ad (ads are not rebuilt).
package com.google.android.gms.ads.reward;

public interface RewardedVideoAd {

    boolean isLoaded();

    void show();
}
