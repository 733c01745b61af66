// Stand-in for Firebase ML Vision's image: a camera frame with its metadata, handed to the local detectors.
package com.google.firebase.ml.vision.common;

/** A frame to run detection on. */
public final class FirebaseVisionImage {
    private final byte[] data;
    private final FirebaseVisionImageMetadata metadata;

    private FirebaseVisionImage(byte[] data, FirebaseVisionImageMetadata metadata) {
        this.data = data;
        this.metadata = metadata;
    }

    public static FirebaseVisionImage fromByteArray(byte[] data, FirebaseVisionImageMetadata metadata) {
        return new FirebaseVisionImage(data, metadata);
    }
}
