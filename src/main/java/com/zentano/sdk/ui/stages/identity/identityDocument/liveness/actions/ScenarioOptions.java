/*
 * Holds the three flags BaseScenario reads. requiresForeground is passed to face detection,
 * requiresTimeout arms a 9000 ms timeout on the first start, and requiresDarkCheck makes a resume
 * from PAUSED fail with OUT_OF_FOREGROUND. The Builder starts with all three false.
 */
package com.zentano.sdk.ui.stages.identity.identityDocument.liveness.actions;

public class ScenarioOptions {
    boolean requiresForeground;
    boolean requiresTimeout;
    boolean requiresDarkCheck;

    static class Builder {
        private boolean requiresForeground;
        private boolean requiresTimeout;
        private boolean requiresDarkCheck;

        public ScenarioOptions build() {
            ScenarioOptions options = new ScenarioOptions();
            options.requiresForeground = requiresForeground;
            options.requiresTimeout = requiresTimeout;
            options.requiresDarkCheck = requiresDarkCheck;
            return options;
        }

        /**
         * Sets requiresDarkCheck, the flag start() checks when resuming from PAUSED.
         */
        public Builder requireOutOfForeground() {
            this.requiresDarkCheck = true;
            return this;
        }

        /**
         * Sets requiresTimeout, which arms the 9000 ms scenarioTimer on the first start.
         */
        public Builder requireFaceCentered() {
            this.requiresTimeout = true;
            return this;
        }

        /**
         * Sets requiresForeground, the flag passed to MlVisionDetector.detectFaces.
         */
        public Builder requireDarkCheck() {
            this.requiresForeground = true;
            return this;
        }
    }
}
