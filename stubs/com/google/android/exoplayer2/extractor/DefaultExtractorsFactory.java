// Stand-in for ExoPlayer 2's extractors factory (a renderer is not rebuilt): nothing is extracted.
package com.google.android.exoplayer2.extractor;

public class DefaultExtractorsFactory {

    public DefaultExtractorsFactory setTsExtractorFlags(int flags) {
        return this;
    }
}
