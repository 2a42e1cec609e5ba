// Stand-in for ExoPlayer 2's player (a renderer is not rebuilt). It does the part the app can
// observe: prepare opens the media over HTTP with the data source's user agent on a background
// thread, and once bytes arrive the position grows with the time played; if the media cannot be
// opened it stays 0. Nothing is decoded or drawn.
package com.google.android.exoplayer2;

import com.google.android.exoplayer2.source.BaseMediaSource;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class SimpleExoPlayer {
    public static final int STATE_BUFFERING = 2;
    public static final int STATE_READY = 3;

    private boolean playWhenReady;
    private volatile boolean ready;
    private volatile boolean released;
    private long playedMillis;
    private long playingSince;

    public synchronized void setPlayWhenReady(boolean playWhenReady) {
        playedMillis = getCurrentPosition();
        playingSince = System.currentTimeMillis();
        this.playWhenReady = playWhenReady;
    }

    public int getPlaybackState() {
        return ready ? STATE_READY : STATE_BUFFERING;
    }

    public synchronized long getCurrentPosition() {
        if (!ready || !playWhenReady) {
            return playedMillis;
        }
        return playedMillis + System.currentTimeMillis() - playingSince;
    }

    public void prepare(final BaseMediaSource mediaSource) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(mediaSource.uri.toString()).openConnection();
                    connection.setRequestProperty("User-Agent", mediaSource.dataSourceFactory.userAgent);
                    connection.setConnectTimeout(10000);
                    connection.setReadTimeout(10000);
                    InputStream in = connection.getInputStream();
                    if (in.read() != -1 && !released) {
                        synchronized (SimpleExoPlayer.this) {
                            playingSince = System.currentTimeMillis();
                            ready = true;
                        }
                    }
                    in.close();
                } catch (Exception e) {
                    // the media could not be opened: the position stays 0
                }
            }
        }, "SimpleExoPlayer").start();
    }

    public void release() {
        released = true;
        ready = false;
    }
}
