// Stand-in for the Appodeal ads SDK (ads are not rebuilt): it has no native ads to give.
package com.appodeal.ads;

import java.util.ArrayList;
import java.util.List;

public class Appodeal {

    public static List<NativeAd> getNativeAds(int count) {
        return new ArrayList<NativeAd>();
    }
}
