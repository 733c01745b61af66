/*
 * Runs the selfie capture screen: a camera preview with a document frame and a face frame over it,
 * driven by SelfieScanPresenter. Each time the camera opens, setupPreview binds the overlay
 * (once), builds a LivenessScanner whose callbacks route back to the presenter, and starts the
 * presenter. The presenter then either shows the manual shutter button or calls prepareScan to
 * feed preview frames to the scanner. A photo is taken at once on scanner readiness or after a
 * countdown from the button. An OK result from SelfiePreviewActivity is passed to this screen's
 * caller.
 */
package com.zentano.sdk.ui.stages.identity.identityDocument.scanSelfie.scan;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PointF;
import android.graphics.RectF;
import android.hardware.Camera;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zentano.sdk.CameraFrame;
import com.zentano.sdk.R;
import com.zentano.sdk.RequestSource;
import com.zentano.sdk.ScanCallback;
import com.zentano.sdk.profile.DocumentTypeInfo;
import com.zentano.sdk.profile.SessionState;
import com.zentano.sdk.profile.StageInfo;
import com.zentano.sdk.ui.dialog.MessageDialogFragment;
import com.zentano.sdk.core.ui.BasePresenter;
import com.zentano.sdk.core.ui.CameraActivity;
import com.zentano.sdk.metaTracker.TrackerEvent;
import com.zentano.sdk.scanning.LivenessScanner;
import com.zentano.sdk.scanning.ScanResult;
import com.zentano.sdk.scanning.frames.SelfieFrame;
import com.zentano.sdk.ui.custom.SmartButton;
import com.zentano.sdk.ui.custom.SmartTextView;
import com.zentano.sdk.ui.stages.Step;
import com.zentano.sdk.ui.stages.identity.identityDocument.scanSelfie.preview.SelfiePreviewActivity;
import com.zentano.sdk.util.Logger;
import com.zentano.sdk.util.ViewUtils;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

public class IdentitySelfieCameraActivity extends CameraActivity implements SelfieScanPresenter.View, SelfieFrameControl {

    /**
     * Number of countdown ticks; each tick shows this value minus the tick number, so the text
     * reads 3, 2, 1, 0 before the picture is taken.
     */
    private static final int TAKE_SELFIE_COUNTDOWN_SECONDS = 4;
    /**
     * Request code that onActivityResult matches to recognise the result of SelfiePreviewActivity.
     */
    private static final int SELFIE_PREVIEW_REQUEST = 19987;
    protected SelfieScanPresenter presenter;
    protected SmartTextView titleView;
    private Handler handler;

    private View switchCameraButton;
    private TextView countdownText;
    private SmartButton takePhotoButton;
    private SelfieFrame documentFrame;
    private SelfieFrame faceFrame;
    /**
     * Rebuilt in every setupPreview and null until the camera first opens, so uses that can run
     * earlier check for null.
     */
    private LivenessScanner scanner;

    private ViewGroup detectionFrameHolder;
    /**
     * Countdown timer; disposed by cancelCountdown when the camera closes or a new countdown
     * starts.
     */
    private Disposable captureSubscription;

    /**
     * Every argument becomes an extra read back later: step, data and submit method by
     * createPresenter, stage and secondary flag by showPreview, the note flag by showDocumentType.
     */
    public static Intent createIntent(
            Context context, RequestSource requestSource, final StageInfo stage,
            Step step, SessionState data,
            boolean secondary, boolean withNote, String submitMethod
    ) {
        Intent intent = new Intent(context, IdentitySelfieCameraActivity.class);
        intent.putExtra("KEY_REQUEST_SOURCE", requestSource);
        intent.putExtra("KEY_STAGE", stage);
        intent.putExtra("KEY_STEP", step);
        intent.putExtra("KEY_DATA", data);
        intent.putExtra("KEY_SECONDARY", secondary);
        intent.putExtra("KEY_WITH_NOTE", withNote);
        intent.putExtra("KEY_SUBMIT_METHOD", submitMethod);
        return intent;
    }

    @Override
    protected boolean defaultsToFront() {
        return false;
    }

    @Override
    protected boolean isPortrait(int orientation) {
        // Orientation values 0 and 2 count as portrait; any other value counts as landscape.
        return orientation == 0 || orientation == 2;
    }

