// Stand-in for ExoPlayer 2's extractors factory (a renderer is not rebuilt): keeps its flags.
package com.google.android.exoplayer2.extractor;

public class DefaultExtractorsFactory {
    int tsExtractorFlags;

    public DefaultExtractorsFactory setTsExtractorFlags(int flags) {
        this.tsExtractorFlags = flags;
        return this;
    }
}
