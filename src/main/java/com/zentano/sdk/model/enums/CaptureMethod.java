/*
 * Enumerates the ways a value can be captured, each constant holding a string label in its public
 * label field.
 */
package com.zentano.sdk.model.enums;

public enum CaptureMethod {
    MANUAL("Manual"),
    AUTO("Auto"),
    AUTO_CHANGED("AutoChanged"),
    OCR("OCR"),
    BARCODE("Barcode"),
    BACKEND("Backend"),
    MRZ("MRZ"),
    CORRECTION("CORRECTION");

    public String label;

    CaptureMethod(String label) {
        this.label = label;
    }
}
