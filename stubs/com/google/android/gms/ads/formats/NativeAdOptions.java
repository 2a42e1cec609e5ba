// Stand-in for AdMob's native ad options (ads are not rebuilt): carries nothing.
package com.google.android.gms.ads.formats;

public class NativeAdOptions {

    public static class Builder {
        public NativeAdOptions build() {
            return new NativeAdOptions();
        }
    }
}
