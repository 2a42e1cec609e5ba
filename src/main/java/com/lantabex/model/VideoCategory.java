/*
 * Models a video category stored in the cat table, whose column names are the KEY_ constants that
 * VideoCategoryInsertDAO writes. Instances come from the constructor or from
 * jsonObjectToVideoCategory. That method reads the name, image and a parental flag from JSON and
 * takes the list URL, parent category and item count from its arguments. The name and image URI
 * are kept in ObjectBasic through setName and setImageUri.
 */
package com.lantabex.model;

import android.graphics.Bitmap;
import android.support.annotation.Nullable;

import com.lantabex.util.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoCategory extends ObjectBasic {

    public final static String TABLE_CAT = "cat";
    public final static String KEY_ID = "_id";
    public final static String KEY_IDEF = "idef";
    public final static String KEY_NAME_CAT = "name";
    public final static String KEY_COUNT_ITEM = "count_item";
    public final static String KEY_PARENT = "parent";
    public final static String KEY_IMAGE_ITEM = "image";
    public final static String KEY_LIST_CAT = "list";
    public static final String KEY_PARENT_CAT = "parent_cat" ;


    private String imageUrl;
    private int parentId;
    /**
     * The decoded image is held only in memory; the insert DAO stores imageUrl and the image URI,
     * never this Bitmap.
     */
    private Bitmap image;
    /**
     * Boxed Boolean: the no-argument constructor leaves it null, while the other constructor
     * always sets it.
     */
    private Boolean parental;
    private String listUrl;
    private int countItem;
    private String parentCatId;



    public VideoCategory() {
    }

    /**
     * parentId and parentCatId are not set here; jsonObjectToVideoCategory sets parentCatId right
     * after construction.
     */
    public VideoCategory(String name, boolean parental, int count_item, String listUrl, String imageUrl, String image_uri) {
        super();
        setName(name);
        this.imageUrl = imageUrl;
        this.parental = parental;
        this.listUrl = listUrl;
        setImageUri(image_uri);
        this.countItem = count_item;
    }

    public int getParentId() {
        return parentId;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }


    public String getListUrl() {
        return listUrl;
    }

    public void setListUrl(String listUrl) {
        this.listUrl = listUrl;
    }


    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public Bitmap getImage() {
        return image;
    }

    public void setImage(Bitmap image) {
        this.image = image;
    }

    public Boolean getParental() {
        return parental;
    }

    public void setParental(Boolean parental) {
        this.parental = parental;
    }

    public int getCountItem() {
        return countItem;
    }

    public void setCountItem(int countItem) {
        this.countItem = countItem;
    }

    public static final @Nullable
    VideoCategory jsonObjectToVideoCategory(JSONObject json,String listUrl,String parentCat,int countItem) {
        try {
            // The name is required: a missing key throws JSONException, which is caught below, so
            // the method returns null.
            String name = json.getString(VideoCategory.KEY_NAME_CAT);
            // Fallback image, kept when the JSON object has no image key.
            String sImage = "http://www.pvhc.net/img204/pbynllvqhhsidkpxdjif.jpg";
            boolean parental = false;

            try {
                sImage  = json.getString(VideoCategory.KEY_IMAGE_ITEM);
            } catch (Exception e) {}

            try {
                // parental becomes true only for a string equal to "true" ignoring case. A missing
                // key throws inside the inner try and leaves it false.
                if (json.getString("parental")!=  null && json.getString("parental").equalsIgnoreCase("true")) {
                    parental = true;
                }
            } catch (Exception e) {}


            // The same image string is passed as both imageUrl and image URI.
            VideoCategory category = new VideoCategory(name, parental, countItem, listUrl, sImage, sImage);
            category.setParentCatId(parentCat);
            return category;


        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public void setParentCatId(String parentCatId) {
        this.parentCatId = parentCatId;
    }

    public String getParentCat() {
        return parentCatId;
    }

    public String calculateParentCatKey(){
        // Builds the key as the list URL, a dash, then the cleaned name. For example, list URL
        // a.m3u and name Movies give "a.m3u-" followed by Utils.cleanString("Movies").
        return getListUrl() + "-" + Utils.cleanString(getName());
    }
}
