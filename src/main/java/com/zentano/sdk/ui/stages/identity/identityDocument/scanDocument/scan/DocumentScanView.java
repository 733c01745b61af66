package com.zentano.sdk.ui.stages.identity.identityDocument.scanDocument.scan;

/**
 * Marker interface implemented by the document camera screen.
 */
public interface DocumentScanView {
}
