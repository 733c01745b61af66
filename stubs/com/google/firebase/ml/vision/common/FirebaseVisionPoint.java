// Stand-in for Firebase ML Vision's point: one point of a detected face contour, in image coordinates.
package com.google.firebase.ml.vision.common;

/** A point in image coordinates. */
public final class FirebaseVisionPoint {
    private final Float x;
    private final Float y;

    public FirebaseVisionPoint(Float x, Float y) {
        this.x = x;
        this.y = y;
    }

    public Float getX() {
        return x;
    }

    public Float getY() {
        return y;
    }
}
