/*
 * Drives the camera screen for one side of an identity document. Once the view reports the
 * detection frame shown, it either starts automatic recognition with a timeout or, in simple mode,
 * shows a manual take-photo button. A recognition success or a manual tap takes a picture, uploads
 * its bytes and hands the stored file name, with a ScanResult built from the detection rectangle
 * and recognized zones, to the view's showPreview. The timer is cancelled on pause and restarted
 * on resume, and the simple-mode flag is kept through saved state.
 */
package com.zentano.sdk.ui.stages.identity.identityDocument.scanDocument.scan;

import android.hardware.Camera;

import com.zentano.sdk.ScanZone;
import com.zentano.sdk.SdkInstance;
import com.zentano.sdk.profile.IdentityDocumentData;
import com.zentano.sdk.profile.SessionState;
import com.zentano.sdk.profile.Country;
import com.zentano.sdk.core.ui.BasePresenter;
import com.zentano.sdk.core.ui.FlowView;
import com.zentano.sdk.model.enums.IdentityDocumentKind;
import com.zentano.sdk.util.KeyValueStore;
import com.zentano.sdk.util.Logger;
import com.zentano.sdk.util.ViewUtils;
import com.zentano.sdk.image.ByteUploadTask;
import com.zentano.sdk.scanning.ScanResult;
import com.zentano.sdk.ui.stages.Step;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class DocumentScanPresenter extends BasePresenter<DocumentScanPresenter.View> {

    /* * * * * * * * *
     * Static fields *
     * * * * * * * * */

    private static final int RECOGNITION_DELAY = ViewUtils.isEmulator() ? 2000 : 30000;


    /* * * * * * * * * * * * *
     * Private final fields. *
     * * * * * * * * * * * * */

    private final Step step;
    private final SessionState data;
    private final boolean firstScan;


    /* * * * * * * * * * * * * *
     * Private mutable fields. *
     * * * * * * * * * * * * * */

    private IdentityDocumentData document;
    /**
     * Starts from the SDK-wide setting, then changes through setSimpleMode or restoreState.
     */
    private boolean simpleMode;


    /* * * * * * * * * * *
     * Private instances. *
     * * * * * * * * * * * */

    private Disposable timer;
    /**
     * Set when onPause cancels a running timer, so onResume knows to schedule it again.
     */
    private boolean resumePending;

    /**
     * Zones from the latest recognition success; a manual capture reuses them, and they stay empty
     * if recognition never succeeded.
     */
    private List<ScanZone> results = new ArrayList<>();


    /* * * * * * * *
     * Constructor *
     * * * * * * * */

    DocumentScanPresenter(Step step, SessionState data, boolean secondary) {
        this.step = step;
        this.data = ViewUtils.deepCopy(data);
        this.simpleMode = SdkInstance.getInstance().isSimpleMode();
        if (secondary) {
            this.document = ViewUtils.deepCopy(data.secondDocument);
        } else {
            this.document = ViewUtils.deepCopy(data.identityDocument);
        }
        // Fixed once from the copy: true when the document has no scans yet, and passed to the
        // view as the front flag for showFrame and startRecognition.
        this.firstScan = document.scans.isEmpty();
    }

    private void scheduleTimer() {
        // A pending timer is cancelled first so only one timeout is active at a time.
        if (timer != null && !timer.isDisposed()) {
            timer.dispose();
        }
        // Emits once after the delay and delivers on the main thread, where onTimerFired updates
        // the view.
        timer = Flowable.just(true)
                .delay(RECOGNITION_DELAY, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onTimerFired);
    }

    private void startRecognition() {
        Logger.debug(this, "startRecognition in presenter");
        // Simple mode stops automatic scanning and relies on the button; otherwise recognition
        // starts and the timeout counts from now.
        if (simpleMode) {
            getView().showTakePhotoButton();
            getView().stopScanning();
        } else {
            View view = getView();
            view.startRecognition(document.issueCountry, document.documentType.getType(), firstScan);
            scheduleTimer();
        }
    }

    @Override
    public void saveState(KeyValueStore state) {
        // Only the mode is saved; the timer and the zone results are not.
        state.put("STATE_MODE", simpleMode);
    }

    @Override
    public void restoreState(KeyValueStore state) {
        super.restoreState(state);
        if (state != null) {
            simpleMode = (Boolean) state.get("STATE_MODE");
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        if (timer != null && !timer.isDisposed()) {
            timer.dispose();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only a timer still running is remembered. Resuming restarts the full delay, not the
        // remainder: pausing 25 s into 30 s gives another 30 s.
        if (timer != null && !timer.isDisposed()) {
            resumePending = true;
            timer.dispose();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (resumePending) {
            resumePending = false;
            scheduleTimer();
        }
    }

    public interface View extends FlowView {

        void startRecognition(Country country, IdentityDocumentKind type, boolean lowRes);

        void showFrame(IdentityDocumentKind type, boolean front);

        void showPreview(Step step,
                         SessionState data,
                         String fileName,
                         ScanResult result);

        void stopScanning();

        void takePicture(Camera.PictureCallback callback);

        void showNotRecognized();

        float[] getDetectionRect();

        void showTakePhotoButton();
    }

    public void startCapture() {
        getView().takePicture((data, camera) -> onPhotoTaken(data, camera));
    }

    /**
     * supported comes from the camera screen's scan listener; when it is false the presenter
     * switches to simple mode, which shows the manual button.
     */
    public void onFrameShown(boolean supported) {
        getView().showFrame(document.documentType.getType(), firstScan);
        if (supported) {
            startRecognition();
        } else {
            setSimpleMode(true);
        }
    }

    /**
     * Each call restarts recognition in the new mode; the dialog's try-again button passes false
     * and its take-photo button passes true.
     */
    public void setSimpleMode(boolean simpleMode) {
        this.simpleMode = simpleMode;
        startRecognition();
    }

    /**
     * Stops scanning, then the dialog's buttons pick the next mode through setSimpleMode.
     */
    private void onTimerFired(Boolean signal) throws Exception {
        Logger.debug(this, "Switch to Simple mode");
        getView().stopScanning();
        getView().showNotRecognized();
    }

    private void onPhotoTaken(byte[] data, Camera camera) {
        uploadAndShowPreview(data, getView().getDetectionRect());
    }

    private void onRecognizedPhotoTaken(byte[] data, Camera camera) {
        uploadAndShowPreview(data, getView().getDetectionRect());
    }

    /**
     * Zones are copied before the picture is taken because showPreview reads them only after the
     * upload finishes.
     */
    public void onRecognitionSuccess(List<ScanZone> zones) {
        results.clear();
        results.addAll(zones);
        Logger.debug(this, "recognitionSuccess");
        getView().takePicture((data, camera) -> onRecognizedPhotoTaken(data, camera));
    }

    private void uploadAndShowPreview(byte[] data, float[] offsets) {
        // The file name comes from the SDK's image name sequence, and showPreview receives the
        // name the upload task emits.
        runTask(new ByteUploadTask(data, SdkInstance.getInstance().nextImageName()),
                file -> showPreview(offsets, file));
    }

    private void showPreview(float[] offsets, String file) {
        // The strict flag mirrors simpleMode, so a capture made in simple mode is marked strict.
        ScanResult result = new ScanResult.Builder()
                .setOffsets(offsets)
                .setZones(results)
                .setStrict(simpleMode)
                .build();
        Logger.debug(this, "showPreview");
        getView().showPreview(step, data, file, result);
    }

}
