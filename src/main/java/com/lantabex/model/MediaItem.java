package com.lantabex.model;

import android.os.Bundle;

import java.util.ArrayList;

/**
 * Media handed to the cast dialog in a Bundle: its images under KEY_IMAGES.
 */
public class MediaItem {

    public static final String KEY_IMAGES = "images";

    private ArrayList<String> images = new ArrayList<String>();

    public static MediaItem fromBundle(Bundle bundle) {
        MediaItem media = new MediaItem();
        if (bundle != null && bundle.getStringArrayList(KEY_IMAGES) != null) {
            media.images = bundle.getStringArrayList(KEY_IMAGES);
        }
        return media;
    }

    /**
     * The image at that position, or null when there is none.
     */
    public String getImage(int index) {
        return index < images.size() ? images.get(index) : null;
    }
}
