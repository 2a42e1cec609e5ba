/*
 * Adapts an RTMP client to ExoPlayer's UriDataSource so that an RTMP address is read like any
 * other URI source: open connects, read pulls bytes straight from the client and close releases
 * it.
 */
package com.lantabex.player;

import com.google.android.exoplayer.upstream.DataSpec;
import com.google.android.exoplayer.upstream.UriDataSource;

import java.io.IOException;

import net.butterflytv.rtmp_client.RtmpClient;

/**
 * Implements {@link UriDataSource} using RTMP.
 */
public class RtmpDataSource implements UriDataSource {

    private final RtmpClient rtmpClient;
    private String uri;

    public RtmpDataSource() {
        this.rtmpClient = new RtmpClient();
    }

    @Override
    public String getUri() {
        return uri;
    }

    @Override
    public long open(DataSpec dataSpec) throws IOException {
        // The URI is recorded only after the connection opens, so a failed open leaves getUri with
        // its earlier value.
        rtmpClient.open(dataSpec.uri.toString(), false);
        uri = dataSpec.uri.toString();
        // Length is unknown for a live stream.
        return -1L;
    }

    @Override
    public void close() throws IOException {
        rtmpClient.close();
    }

    @Override
    public int read(byte[] buffer, int offset, int readLength) throws IOException {
        return rtmpClient.read(buffer, offset, readLength);
    }
}
