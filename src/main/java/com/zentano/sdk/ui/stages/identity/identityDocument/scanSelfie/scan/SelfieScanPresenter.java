/*
 * Drives the selfie step: chooses between automatic liveness scanning and manual capture, has the
 * view take the photo, uploads it and sends the resulting name to the preview screen. start must
 * be called once the view is attached; it shows the document type, then refreshView picks the mode
 * from selfieMode. That flag starts from the SDK's manual-selfie setting, is kept across saveState
 * and restoreState, and changes through setSelfieMode. Both capture paths end in processPhoto, and
 * the mode becomes the result's strict flag.
 */
package com.zentano.sdk.ui.stages.identity.identityDocument.scanSelfie.scan;

import android.hardware.Camera;

import com.zentano.sdk.SdkInstance;
import com.zentano.sdk.profile.DocumentTypeInfo;
import com.zentano.sdk.profile.SessionState;
import com.zentano.sdk.core.ui.BasePresenter;
import com.zentano.sdk.core.ui.FlowView;
import com.zentano.sdk.image.ByteUploadTask;
import com.zentano.sdk.scanning.ScanResult;
import com.zentano.sdk.ui.stages.Step;
import com.zentano.sdk.util.KeyValueStore;
import com.zentano.sdk.util.ViewUtils;

import java.util.ArrayList;

public class SelfieScanPresenter extends BasePresenter<SelfieScanPresenter.View> {

    private final Step step;
    private final SessionState data;
    private DocumentTypeInfo document;
    private final String submitMethod;
    private Boolean selfieMode;

    SelfieScanPresenter(Step step, SessionState data, String submitMethod) {
        this.step = step;
        this.data = ViewUtils.deepCopy(data);

        // Null when there is no session data or no identity document, in which case
        // showDocumentType does nothing.
        document = data != null && data.identityDocument != null
                ? data.identityDocument.documentType : null;

        this.submitMethod = submitMethod;
        // Starting mode: true shows the manual shutter, false starts automatic scanning;
        // restoreState can replace it.
        selfieMode = SdkInstance.getInstance().isManualSelfie();
    }

    @Override
    public void saveState(KeyValueStore store) {
        // The mode is stored so that restoreState can restore it.
        store.put("STATE_MODE", selfieMode);
    }

    @Override
    public void restoreState(KeyValueStore store) {
        super.restoreState(store);
        if (store != null) {
            selfieMode = (Boolean) store.get("STATE_MODE");
        }
    }

    public void start() {
        getView().showDocumentType(document);
        refreshView();
    }

    private void refreshView() {
        // Manual mode enables the shutter button and keeps automatic scanning stopped, so the
        // button is the only way to take a photo.
        if (selfieMode) {
            getView().enableCapture();
            getView().stopCapture();
        } else {
            String firstName = null;
            String lastName = null;
            String documentNumber = null;

            // Name and document number stay null without an identity document and are passed to
            // the scanner as they are.
            if (data != null && data.identityDocument != null) {
                firstName = data.identityDocument.personalData.firstName;
                lastName = data.identityDocument.personalData.lastName;
                documentNumber = data.identityDocument.serialNumber;
            }

            getView().prepareScan(firstName, lastName, documentNumber);
        }
    }

    public void stopScanning() {
        // Capture stops first so no frames reach the scanner while the retry dialog is open.
        getView().stopCapture();
        getView().showSelfieFailedDialog();
    }

    public void takePhoto() {
        // Scanner-triggered capture: no countdown.
        getView().takePhotoOrCountdown(false, (data, camera) -> onPictureTaken(data, camera));
    }

    public void takePhotoWithCountdown() {
        getView().takePhotoOrCountdown(true, (data, camera) -> onPictureTakenWithCountdown(data, camera));
    }

    private void onPictureTaken(byte[] data, Camera camera) {
        processPhoto(data);
    }

    private void onPictureTakenWithCountdown(byte[] data, Camera camera) {
        processPhoto(data);
    }

    private void processPhoto(byte[] data) {
        // Uploads the picture bytes under the SDK's next image name; the task's string result is
        // passed to openPreview as the photo file name.
        runTask(new ByteUploadTask(data, SdkInstance.getInstance().nextImageName()), base64 -> openPreview(base64));
    }

    private void openPreview(String photoFileName) {
        // No zones are reported; strict is true for manual photos and false for scanned ones.
        ScanResult result = new ScanResult.Builder()
                .setZones(new ArrayList<>())
                .setStrict(selfieMode)
                .build();

        getView().showPreview(step, data, photoFileName, result, submitMethod);
    }

    public void setSelfieMode(boolean selfieMode) {
        // Setting the mode reconfigures the view at once: shutter button for true, scanning for
        // false.
        this.selfieMode = selfieMode;
        refreshView();
    }

    public interface View extends FlowView {
        void showDocumentType(DocumentTypeInfo document);

        void showSelfieFailedDialog();

        void stopCapture();

        void enableCapture();

        void prepareScan(String firstName, String lastName, String documentNumber);

        void takePhotoOrCountdown(boolean countdown, Camera.PictureCallback callback);

        void showPreview(Step step, SessionState data, String photoFileName, ScanResult result, String submitMethod);
    }
}
