// Stand-in for Firebase ML Vision's detected face: bounds, head angles, smile and eye-open probabilities and contours of one face.
package com.google.firebase.ml.vision.face;

import android.graphics.Rect;

import java.util.Collections;
import java.util.Map;

/** One detected face; a contour type it has no points for gives an empty contour. */
public final class FirebaseVisionFace {
    private final Rect boundingBox;
    private final float headEulerAngleY;
    private final float headEulerAngleZ;
    private final float smilingProbability;
    private final float leftEyeOpenProbability;
    private final float rightEyeOpenProbability;
    private final Map<Integer, FirebaseVisionFaceContour> contours;

    /**
     * This public constructor lets faces be built by hand, since the stub detector always returns
     * none; the library's class has no public constructor. A null contours map makes getContour
     * throw NullPointerException.
     */
    public FirebaseVisionFace(Rect boundingBox, float headEulerAngleY, float headEulerAngleZ,
                              float smilingProbability, float leftEyeOpenProbability, float rightEyeOpenProbability,
                            Map<Integer, FirebaseVisionFaceContour> contours) {
        this.boundingBox = boundingBox;
        this.headEulerAngleY = headEulerAngleY;
        this.headEulerAngleZ = headEulerAngleZ;
        this.smilingProbability = smilingProbability;
        this.leftEyeOpenProbability = leftEyeOpenProbability;
        this.rightEyeOpenProbability = rightEyeOpenProbability;
        this.contours = contours;
    }

    public Rect getBoundingBox() {
        return boundingBox;
    }

    public float getHeadEulerAngleY() {
        return headEulerAngleY;
    }

    public float getHeadEulerAngleZ() {
        return headEulerAngleZ;
    }

    public float getSmilingProbability() {
        return smilingProbability;
    }

    public float getLeftEyeOpenProbability() {
        return leftEyeOpenProbability;
    }

    public float getRightEyeOpenProbability() {
        return rightEyeOpenProbability;
    }

    public FirebaseVisionFaceContour getContour(int type) {
        FirebaseVisionFaceContour contour = contours.get(type);
        return contour != null ? contour : new FirebaseVisionFaceContour(Collections.emptyList());
    }
}
