/*
 * Attaches the captured selfie to the primary or secondary identity document and either uploads
 * the stage or returns without uploading. It works on deep copies of the session state and the
 * chosen document, so the caller's objects stay unchanged until the result comes back. submit
 * writes the selfie into the copy, then uploads only when the step is complete. A successful
 * upload returns the loaded section, a verification rejection returns with the exception, and any
 * other failure goes to the error handler, which can retry the same upload.
 */
package com.zentano.sdk.ui.stages.identity.identityDocument.scanSelfie.preview;

import com.zentano.sdk.RequestSource;
import com.zentano.sdk.core.ui.BasePresenter;
import com.zentano.sdk.exceptions.VerificationRejectedException;
import com.zentano.sdk.profile.DocumentImage;
import com.zentano.sdk.profile.IdentityDocumentData;
import com.zentano.sdk.profile.Section;
import com.zentano.sdk.profile.SessionState;
import com.zentano.sdk.profile.StageInfo;
import com.zentano.sdk.scanning.ScanResult;
import com.zentano.sdk.image.SendStageTask;
import com.zentano.sdk.ui.stages.Step;
import com.zentano.sdk.util.KeyValueStore;
import com.zentano.sdk.util.ViewUtils;

public class SelfiePreviewPresenter extends BasePresenter<SelfiePreviewPresenter.PreviewView> {

    private final boolean secondary;
    private final String image;
    private IdentityDocumentData dossier;
    private final SessionState data;
    private final Step step;
    private final StageInfo stage;
    private final ScanResult metaData;
    private final String submitMethod;
    private final RequestSource requestSource;

    public SelfiePreviewPresenter(StageInfo stage, RequestSource requestSource, Step step, SessionState data, String image, ScanResult metaData, boolean secondary, String submitMethod) {
        this.stage = stage;
        this.requestSource = requestSource;
        this.secondary = secondary;
        this.step = step;
        // The document below is copied from the incoming data, not from this copy, and submit()
        // later writes it back into this copy.
        this.data = ViewUtils.deepCopy(data);
        this.image = image;
        this.metaData = metaData;
        this.submitMethod = submitMethod;

        if (secondary) {
            this.dossier = ViewUtils.deepCopy(data.secondDocument);
        } else {
            this.dossier = ViewUtils.deepCopy(data.identityDocument);
        }
    }

    @Override
    public void restoreState(KeyValueStore params) {
        super.restoreState(params);

        // Without scan metadata the image is shown plainly. Otherwise the offsets from the scan
        // are drawn as corners on it.
        if (metaData == null) {
            getView().showFileImage(image);
        } else {
            getView().showImageWithCorners(image, metaData.offsets);
        }
    }

    public void submit() {
        DocumentImage documentImage = new DocumentImage();
        // The selfie is stored by its file path string, the same one that was shown in the
        // preview.
        documentImage.label = this.image;
        dossier.selfie = documentImage;

        if (secondary) {
            data.secondDocument = dossier;
        } else {
            data.identityDocument = dossier;
        }

        // An incomplete step returns the edited state with upload false and no dossier or
        // rejection. A complete step first sends the whole state.
        if (step.completed) {
            upload(data);
        } else {
            getView().finishWithResult(step, data, false, null, null);
        }
    }

    public void close() {
        getView().finish();
    }

    private void onDossierLoaded(SessionState data, Section dossier) {
        getView().finishWithResult(step, data, true, dossier, null);
    }

    private void onSubmitFailed(SessionState data, Throwable t) {
        // A rejection still counts as a finished upload, so the caller gets upload true along with
        // the exception instead of a retry.
        if (t instanceof VerificationRejectedException) {
            getView().finishWithResult(step, data, true, null, (VerificationRejectedException) t);
        } else {
            // A retry runs the upload again with the same state that was already built.
            errorHandler.handle(t, () -> retryUpload(data), null);
        }
    }

    private void retryUpload(SessionState data) {
        upload(data);
    }

    /**
     * SendStageTask runs with the view's locale and this stage's id. Its result or error goes to
     * onDossierLoaded or onSubmitFailed.
     */
    private void upload(SessionState data) {
        runTaskWithErrorHandler(
                new SendStageTask(getView().getLocale(), stage.stage, data, submitMethod, requestSource),
                section -> onDossierLoaded(data, section),
                t -> onSubmitFailed(data, t)
        );
    }

    /**
     * Adds the result callback to the base preview view. The activity uses it to pack the step,
     * the state and the upload outcome into its result intent.
     */
    public interface PreviewView extends com.zentano.sdk.ui.preview.PreviewView {
        void finishWithResult(Step step, SessionState data, boolean uploadFramesFinished, Section dossier, VerificationRejectedException exception);
    }
}
