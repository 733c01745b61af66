// Stand-in for Firebase ML Vision's face detector options: whether contours and classifications are asked for.
package com.google.firebase.ml.vision.face;

/** Face detection settings. */
public final class FirebaseVisionFaceDetectorOptions {
    public static final int NO_CONTOURS = 1;
    public static final int ALL_CONTOURS = 2;
    public static final int NO_CLASSIFICATIONS = 1;
    public static final int ALL_CLASSIFICATIONS = 2;

    private final int contourMode;
    private final int classificationMode;

    private FirebaseVisionFaceDetectorOptions(int contourMode, int classificationMode) {
        this.contourMode = contourMode;
        this.classificationMode = classificationMode;
    }

    /**
     * The Builder here sets only the contour and classification modes; the Firebase ML Vision
     * builder also has landmark mode, performance mode, minimum face size and tracking settings.
     */
    public static final class Builder {
        private int contourMode = NO_CONTOURS;
        private int classificationMode = NO_CLASSIFICATIONS;

        public Builder setContourMode(int contourMode) {
            this.contourMode = contourMode;
            return this;
        }

        public Builder setClassificationMode(int classificationMode) {
            this.classificationMode = classificationMode;
            return this;
        }

        public FirebaseVisionFaceDetectorOptions build() {
            return new FirebaseVisionFaceDetectorOptions(contourMode, classificationMode);
        }
    }
}
