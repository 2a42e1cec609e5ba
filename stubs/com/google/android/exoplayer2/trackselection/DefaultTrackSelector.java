// Stand-in for ExoPlayer 2's track selector (a renderer is not rebuilt): nothing is selected.
package com.google.android.exoplayer2.trackselection;

public class DefaultTrackSelector {

    public DefaultTrackSelector(AdaptiveTrackSelection.Factory trackSelectionFactory) {
    }

    public void setParameters(Parameters parameters) {
    }

    public static class Parameters {
    }

    public static class ParametersBuilder {

        public ParametersBuilder setAllowMixedMimeAdaptiveness(boolean allow) {
            return this;
        }

        public Parameters build() {
            return new Parameters();
        }
    }
}
