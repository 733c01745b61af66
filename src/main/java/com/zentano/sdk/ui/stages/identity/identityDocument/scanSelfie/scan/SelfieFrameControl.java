/*
 * Lets the scanning side drive the document and face frame indicators shown on the selfie screen.
 */
package com.zentano.sdk.ui.stages.identity.identityDocument.scanSelfie.scan;

public interface SelfieFrameControl {

    void showDocumentSearching();

    void showDocumentFrame();

    void resetFaceFrame();

    void resetDocumentFrame();

    void clearFaceFrame();

    void highlightFaceFrame();
}
