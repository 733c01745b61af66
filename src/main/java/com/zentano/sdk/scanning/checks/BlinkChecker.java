/*
 * Each frame goes through check, which runs face detection and then seeFace or seeBlink on the
 * faces found. An empty detection result becomes false. Nothing ever resets the eyesSeenOpen flag,
 * so once open eyes have been seen, whether in a FACE check or a BLINK check, any later frame with
 * both eyes closed counts as a blink.
 */
package com.zentano.sdk.scanning.checks;

import android.graphics.RectF;

import com.google.firebase.ml.vision.face.FirebaseVisionFace;
import com.zentano.sdk.util.MlVisionDetector;

import io.reactivex.Observable;

import java.util.List;

/**
 * Face and blink detection on the camera's frames: a face is seen (inside the area, when one is given), and a blink is
 * its eyes closed after they were seen open.
 */
public class BlinkChecker {

    /**
     * Threshold for the open-eye probability: a value of 0.5 or above counts as open.
     */
    private static final float EYE_OPEN = 0.5f;

    public enum CheckType {
        FACE,
        BLINK
    }

    private final RectF area;
    private final boolean frontCamera;
    private boolean eyesSeenOpen;

    public BlinkChecker(RectF area, boolean frontCamera) {
        this.area = area;
        this.frontCamera = frontCamera;
    }

    public Observable<Boolean> check(byte[] data, int width, int height, int degrees, CheckType type) {
        return MlVisionDetector.detectFaces(data, width, height, degrees, true)
                .map(faces -> type == CheckType.FACE ? seeFace(faces) : seeBlink(faces))
                .defaultIfEmpty(false);
    }

    private boolean seeFace(List<FirebaseVisionFace> faces) {
        FirebaseVisionFace face = faceInArea(faces);
        if (face != null && eyesOpen(face)) eyesSeenOpen = true;
        return face != null;
    }

    private boolean seeBlink(List<FirebaseVisionFace> faces) {
        FirebaseVisionFace face = faceInArea(faces);
        if (face == null) return false;
        if (eyesOpen(face)) {
            eyesSeenOpen = true;
            return false;
        }
        // Both probabilities must be known and below 0.5, so a negative, uncomputed value fails.
        // For example, left 0.1 with right -1 is not a blink, while 0.1 and 0.2 after an earlier
        // open frame is.
        return eyesSeenOpen
                && face.getLeftEyeOpenProbability() >= 0f && face.getLeftEyeOpenProbability() < EYE_OPEN
                && face.getRightEyeOpenProbability() >= 0f && face.getRightEyeOpenProbability() < EYE_OPEN;
    }

    private FirebaseVisionFace faceInArea(List<FirebaseVisionFace> faces) {
        for (FirebaseVisionFace face : faces) {
            // A null or empty area accepts the first face in the list. Otherwise the first face
            // whose bounding-box centre lies inside the area is used.
            if (area == null || area.isEmpty() || area.contains(face.getBoundingBox().exactCenterX(), face.getBoundingBox().exactCenterY())) {
                return face;
            }
        }
        return null;
    }

    private static boolean eyesOpen(FirebaseVisionFace face) {
        return face.getLeftEyeOpenProbability() >= EYE_OPEN && face.getRightEyeOpenProbability() >= EYE_OPEN;
    }
}
