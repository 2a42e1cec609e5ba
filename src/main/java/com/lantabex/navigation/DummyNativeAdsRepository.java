/*
 * Supplies a fixed, in-memory list of five native ads, each built from a title, description,
 * rating and call-to-action and wrapped in a NativeAdObjectBasic. The inner DummyNativeAd class
 * implements the Appodeal NativeAd interface by returning its four stored values and answering
 * every other query with null or false, while its view-registration hooks do nothing. Each
 * getNativeAds call builds new ad objects and a new list.
 */
package com.lantabex.navigation;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import com.appodeal.ads.NativeAd;
import com.appodeal.ads.NativeMediaView;

import java.util.ArrayList;
import java.util.List;

public class DummyNativeAdsRepository implements NativeAdsRepository{
    @Override
    public List<NativeAdObjectBasic> getNativeAds(Context context) {
        // The order is the same on every call, so callers that key ads by list index, as
        // NativeAdHandler does, see the same ad at each position.
        List<NativeAdObjectBasic> returnValue = new ArrayList<>();
        returnValue.add(new NativeAdObjectBasic(new DummyNativeAd("Primera", "Es el primer Ad", 0.3f, "ir a Primera")));
        returnValue.add(new NativeAdObjectBasic(new DummyNativeAd("Segunda", "Es la segunda Ad", 0.5f,"ir a Segunda")));
        returnValue.add(new NativeAdObjectBasic(new DummyNativeAd("Tercera", "Es la tercera Ad", 0.7f,"ir a Tercera")));
        returnValue.add(new NativeAdObjectBasic(new DummyNativeAd("Cuarta", "Es la cuarta Ad", 0.8f,"ir a Cuarta")));
        returnValue.add(new NativeAdObjectBasic(new DummyNativeAd("Quinta", "Es la quinta Ad", 2.5f,"ir a Quinta")));
        return returnValue;
    }

    /**
     * Holds only the four values passed to the constructor; it keeps no icon, image, media or
     * provider data, so those getters return null.
     */
    public class DummyNativeAd implements NativeAd {
        private String title;
        private String description;
        private float rating;
        private String callToAction;
        public DummyNativeAd(String title, String description, float rating, String callToAction){
            this.title = title;
            this.description = description;
            this.rating = rating;
            this.callToAction = callToAction;
        }

        @Override
        public String getTitle() {
            return title;
        }

        @Override
        public String getCallToAction() {
            return callToAction;
        }

        @Override
        public float getRating() {
            return rating;
        }

        @Override
        public String getDescription() {
            return description;
        }

        /**
         * Reports no video content, so there is never a video to play for these ads.
         */
        @Override
        public boolean containsVideo() {
            return false;
        }

        @Override
        public String getAdProvider() {
            return null;
        }

        @Override
        public String getAgeRestrictions() {
            return null;
        }

        @Override
        public Bitmap getIcon() {
            return null;
        }

        @Override
        public String getIconUrl() {
            return null;
        }

        @Override
        public Bitmap getImage() {
            return null;
        }

        @Override
        public String getMainImageUrl() {
            return null;
        }

        @Override
        public View getProviderView(Context context) {
            return null;
        }

        /**
         * Interaction registration, the media view setter and unregistration are empty, so no
         * click or impression handling is attached to any view.
         */
        @Override
        public void registerViewForInteraction(ViewGroup viewGroup) {

        }

        @Override
        public void setNativeMediaView(NativeMediaView nativeMediaView) {

        }

        @Override
        public void unregisterViewForInteraction() {

        }
    }
}