    /**
     * Try-again button of the failure dialog: turning selfie mode off makes the presenter restart
     * automatic scanning through prepareScan.
     */
    private void onRetryClicked(DialogInterface dialog, int id) {
        presenter.setSelfieMode(false);
    }

    /**
     * Take-photo button of the failure dialog: turning selfie mode on makes the presenter show the
     * manual shutter instead.
     */
    private void onTakePhotoDialogClicked(DialogInterface dialog, int id) {
        presenter.setSelfieMode(true);
    }

    private void onTakePhotoClicked(View view) {
        getTracker().trackEvent(TrackerEvent.TAKE_SNAPSHOT_BUTTON);
        presenter.takePhotoWithCountdown();
    }

    private void onCloseClicked(View v) {
        onBackPressed();
    }

    /**
     * The scanner is stopped and both frames reset before toggling, so detection from one camera
     * is not left showing over the other camera's preview.
     */
    private void onSwitchCameraClicked(View v) {
        if (scanner != null) {
            scanner.stop();
        }

        faceFrame.reset();
        documentFrame.reset();

        toggleCamera();
    }

    @Override
    public void prepareScan(final String firstName, final String lastName, final String documentNumber) {
        // Without a preview there are no frames to scan, so the request is dropped.
        if (cameraPreview == null) {
            return;
        }
        // Posting defers startScan until the current main-thread work, including the frame resets
        // below, has finished.
        new Handler().post(() -> startScan(firstName, lastName, documentNumber));

        faceFrame.reset();
        documentFrame.reset();
    }

    private void setupPreview() {
        // The overlay is inflated and bound only on the first opening; bindViews sets
        // detectionFrameHolder, so later openings skip this and only rebuild the scanner.
        if (detectionFrameHolder == null) {
            View holder = View.inflate(this, R.layout.zn__view_selfie_layout, null);
            holder.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

            getOverlayHolder().addView(holder);
            applyTopMargin(holder);
            bindViews();
            attachInnerView(detectionFrameHolder);
        }

        // Readiness from the scanner takes a picture without countdown; failure makes the
        // presenter stop capture and show the retry dialog.
        scanner = new LivenessScanner(this, new ScanCallback() {
            @Override
            public void onCaptureReady() {
                presenter.takePhoto();
            }

            @Override
            public void onScanFailed() {
                presenter.stopScanning();
            }
        });

        // Must come after the scanner is created, because start can reach prepareScan and
        // startScan, which register and start this scanner.
        presenter.start();
    }

    @Override
    public void onCameraOpened() {
        super.onCameraOpened();

        // Drops setup still pending from an earlier opening, so only the latest opening's
        // setupPreview runs.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        handler = new Handler();
        handler.post(this::setupPreview);
    }

    @Override
    public void onCameraClosed() {
        super.onCameraClosed();

        // Stopping the scanner and any countdown keeps them from acting on the closed camera.
        if (scanner != null) {
            scanner.stop();
        }

        cancelCountdown();
    }

