/*
 * Holds one private url field with no accessors and no other state.
 */
package com.lantabex.player;

public class VideoToReproceVO {
    private String url;

    public VideoToReproceVO(){

    }
}
