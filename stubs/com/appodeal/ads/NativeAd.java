// Stand-in for Appodeal's native ad (ads are not rebuilt).
package com.appodeal.ads;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

public interface NativeAd {

    String getTitle();

    String getCallToAction();

    float getRating();

    String getDescription();

    boolean containsVideo();

    String getAdProvider();

    String getAgeRestrictions();

    Bitmap getIcon();

    String getIconUrl();

    Bitmap getImage();

    String getMainImageUrl();

    View getProviderView(Context context);

    void registerViewForInteraction(ViewGroup viewGroup);

    void setNativeMediaView(NativeMediaView nativeMediaView);

    void unregisterViewForInteraction();
}
