package com.zentano.sdk;

/**
 * Outcome of an automatic selfie scan.
 */
public interface ScanCallback {
    void onCaptureReady();

    void onScanFailed();
}
