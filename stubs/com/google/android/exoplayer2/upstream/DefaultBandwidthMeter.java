// Stand-in for ExoPlayer 2's bandwidth meter (a renderer is not rebuilt).
package com.google.android.exoplayer2.upstream;

public class DefaultBandwidthMeter {
}
