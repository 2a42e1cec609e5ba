/*
 * Starts playback of a stream described by a ReproduceVideoParams bundle, choosing between a
 * native player activity and a web view. When web playback is not allowed, it builds an Intent for
 * PlayerActivityNewVersion with the stream url as data plus header and display extras. Otherwise
 * it opens a Chrome Custom Tab when webviewType is "chrome", or else WebActivity with a wider set
 * of extras. One eagerly created instance is shared through getInstance, and it keeps no state
 * between calls.
 */
package com.lantabex.nativeplayer;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.customtabs.CustomTabsIntent;

import com.lantabex.AnalyticsApplication;
import com.lantabex.R;
import com.lantabex.app.WebActivity;
import com.google.android.exoplayer.util.Util;

import java.io.Serializable;
import java.util.Arrays;

public class HandlerReproduceVideoInstance {
    private static final String PLAYER_TV = "tv";
    private static final String PLAYER_TV_OLD = "tv_old";
    private static final String PLAYER_SERIES_ONLINE = "series";
    /**
     * Created at class load, so getInstance never returns null and needs no locking.
     */
    private static HandlerReproduceVideoInstance instance = new HandlerReproduceVideoInstance();


    public static HandlerReproduceVideoInstance getInstance() {
        return instance;
    }

    /**
     * The two Intent paths spell their extra keys differently for the same data (for example
     * "content_type" vs "contentType" and "url_imagen_channel" vs "urlImagenChannel"), so each
     * receiving activity must read its own path's keys. url must be non-null on the native and
     * Custom Tab paths, because Uri.parse throws on null.
     */
    public void play(Activity activity, boolean isAllowedPlayInWeb, ReproduceVideoParams reproduceVideoParams) {
        if (!isAllowedPlayInWeb) {
            Class playerClass = null;
            // Matching ignores case, so "TV_OLD" selects the same PlayerActivityNewVersion. A null or unrecognised
            // playerType falls back to PlayerActivityNewVersion.
            if (reproduceVideoParams.playerType!= null && Arrays.asList(PLAYER_TV, PLAYER_TV_OLD, PLAYER_SERIES_ONLINE).contains(reproduceVideoParams.playerType.toLowerCase())) {
                if (reproduceVideoParams.playerType.equalsIgnoreCase(PLAYER_TV)) {
                    playerClass = PlayerActivityNewVersion.class;
                }
                if (reproduceVideoParams.playerType.equalsIgnoreCase(PLAYER_TV_OLD)) {
                    playerClass = PlayerActivityNewVersion.class;
                }
                if (reproduceVideoParams.playerType.equalsIgnoreCase(PLAYER_SERIES_ONLINE)) {
                    playerClass = PlayerActivityNewVersion.class;
                }

            } else {
                playerClass = PlayerActivityNewVersion.class;
            }


            // The default user agent comes from ExoPlayer's Util.getUserAgent. It is built on
            // every native launch, but it is used only when reproduceVideoParams.userAgent is
            // null.
            String userAgent = Util.getUserAgent(activity, new String(((AnalyticsApplication) activity.getApplication()).getX().getATR()));
            Intent playerIntent = new Intent(activity, playerClass);

            playerIntent.setData(Uri.parse(reproduceVideoParams.url));
            playerIntent.putExtra("url_imagen_channel", reproduceVideoParams.urlImageChannel);
            // contentType is an Integer, so it is stored as a Serializable extra, and a null value
            // is passed on rather than unboxed.
            playerIntent.putExtra("content_type", reproduceVideoParams.contentType);
            playerIntent.putExtra("origin", reproduceVideoParams.origin);
            playerIntent.putExtra("referer", reproduceVideoParams.referer);
            playerIntent.putExtra("userAgent", reproduceVideoParams.userAgent != null ? reproduceVideoParams.userAgent : userAgent);
            playerIntent.putExtra("content_name", reproduceVideoParams.videoTitle);
            playerIntent.putExtra("show_banner", reproduceVideoParams.showAds);
            playerIntent.putExtra("chainTracking", reproduceVideoParams.chainTracking);
            activity.startActivity(playerIntent);

        } else {
            if (reproduceVideoParams.webviewType != null && reproduceVideoParams.webviewType.equalsIgnoreCase("chrome")) {
                CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
                builder.setToolbarColor(activity.getResources().getColor(R.color.colorPrimary));
                builder.setCloseButtonIcon(BitmapFactory.decodeResource(activity.getResources(), R.drawable.ic_action_arrow_left));
                builder.setShowTitle(false);
                CustomTabsIntent customTabsIntent = builder.build();
                customTabsIntent.launchUrl(activity,
                        Uri.parse(reproduceVideoParams.url));
                // Returning here keeps WebActivity from also being started after the Custom Tab
                // opens.
                return;

            }
            Intent intent = new Intent(activity, WebActivity.class);
            intent.putExtra("url", reproduceVideoParams.url);
            // isPremium is the inverse of showAds: showAds true sends isPremium false. Unlike the
            // native path, userAgent is passed as given, so it may be null here.
            intent.putExtra("isPremium", !reproduceVideoParams.showAds);
            intent.putExtra("userAgent", reproduceVideoParams.userAgent);
            intent.putExtra("contentName", reproduceVideoParams.videoTitle);
            intent.putExtra("contentType", reproduceVideoParams.contentType);
            intent.putExtra("nativa", reproduceVideoParams.playInNatPlayer);
            intent.putExtra("referer", reproduceVideoParams.referer);
            intent.putExtra("origin", reproduceVideoParams.origin);
            intent.putExtra("playerType", reproduceVideoParams.playerType);
            intent.putExtra("urlImagenChannel", reproduceVideoParams.urlImageChannel);
            intent.putExtra("chainTracking", reproduceVideoParams.chainTracking);
            activity.startActivity(intent);


        }

    }


    /**
     * Implementing Serializable lets the whole bundle be put into an Intent extra. play reads its
     * public fields directly, so any change made before the call takes effect.
     */
    public static class ReproduceVideoParams implements Serializable {
        public String url;
        public String userAgent;
        public String referer;
        public String origin;
        public String urlImageChannel;
        public boolean playInNatPlayer;
        public String videoTitle;
        public boolean showAds;
        public Integer contentType;
        public String playerType;
        public String webviewType;
        public String chainTracking;



        public ReproduceVideoParams(String url, String userAgent, String referer, String origin, String urlImageChannel, boolean playInNatPlayer, String videoTitle, boolean showAds, Integer contentType, String playerType, String webviewType, String chainTracking) {
            this.url = url;
            this.userAgent = userAgent;
            this.referer = referer;
            this.origin = origin;
            this.urlImageChannel = urlImageChannel;
            this.playInNatPlayer = playInNatPlayer;
            this.videoTitle = videoTitle;
            this.showAds = showAds;
            this.contentType = contentType;
            this.playerType = playerType;
            this.webviewType = webviewType;
            this.chainTracking = chainTracking;
        }
    }
}
