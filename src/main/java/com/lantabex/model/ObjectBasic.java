package com.lantabex.model;

/**
 * Base of every element shown while browsing: playlists, categories, videos and native ads.
 */
public class ObjectBasic {

    private int id;
    private String name;
    private String imageUri;
    private int version;
    private boolean elvaTroEnabled;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImageUri() {
        return imageUri;
    }

    public void setImageUri(String imageUri) {
        this.imageUri = imageUri;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public boolean getElvaTroEnabled() {
        return elvaTroEnabled;
    }

    public void setElvaTroEnabled(boolean elvaTroEnabled) {
        this.elvaTroEnabled = elvaTroEnabled;
    }

    /**
     * Plain elements have no description; ads give theirs.
     */
    public String getDescription() {
        return "";
    }
}
