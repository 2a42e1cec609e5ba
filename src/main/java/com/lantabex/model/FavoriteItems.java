/*
 * Holds a favourite's image, URL and flag as strings. The fields are package-private with no
 * setters, so only code in this package can assign them.
 */
package com.lantabex.model;

public class FavoriteItems {

    String Img_fav;
    String Url_fav;
    String isFavorite;

    public String getUrl_fav() {
        return Url_fav;
    }

    public String getImg_fav() {
        return Img_fav;
    }

    public String getIsFavorite() {
        return isFavorite;
    }
}
