package com.elvatro.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;

public class Elvatro {
    private static final String TAG = "Elvatro";
    private static final String PACKAGE = "com.elvatro";
    private static final String ACTIVITY = "com.elvatro.activities.ExternalPlayerActivity";

    /**
     * Check if Elvatro is available on this device
     *
     * @param context Context
     * @return boolean
     */
    public static boolean isAvailable(Context context) {
        PackageManager pm = context.getPackageManager();

        try {
            // This only tells whether the package is installed. It does not check that the
            // external player activity exists or can be started.
            pm.getApplicationInfo(PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Launches the player with a certain media
     *
     * @param context
     * @param media
     */
    public static void launch(Context context, Media media) {
        // Every exception is caught and only logged, including one from a null media. Callers get
        // no sign that nothing was launched, so check isAvailable first if that matters.
        try {
            Intent intent = media.getIntent();
            context.startActivity(intent);
        } catch (Exception e) {
            Log.e(TAG, "Elvatro player could not bet launched", e);
        }
    }

    /**
     * Launches the player with a certain media
     *
     * @param activity
     * @param media
     * @param requestCode
     */
    public static void launch(Activity activity, Media media, int requestCode) {
        try {
            Intent intent = media.getIntent();
            // The player's result comes back to this activity's onActivityResult with the same
            // requestCode.
            activity.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            Log.e(TAG, "Elvatro player could not bet launched", e);
        }
    }

    /**
     * Launches the player with a certain url
     *
     * @param context
     * @param url
     */
    public static void launch(Context context, String url) {
        Media media = new Media(url);
        launch(context, media);
    }

    /**
     * Opens the store link on app page
     *
     * @param context
     */
    public static void openStore(Context context) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // The market scheme needs a store app to handle it. Without one, startActivity throws
            // and the failure is only logged.
            intent.setData(Uri.parse("market://details?id=" + PACKAGE));
            context.startActivity(intent);
        } catch (Exception e) {
            Log.e(TAG, "The store could not be launched", e);
        }
    }

    /**
     * Media wrapper class used to describe the media to play
     */
    public static class Media {
        /**
         * Url of media file to play
         */
        private String mUrl;

        /**
         * Referer header url
         */
        private String mReferer;

        /**
         * Url of subtitle file to play
         */
        private String mSubtitle;

        /**
         * Should use hardware acceleration
         */
        private Boolean mHwAccel;

        /**
         * Should use OpenSL ES
         */
        private Boolean mOpenSl;

        /**
         * Constructor
         *
         * @param url url of the media file
         */
        public Media(String url) {
            // The url is not checked. A null url is passed on as a null "url" extra.
            mUrl = url;
        }

        /**
         * Checks if hardware acceleration is enabled
         * If it returns null, default will be used
         *
         * @return Boolean
         */
        public Boolean getHardwareAcceleration() {
            return mHwAccel;
        }

        /**
         * Creates an intent to pass to startActivity(Intent)
         *
         * @return Intent
         */
        public Intent getIntent() {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.putExtra("url", mUrl);
            // The explicit component means only this activity in this package can receive the
            // intent. If the app is missing, startActivity throws and launch logs the failure
            // instead of showing an app chooser.
            intent.setClassName(PACKAGE, ACTIVITY);
            // A null flag leaves its extra out, so the player falls back to its own default. The
            // setters only take true or false, so once set a flag cannot go back to null.
            if (mHwAccel != null) intent.putExtra("hw", mHwAccel);
            if (mOpenSl != null) intent.putExtra("opensl", mOpenSl);
            if (mReferer != null) intent.putExtra("referer", mReferer);
            if (mSubtitle != null) intent.putExtra("subtitle", mSubtitle);
            return intent;
        }

        /**
         * Checks if the use of OpenSL ES is enabled
         *
         * @return Boolean
         */
        public Boolean getOpenSLES() {
            return mOpenSl;
        }

        /**
         * Gets the referer url
         *
         * @return String
         */
        public String getReferer() {
            return mReferer;
        }

        /**
         * Gets the subtitle url
         *
         * @return String
         */
        public String getSubtitleUrl() {
            return mSubtitle;
        }

        /**
         * Gets the media url
         *
         * @return String
         */
        public String getUrl() {
            return mUrl;
        }

        /**
         * Enables or disables hardware acceleration
         *
         * @param enabled whether HW acceleration should be enabled
         */
        public void setHardwareAcceleration(boolean enabled) {
            mHwAccel = enabled;
        }

        /**
         * Enables or disables Open SL ES
         *
         * @param enabled
         */
        public void setOpenSLES(boolean enabled) {
            mOpenSl = enabled;
        }

        /**
         * Sets the referer header
         *
         * @param referer referer header url
         */
        public void setReferer(String referer) {
            mReferer = referer;
        }

        /**
         * Sets the url of the subtitle file
         *
         * @param url subtitle url
         */
        public void setSubtitleUrl(String url) {
            mSubtitle = url;
        }
    }
}
