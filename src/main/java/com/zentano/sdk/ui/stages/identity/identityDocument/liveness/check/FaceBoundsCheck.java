package com.zentano.sdk.ui.stages.identity.identityDocument.liveness.check;

import android.graphics.RectF;

import com.google.firebase.ml.vision.face.FirebaseVisionFace;

/**
 * Tells whether a detected face lies inside the oval frame's bounds.
 */
public class FaceBoundsCheck {

    public static boolean isFaceInRect(FirebaseVisionFace face, RectF frame) {
        if (face == null || frame == null || face.getBoundingBox() == null) return false;
        return frame.contains(new RectF(face.getBoundingBox()));
    }
}
