// Stand-in for ExoPlayer 2's HLS extractor factory (a renderer is not rebuilt).
package com.google.android.exoplayer2.source.hls;

public class DefaultHlsExtractorFactory {
}
