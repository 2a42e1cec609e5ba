/*
 * Hands out native ads one at a time from a repository chosen at construction, remembering which
 * list positions have already been given out. Every query re-reads the full list from the
 * repository and compares its size with the delivered map; once every position has been handed
 * out, the map is cleared and the cycle starts over.
 */
package com.lantabex.navigation;

import android.content.Context;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NativeAdHandler {
    /**
     * Maps each list index returned in the current cycle to its ad.
     */
    private Map<Integer, NativeAdObjectBasic> itemsDelivered;
    private NativeAdsRepository nativeAdsRepository;
    private Context context;

    public NativeAdHandler(Context context, boolean showAds) {
        this.context = context;
        // When showAds is false the empty repository is used, so any() always returns null.
        nativeAdsRepository = showAds ? new AdmobNativeRepository() : new EmptyNativeRepository();
        initialize();
    }

    private void initialize() {
        itemsDelivered = new HashMap<>();
    }

    public void clear() {
        itemsDelivered.clear();
    }

    public boolean hasMoreAdsToDeliver() {
        return nativeAdsRepository.getNativeAds(context).size() > itemsDelivered.size();
    }

    /**
     * devuelve cualquiera de los ads aun no emitidos.
     *
     * @return cualquiera de los ads aun no emitidos.
     */
    public NativeAdObjectBasic any() {
        if (hasMoreAdsToDeliver()) {
            List<NativeAdObjectBasic> adds = nativeAdsRepository.getNativeAds(context);
            for (int i = 0; i < adds.size(); i++) {
                if (!itemsDelivered.containsKey(i)) {
                    NativeAdObjectBasic adObject = adds.get(i);
                    itemsDelivered.put(i, adObject);
                    // Example: with 5 ads, the fifth call fills the map to 5 and clears it, so the
                    // sixth call returns index 0 again.
                    if (itemsDelivered.size() == adds.size()) {
                        clear();
                    }
                    return adObject;
                }
            }
        }
        return null;
    }
}
