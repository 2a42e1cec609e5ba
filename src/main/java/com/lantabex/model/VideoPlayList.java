/*
 * Holds a playlist's descriptive data (url, author, edit flag, item count, image and source type)
 * on top of the name and version kept by ObjectBasic, and builds instances from JSON. The static
 * parser treats "name" and "author" as required keys and "image", "version" and "url" as optional
 * ones, and tags each result TYPE_JSON. Both full constructors turn a null or empty author into
 * "Anonimo".
 */
package com.lantabex.model;

import android.app.Application;
import android.support.annotation.Nullable;
import android.util.Log;

import com.lantabex.AnalyticsApplication;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoPlayList extends ObjectBasic {
    /**
     * The JSON parser below reads its own literal keys and uses none of these constants; KEY_AUTOR
     * is "autor" whereas the parser reads "author".
     */
    public static final String TABLE = "list";
    public static final String TYPE_JSON = "JSON";
    public static final String KEY_URL = "url";
    public static final String KEY_AUTOR = "autor";
    public static final String KEY_EDITABLE = "editable";
    public static final String KEY_COUNT_ITEM = "count_item";
    public static final String KEY_TYPE = "type";
    public static final String KEY_IMAGE = "image";
    public static final String KEY_ID = "_id";
    public static final String KEY_NAME = "name";
    public static final String TYPE_IPTV="IPTV";

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    private String image;

    private String url;
    private String author;
    private boolean editable;
    private int countItem;
    private String type;



    /**
     * Name and version are stored through ObjectBasic setters, not in local fields; the author
     * default applies only here and in the other full constructor, since setAuthor stores whatever
     * it is given.
     */
    public VideoPlayList(String name, String url,String author, boolean editable, int countItem,int version,String image, String type){
        super();
        super.setName(name);
        this.url = url;
        if(author!=null && !author.equals(""))
        this.author =  author;
        else
            this.author="Anonimo";
        this.editable = editable;
        this.countItem = countItem;
        this.image = image;
        this.type = type;
        Log.d("VideoPlaylist1",image);
        super.setVersion(version);
    }
    /**
     * Matches the image-taking constructor except that image is set to "" rather than supplied, so
     * getImage returns "" for objects built here.
     */
    public VideoPlayList(String name, String url,String author, boolean editable, int countItem,int version,String type){
        super();
        super.setName(name);
        this.url = url;
        if(author!=null && !author.equals(""))
            this.author =  author;
        else
            this.author="Anonimo";
        this.editable = editable;
        this.countItem = countItem;
        this.image = "";
        super.setVersion(version);
        this.type=type;

    }

    /**
     * Leaves every field at its Java default (null strings, false, 0) and applies no author
     * default.
     */
    public VideoPlayList() {

    }

    public String getUrl() {
        return url;
    }
    public void setUrl(String url) {
        this.url = url;
    }
    public String getAuthor() {
        return author;
    }
    public void setAuthor(String author) {
        this.author = author;
    }
    public boolean getEditable() {
        return editable;
    }
    public void setEditable(boolean editable) {
        this.editable = editable;
    }
    public int getCountItem() {
        return countItem;
    }
    public void setCountItem(int coutItem) {
        this.countItem = coutItem;
    }
    public String getType() {
        return type;
    }
    public void setType(String type) {
        this.type = type;
    }


    /**
     * Returns null only when "name" or "author" is missing or not convertible, because getString
     * then throws a JSONException that the outer catch handles. app must be an
     * AnalyticsApplication, or the cast throws outside that try. Example:
     * {"name":"A","author":"B"} yields image "", version 0, the url argument and TYPE_JSON.
     */
    @Nullable
    public static final VideoPlayList jsonObjectToVideoPlaylist(Application app,JSONObject jsonObject, String url,int countVideos,boolean editable ) {

        AnalyticsApplication analyticsApplication=((AnalyticsApplication)app);
        try {



            String name =  jsonObject.getString("name");


            String autor =  jsonObject.getString("author");
            String imagen="";
            // Optional key: any failure leaves imagen as "" instead of aborting the parse.
            try {
                imagen=jsonObject.getString("image");
            }catch (Exception e){

            }
            Log.d("VideoPlayListClass",imagen);
            int version=0;
            // A missing or non-numeric "version" leaves 0.
            try {
                version=jsonObject.getInt("version");

            }catch (Exception e){

            }
            // Falls back to the given url when the object has none
            try {
                url=analyticsApplication.decryptIFNeccesary(jsonObject.getString("url"));
            }catch (Exception e){
                // Also reached when decryptIFNeccesary throws, so the url argument is kept in that
                // case too.
                Log.d("VideoPlaylist","URLnotavailabel");


            }

            name=name==null?"Not Available":name;
            autor=autor==null?"Not Available":autor;

            // countVideos and editable come from the caller, not from the JSON.
            return new VideoPlayList(name, url, autor, editable, countVideos, version, imagen, TYPE_JSON);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

}
