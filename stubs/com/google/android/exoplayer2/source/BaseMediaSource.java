// Stand-in for ExoPlayer 2's media source (the 2.8-era API is not served): the media's address
// and the data source that opens it.
package com.google.android.exoplayer2.source;

import android.net.Uri;

import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;

public abstract class BaseMediaSource {
    public final Uri uri;
    public final DefaultDataSourceFactory dataSourceFactory;

    protected BaseMediaSource(Uri uri, DefaultDataSourceFactory dataSourceFactory) {
        this.uri = uri;
        this.dataSourceFactory = dataSourceFactory;
    }
}
