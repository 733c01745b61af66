// Stand-in for Firebase ML Vision's recognised text: the text found in one frame.
package com.google.firebase.ml.vision.text;

/** Text recognised in a frame. */
public final class FirebaseVisionText {
    private final String text;

    public FirebaseVisionText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
