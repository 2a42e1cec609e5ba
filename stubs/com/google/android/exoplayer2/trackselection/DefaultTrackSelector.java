// Stand-in for ExoPlayer 2's track selector (a renderer is not rebuilt): keeps its parameters.
package com.google.android.exoplayer2.trackselection;

public class DefaultTrackSelector {
    Parameters parameters;

    public DefaultTrackSelector(AdaptiveTrackSelection.Factory trackSelectionFactory) {
    }

    public void setParameters(Parameters parameters) {
        this.parameters = parameters;
    }

    public static class Parameters {
        final boolean allowMixedMimeAdaptiveness;

        Parameters(boolean allowMixedMimeAdaptiveness) {
            this.allowMixedMimeAdaptiveness = allowMixedMimeAdaptiveness;
        }
    }

    public static class ParametersBuilder {
        private boolean allowMixedMimeAdaptiveness;

        public ParametersBuilder setAllowMixedMimeAdaptiveness(boolean allow) {
            this.allowMixedMimeAdaptiveness = allow;
            return this;
        }

        public Parameters build() {
            return new Parameters(allowMixedMimeAdaptiveness);
        }
    }
}
