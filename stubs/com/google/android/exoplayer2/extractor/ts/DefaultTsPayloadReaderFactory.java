// Stand-in for ExoPlayer 2's TS payload reader flags (a renderer is not rebuilt).
package com.google.android.exoplayer2.extractor.ts;

public class DefaultTsPayloadReaderFactory {
    public static final int FLAG_ALLOW_NON_IDR_KEYFRAMES = 1;
}
