/*
 * Decides what happens after the user confirms a document photo. Confirming records the image path
 * as a scan on a working copy of the chosen document, runs recognition, then either asks the view
 * for another side or finishes the step, uploading images first when no scan was recognized by
 * MRZ, OCR or barcode. The session and the document are deep-copied in the constructor, so the
 * caller sees changes only after completeStep or a step request writes the document back into the
 * session copy and hands it to the view.
 */
package com.zentano.sdk.ui.stages.identity.identityDocument.scanDocument.preview;

import com.zentano.sdk.VerificationMode;
import com.zentano.sdk.image.ImageListUploadTask;
import com.zentano.sdk.image.RecognizeTask;
import com.zentano.sdk.image.UploadImagesTask;
import com.zentano.sdk.profile.DocumentImage;
import com.zentano.sdk.profile.IdentityDocumentData;
import com.zentano.sdk.profile.SessionState;
import com.zentano.sdk.core.ui.BasePresenter;
import com.zentano.sdk.model.enums.CaptureMethod;
import com.zentano.sdk.util.KeyValueStore;
import com.zentano.sdk.util.Logger;
import com.zentano.sdk.util.ViewUtils;
import com.zentano.sdk.scanning.ScanResult;
import com.zentano.sdk.ui.preview.PreviewView;
import com.zentano.sdk.ui.stages.Step;

import java.util.List;

public class DocumentPreviewPresenter extends BasePresenter<DocumentPreviewPresenter.View> {

    private final Step step;
    private final SessionState data;
    private final boolean secondary;
    private final String imagePath;
    private final com.zentano.sdk.scanning.ScanResult scanResult;
    private IdentityDocumentData document;
    private final VerificationMode verificationMode;


    public DocumentPreviewPresenter(Step step,
                                    SessionState data,
                                    boolean secondary,
                                    String imagePath,
                                    com.zentano.sdk.scanning.ScanResult scanResult,
                                    VerificationMode verificationMode) {
        this.step = step;
        this.data = ViewUtils.deepCopy(data);
        this.secondary = secondary;
        this.imagePath = imagePath;
        this.scanResult = scanResult;
        this.verificationMode = verificationMode;
        if (secondary) {
            // Copied from the caller's session, not from this.data, so the working document is a
            // separate object until it is stored back into this.data.
            this.document = ViewUtils.deepCopy(data.secondDocument);
        } else {
            this.document = ViewUtils.deepCopy(data.identityDocument);
        }
    }

    private void processDocument(IdentityDocumentData data) {
        this.document = data;
        // A true result finishes the step; false stores the document and asks for another side.
        if (needsAnotherScan()) {
            if (hasRecognizableScans()) {
                // With a recognized scan the step completes at once and the image list upload runs
                // afterwards; its success is only logged and its errors are only printed.
                completeStep();
                new ImageListUploadTask(this.document.scans)
                        .subscribe(images -> onUploaded(images), Throwable::printStackTrace);
            } else {
                // Without a recognized scan the step waits for UploadImagesTask; onDocumentSaved
                // and onUploadFailed both complete it, the former with the document the task
                // returns.
                runTaskWithErrorHandler(new UploadImagesTask(getView().getLocale(), this.document),
                        document -> onDocumentSaved(document),
                        error -> onUploadFailed(error));
            }
        } else {
            if (secondary) {
                this.data.secondDocument = this.document;
            } else {
                this.data.identityDocument = this.document;
            }
            // isFront is false, so the camera screen opened next shows the back-side title and
            // tips.
            getView().onStepRequested(step, this.data, false);
        }
    }

    private boolean needsAnotherScan() {
        // && binds before ||, so this is true for a passport with one scan or any document with
        // two. For example, an ID card with one scan gives false and the back side is requested.
        return document.scans.size() == 1 && !document.isNotPassport()
                || document.scans.size() == 2;
    }

    private void recognizeDocument() {
        // RecognizeTask gets the camera screen's ScanResult, the working document, the session's
        // residence and the verification mode; the document it returns replaces the working one in
        // processDocument.
        runTask(new RecognizeTask(getView().getLocale(), scanResult, document, data.residence, verificationMode),
                data -> processDocument(data));
    }

    private boolean hasRecognizableScans() {
        // Any one of the three capture statuses is enough.
        return document.hasStatus(CaptureMethod.MRZ) ||
                document.hasStatus(CaptureMethod.OCR) ||
                document.hasStatus(CaptureMethod.BARCODE);
    }

    private void completeStep() {
        if (secondary) {
            data.secondDocument = document;
        } else {
            data.identityDocument = document;
        }
        getView().onStepCompleted(step, data);
    }

    @Override
    public void restoreState(KeyValueStore state) {
        super.restoreState(state);
        if (this.scanResult == null) {
            // Without scan metadata the image is shown plain; otherwise the offsets from the
            // camera screen's detection rectangle are used to draw its corners.
            getView().showFileImage(imagePath);
        } else {
            getView().showImageWithCorners(imagePath, scanResult.offsets);
        }
    }

    public void onConfirm() {
        DocumentImage doc = new DocumentImage();
        doc.label = imagePath;
        // Comparing labels keeps a re-confirmed file from being added twice, e.g. when the camera
        // opened for another side is closed and the user confirms this same photo again.
        if (!containsImage(document, doc)) {
            document.scans.add(doc);
        }
        recognizeDocument();
    }

    public void onRetake() {
        // Finishing without a result leaves the camera screen that opened this preview in place
        // for a new photo.
        getView().finish();
    }

    private void onDocumentSaved(IdentityDocumentData data) {
        this.document = data;
        completeStep();
    }

    private void onUploaded(List<DocumentImage> images) {
        Logger.debug(this, "Uploaded");
    }

    private void onUploadFailed(Throwable error) {
        completeStep();
    }

    private boolean containsImage(IdentityDocumentData data, DocumentImage image) {
        for (DocumentImage i : data.scans) {
            if (i.label.equals(image.label)) {
                return true;
            }
        }
        return false;
    }


    public interface View extends PreviewView {
        void onStepCompleted(Step step, SessionState data);

        void onStepRequested(Step step, SessionState data, boolean isFront);
    }
}
