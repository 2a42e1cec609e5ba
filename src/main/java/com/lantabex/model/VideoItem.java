/*
 * Models one playable video entry stored in the items table, whose column names are the KEY_
 * constants that VideoItemInsertDAO writes. jsonObjectToVideoItem builds an item from a playlist
 * JSON object. It treats a flag as set only when its text is "true" ignoring case, reads the
 * player settings only for embed entries, and passes the url through
 * AnalyticsApplication.decryptIFNeccesary before storing it. The name, image URI and elvaTro flag
 * live in ObjectBasic and are set through its setters.
 */
package com.lantabex.model;

import android.app.Application;
import android.graphics.Bitmap;
import android.support.annotation.Nullable;
import android.util.Log;

import com.lantabex.AnalyticsApplication;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoItem extends ObjectBasic implements Serializable {

    public final static String TABLE_ITEMS = "items";

    public final static String KEY_ID = "_id";
    public final static String KEY_IDEF = "idef";
    public final static String KEY_NAME_ITEM = "name";
    public final static String KEY_URL_ITEM = "url";
    public final static String KEY_CAT_ITEM = "cat";
    public final static String KEY_HOST_ITEM = "isHost";
    public final static String KEY_EMBED_ITEM = "embed";
    public static final String KEY_IMAGE_ITEM = "image";
    public static final String KEY_USERAGENT_ITEM = "userAgent";
    public static final String KEY_REFERER_ITEM = "referer";
    public static final String KEY_PLAY_NATIVE_ITEM = "playInNatPlayer";
    public static final String KEY_PLAYER_TYPE_ITEM = "playerType";
    public static final String KEY_WEBVIEW_TYPE_ITEM = "webviewType";


    private String imageUrl;
    private String url;
    private boolean isHost;
    private String category;
    private String listUrl;
    private Bitmap image;
    private boolean embed;
    private String userAgent;
    private String referer;
    private boolean playInNativePlayer;
    private String playerType;
    private String webviewType;

    public VideoItem() {
        super();
    }

    /**
     * userAgent always starts as an empty string; callers set it afterwards with setUserAgent, as
     * jsonObjectToVideoItem does.
     */
    public VideoItem(String name, String url, boolean isHost, String referer, String category, String imageUrl, String listUrl,  String image_uri, boolean elvaTroEnabled, boolean embed, boolean playInNativePlayer,String playerType,String webviewType) {
        super();
        setName(name);
        this.url = url;
        this.isHost = isHost;
        this.referer = referer;
        this.category = category;
        this.imageUrl = imageUrl;
        this.listUrl = listUrl;
        this.embed = embed;
        this.userAgent ="";
        setImageUri (image_uri);
        setElvaTroEnabled(elvaTroEnabled);
        setPlayInNativePlayer(playInNativePlayer);
        setPlayerType(playerType);
        setWebviewType(webviewType);
    }
    
    public String getUserAgent() {
		return userAgent;
	}

	public void setUserAgent(String userAgent) {
		this.userAgent = userAgent;
	}

	public boolean getIsEmbed() {
		return embed;
	}

	public void setIsEmbed(boolean embed) {
		this.embed = embed;
	}
	
    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean getIsHost() {
        return isHost;
    }

    public void setIsHost(boolean isHost) {
        this.isHost = isHost;
    }

    public String getReferer() {
		return referer;
	}

	public void setReferer(String referer) {
		this.referer = referer;
	}

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getListUrl() {
        return listUrl;
    }

    public void setListUrl(String listUrl) {
        this.listUrl = listUrl;
    }

    public Bitmap getImage() {
        return image;
    }

    public void setImage(Bitmap image) {
        this.image = image;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    /**
     * Boxes a primitive field, so the returned Boolean is never null.
     */
    public Boolean getPlayInNativePlayer(){ return playInNativePlayer; }

    public void setPlayInNativePlayer (boolean playInNativePlayer){ this.playInNativePlayer = playInNativePlayer; }

    public String getPlayerType(){ return playerType; }

    public void setPlayerType (String playerType) { this.playerType = playerType; }

    public String getWebviewType(){ return webviewType; }

    public void setWebviewType (String webviewType) { this.webviewType = webviewType; }

    public static final @Nullable
    VideoItem jsonObjectToVideoItem(Application application, JSONObject json, String listUrl, String category, String imageUrl) {
        // The passed Application must be an AnalyticsApplication; any other type throws
        // ClassCastException before the try block is reached.
        AnalyticsApplication app = ((AnalyticsApplication) application);

        // These defaults remain for non-embed entries: not native, with no player or webview type.
        boolean playInNativePlayer = false;
        String playerType = null;
        String webviewType = null;

        try {

            String userAgent = "";
            String sImage = "";
            // org.json's optString returns an empty string rather than null for a missing key, so
            // referer is never null.
            String referer = json.optString(VideoItem.KEY_REFERER_ITEM);

            // For example, a list URL ending in w3u with no wiseSDK key gives true, while
            // "wiseSDK":"false" gives false on any list. When the key is absent, listUrl must be
            // non-null because endsWith is called on it.
            String jsElvaTro = json.optString("wiseSDK");
            // elvaTroEnabled is true when wiseSDK reads "true" in any case, or when a list whose
            // url ends in w3u leaves it out.
            boolean elvaTroEnabled = (jsElvaTro != null && json.optString("wiseSDK").equalsIgnoreCase("true")) || (!json.has("wiseSDK") && listUrl.endsWith("w3u"));

            // true only for a value equal to "true" ignoring case; a missing key gives an empty
            // string and so false.
            boolean isHost = json.optString(VideoItem.KEY_HOST_ITEM) != null && json.optString(VideoItem.KEY_HOST_ITEM).equalsIgnoreCase("true") ;

            boolean embed = json.optString(VideoItem.KEY_EMBED_ITEM) != null && json.optString(VideoItem.KEY_EMBED_ITEM).equalsIgnoreCase("true") ;

            if(embed) {
                try {
                    // Defaults to true when the key is missing or blank. For example, absent gives
                    // true, "TRUE" gives true and "false" gives false.
                    playInNativePlayer = json.optString(VideoItem.KEY_PLAY_NATIVE_ITEM) == null || json.optString(VideoItem.KEY_PLAY_NATIVE_ITEM).trim().equalsIgnoreCase("")  || json.optString(VideoItem.KEY_PLAY_NATIVE_ITEM).equalsIgnoreCase("true");
                    // A missing key yields an empty string here, so embed entries get empty player
                    // and webview types, while non-embed ones keep null.
                    playerType = json.optString(VideoItem.KEY_PLAYER_TYPE_ITEM);
                    webviewType = json.optString(VideoItem.KEY_WEBVIEW_TYPE_ITEM);
                }catch (Exception e) {
                    Log.d("VideoItem", e.getMessage());
                }



            }

            try {
                if (json.optString(VideoItem.KEY_USERAGENT_ITEM) != null)
                    userAgent = json.optString(VideoItem.KEY_USERAGENT_ITEM);
            } catch (Exception e) {
                Log.d("VideoItem", e.getMessage());
            }

            try {
                // The image is optional: a missing key throws, is ignored, and leaves sImage
                // empty.
                sImage = json.getString(VideoItem.KEY_IMAGE_ITEM);
            } catch (Exception e) {
            }



            // The name and url are required, and either one missing returns null through the catch
            // below. sImage becomes the item's imageUrl, while the imageUrl parameter is passed as
            // the image URI.
            VideoItem item = new VideoItem(json.getString(VideoItem.KEY_NAME_ITEM), app.decryptIFNeccesary(json.getString(VideoItem.KEY_URL_ITEM)), isHost, referer, category, sImage, listUrl, imageUrl,
                    elvaTroEnabled, embed, playInNativePlayer ,playerType ,webviewType);

            // This replaces the empty user agent set by the constructor with the value read from
            // JSON.
            if(userAgent!= null)
                item.setUserAgent(userAgent);
            else
                item.setUserAgent("");

            return item;

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

}
