package com.zentano.sdk;

/**
 * Side of a scanned document.
 */
public enum ScanSide {
    FRONT,
    BACK
}
