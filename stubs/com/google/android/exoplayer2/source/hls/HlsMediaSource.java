// Stand-in for ExoPlayer 2's HLS media source (the 2.8-era API is not served).
package com.google.android.exoplayer2.source.hls;

import android.net.Uri;

import com.google.android.exoplayer2.source.BaseMediaSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;

public class HlsMediaSource extends BaseMediaSource {

    private HlsMediaSource(Uri uri, DefaultDataSourceFactory dataSourceFactory) {
        super(uri, dataSourceFactory);
    }

    public static class Factory {
        private final DefaultHlsDataSourceFactory hlsDataSourceFactory;

        public Factory(DefaultHlsDataSourceFactory hlsDataSourceFactory) {
            this.hlsDataSourceFactory = hlsDataSourceFactory;
        }

        /**
         * The extractor factory is dropped here, while ExoPlayer's HLS source keeps it for parsing
         * segments.
         */
        public Factory setExtractorFactory(DefaultHlsExtractorFactory extractorFactory) {
            return this;
        }

        public HlsMediaSource createMediaSource(Uri uri) {
            return new HlsMediaSource(uri, hlsDataSourceFactory.dataSourceFactory);
        }
    }
}
