// Stand-in for ExoPlayer 2's data source factory (the 2.8-era API is not served): the user agent
// that media requests carry.
package com.google.android.exoplayer2.upstream;

import android.content.Context;

public class DefaultDataSourceFactory {
    public final String userAgent;

    public DefaultDataSourceFactory(Context context, String userAgent) {
        this.userAgent = userAgent;
    }
}