    private void cancelCountdown() {
        if (captureSubscription != null && !captureSubscription.isDisposed()) {
            captureSubscription.dispose();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        getTracker().trackScreen("ID_DOCUMENT_SELFIE_SCAN");
    }

    @Override
    public void enableCapture() {
        stopCapture();
        documentFrame.setManual(true);
        faceFrame.setManual(true);
        takePhotoButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void stopCapture() {
        if (scanner != null) {
            scanner.stop();
        }
        if (cameraPreview != null) {
            // Detaches the scanner from preview frames; startScan attaches it again.
            cameraPreview.removePreviewFrameListener(scanner);
        }
    }

    @Override
    public void clearFaceFrame() {
        documentFrame.reset();
    }

    @Override
    public void showDocumentFrame() {
        documentFrame.showDetected();
    }

    @Override
    public void resetFaceFrame() {
        faceFrame.reset();
    }

    @Override
    public void highlightFaceFrame() {
        faceFrame.showMatched();
    }

    @Override
    public void resetDocumentFrame() {
        documentFrame.showSearching();
    }

    @Override
    public void showDocumentSearching() {
        documentFrame.showSearching();
    }

    @Override
    public void showDocumentType(DocumentTypeInfo documentType) {
        // Without a known document type the frame title, tips and screen title are left unchanged.
        if (documentType == null) {
            return;
        }
        final boolean withNote = getIntent().getBooleanExtra("KEY_WITH_NOTE", false);

        if (withNote) {
            // With a note, the frame title is the document name followed by the note suffix
            // string.
            documentFrame.setTitle(documentType.value + " " + getString(R.string.zn__scan_selfie_note_suffix));
        } else {
            documentFrame.setTitle(documentType.value);
        }

        documentFrame.setTips(withNote ? R.string.zn__scan_document_tips_text_selfie_with_note : R.string.zn__scan_document_tips_text_selfie_without_note);

        // Only passport, ID card and driving licence set the screen title; any other type leaves
        // it as it is.
        switch (documentType.getType()) {
            case IDENTITY_INTERNATIONAL_PASSPORT:
                titleView.setTextResource(withNote ? R.string.zn__scan_selfie_title_international_passport_and_note : R.string.zn__scan_selfie_title_international_passport);
                break;
            case IDENTITY_ID_CARD:
                titleView.setTextResource(withNote ? R.string.zn__scan_selfie_title_id_document_and_note : R.string.zn__scan_selfie_title_id_document);
                break;
            case IDENTITY_DRIVERS_LICENSE:
                titleView.setTextResource(withNote ? R.string.zn__scan_selfie_title_driver_licence_and_note : R.string.zn__scan_selfie_title_driver_licence);
                break;
            default:
                 break;
        }
    }

    @Override
    public void takePhotoOrCountdown(boolean countdown, Camera.PictureCallback callback) {
        // The countdown serves the manual button; automatic capture shows the progress indicator
        // and shoots at once.
        if (countdown) {
            startCountdown(callback);
        } else {
            setProgressVisible(true);
            cameraPreview.takePicture(callback);
        }
    }

    @Override
    public void showSelfieFailedDialog() {
        // Both dialog buttons go through presenter.setSelfieMode, so the choice immediately
        // reconfigures the screen.
        MessageDialogFragment dialogFragment = new MessageDialogFragment();
        dialogFragment.setTitleRes(R.string.zn__warning_title_selfie_failed);
        dialogFragment.setMessageRes(R.string.zn__warning_message_selfie_failed);
        dialogFragment.setNegativeButton(R.string.zn__dialog_button_try_again, this::onRetryClicked);
        dialogFragment.setPositiveButton(R.string.zn__dialog_button_take_photo, this::onTakePhotoDialogClicked);
        dialogFragment.setNotFocusable(true);
        dialogFragment.setWarning();
        presentDialog(dialogFragment);
    }

    @Override
    public void showPreview(Step step, SessionState data, String photoFilename, ScanResult result, String submitMethod) {
        // Stage and secondary flag come from this screen's own intent; the rest is supplied by the
        // presenter.
        final StageInfo stage = (StageInfo) getIntent().getSerializableExtra("KEY_STAGE");
        final boolean secondary = getIntent().getBooleanExtra("KEY_SECONDARY", false);

        startActivityForResult(SelfiePreviewActivity.createIntent(this, getRequestSource(), stage,
                step, data, secondary, photoFilename, result, submitMethod), SELFIE_PREVIEW_REQUEST);
        overridePendingTransition(R.anim.zn__activity_enter_from_right, R.anim.zn__activity_exit_to_left);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful preview finishes this screen and passes its data on; any other result
        // returns here for a retake.
        if (resultCode == Activity.RESULT_OK && requestCode == SELFIE_PREVIEW_REQUEST) {
            setResult(RESULT_OK, data);
            finish();
            overridePendingTransition(R.anim.zn__activity_no_animation, R.anim.zn__activity_exit_fade_out);
        }
    }

    @Override
    protected BasePresenter<SelfieScanPresenter.View> createPresenter() {
        String submitMethod = getIntent().getStringExtra("KEY_SUBMIT_METHOD");
        // Kept in the presenter field as well, so click handlers and scanner callbacks can call it
        // directly.
        presenter = new SelfieScanPresenter(
                (Step) getIntent().getSerializableExtra("KEY_STEP"),
                (SessionState) getIntent().getSerializableExtra("KEY_DATA"),
                submitMethod
        );
        return presenter;
    }

    /**
     * Runs from setupPreview after the overlay is added, so these lookups find the overlay's
     * views.
     */
    protected void bindViews() {
        titleView = findViewById(R.id.idntTitle);
        switchCameraButton = findViewById(R.id.idntBtnSwitchCamera);

        ImageView drawView = findViewById(R.id.idntDrawView);
        ImageView previewImage = findViewById(R.id.idntPreview);
        detectionFrameHolder = findViewById(R.id.idntDetectionFrameHolder);

        documentFrame = findViewById(R.id.idntDocumentFrame);
        faceFrame = findViewById(R.id.idntFaceFrame);
        takePhotoButton = findViewById(R.id.idntBtnTakePhoto);
        countdownText = findViewById(R.id.idntCountdown);
        countdownText.setVisibility(View.GONE);

        takePhotoButton.setOnClickListener(this::onTakePhotoClicked);
        ViewUtils.setSafeClickListener(findViewById(R.id.idntBtnClose), this::onCloseClicked);

        // The switch button is shown only when the device has both front and back cameras.
        if (hasFrontAndBackCamera()) {
            switchCameraButton.setVisibility(View.VISIBLE);
            ViewUtils.setSafeClickListener(switchCameraButton, this::onSwitchCameraClicked);
        } else {
            switchCameraButton.setVisibility(View.GONE);
        }

        overlayView.setDrawBorder(true);
    }

    private void startCountdown(final Camera.PictureCallback callback) {
        // Cancelling first keeps a single countdown running.
        cancelCountdown();
        takePhotoButton.setVisibility(View.GONE);

        // Emits 1 to 4, the first at once and then one per second, observed on the main thread;
        // completion after tick 4 takes the picture, about three seconds after the press.
        captureSubscription = Flowable.intervalRange(1, TAKE_SELFIE_COUNTDOWN_SECONDS,
                0, 1000, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((e) -> showCountdownTick(e),
                        (e) -> onCountdownError(e),
                        () -> takePictureNow(callback));
    }

    private void showCountdownTick(Long counter) throws Exception {
        countdownText.setVisibility(View.VISIBLE);
        countdownText.setText(String.valueOf(TAKE_SELFIE_COUNTDOWN_SECONDS - counter));
    }

    private void takePictureNow(Camera.PictureCallback callback) throws Exception {
        countdownText.setVisibility(View.GONE);
        cameraPreview.takePicture(callback);
    }

    /**
     * An error is only logged; no picture is taken and the shutter button stays hidden.
     */
    private void onCountdownError(Throwable e) throws Exception {
        Logger.error(this, e);
    }

    private void startScan(String firstName, String lastName, String documentNumber) {
        if (cameraPreview != null) {
            // The scanner is registered for preview frames before it starts with the crop areas
            // and the expected name and document number.
            cameraPreview.addPreviewFrameListener(scanner);
        }

        CameraFrame frame = new CameraFrame();
        getCameraRotation();
        getPreviewSize();
        // Camera-side crop is the right half of the preview, view-side crop the left half, both
        // swapped for the front camera.
        frame.cameraCropRect = getCropRect(detectionFrameHolder, false);
        frame.viewCropRect = getCropRect(detectionFrameHolder, true);
        frame.documentNumber = documentNumber;
        frame.firstName = firstName;
        frame.lastName = lastName;
        scanner.start(frame);
    }

    // One half of the preview each; the halves swap sides for the front camera.
    public RectF getCropRect(final View cropFrame, boolean toView) {
        PointF size = getPreviewSize();
        RectF rect = new RectF();

        if (toView) {
            rect.left = 0;
            rect.top = 0;
            rect.right = size.x / 2;
            rect.bottom = size.y;
        } else {
            rect.left = size.x / 2;
            rect.top = 0;
            rect.right = size.x;
            rect.bottom = size.y;
        }

        if (useFrontCamera) {
            // Mirrors horizontally: for a preview 1000 wide, the camera-side rect 500..1000
            // becomes 0..500.
            float tmp = size.x - rect.right;
            rect.right = size.x - rect.left;
            rect.left = tmp;
        }

        return rect;
    }
}
