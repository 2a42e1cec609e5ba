// Stand-in for ExoPlayer 2's HLS data source factory (the 2.8-era API is not served).
package com.google.android.exoplayer2.source.hls;

import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;

public class DefaultHlsDataSourceFactory {
    final DefaultDataSourceFactory dataSourceFactory;

    public DefaultHlsDataSourceFactory(DefaultDataSourceFactory dataSourceFactory) {
        this.dataSourceFactory = dataSourceFactory;
    }
}
