/*
 * Camera screen that captures one side of an identity document. When the camera opens it inflates
 * an overlay, binds its views, creates a scan listener and tells DocumentScanPresenter whether
 * scanning can start. The presenter then calls back to draw the frame, attach the listener for
 * automatic recognition, show a manual button or a not-recognized dialog, take pictures and open
 * the preview screen. An OK result from that preview is passed straight back to this screen's
 * caller, while other results keep the camera open for another try. The KEY_FRONT extra picks the
 * side's texts, back animation and tracked screen name.
 */
package com.zentano.sdk.ui.stages.identity.identityDocument.scanDocument.scan;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.RectF;
import android.hardware.Camera;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zentano.sdk.CameraFrame;
import com.zentano.sdk.R;
import com.zentano.sdk.RequestSource;
import com.zentano.sdk.ScanZone;
import com.zentano.sdk.profile.Country;
import com.zentano.sdk.profile.SessionState;
import com.zentano.sdk.core.ui.BasePresenter;
import com.zentano.sdk.core.ui.CameraActivity;
import com.zentano.sdk.metaTracker.TrackerEvent;
import com.zentano.sdk.model.enums.IdentityDocumentKind;
import com.zentano.sdk.scanning.EmptyScanListener;
import com.zentano.sdk.scanning.frames.DocumentFrame;
import com.zentano.sdk.scanning.frames.FrameOverlay;
import com.zentano.sdk.scanning.frames.PassportFrame;
import com.zentano.sdk.ui.custom.SmartButton;
import com.zentano.sdk.ui.custom.camera.CameraPreview;
import com.zentano.sdk.ui.custom.camera.PreviewFrameListener;
import com.zentano.sdk.ui.dialog.MessageDialogFragment;
import com.zentano.sdk.util.Logger;
import com.zentano.sdk.util.ViewUtils;
import com.zentano.sdk.ui.stages.Step;
import com.zentano.sdk.ui.stages.identity.identityDocument.scanDocument.preview.DocumentPreviewActivity;

import java.util.List;

public class IdentityDocumentCameraActivity
        extends CameraActivity
        implements DocumentScanPresenter.View, DocumentScanView, PreviewFrameListener {

    private TextView tipsView;
    private TextView titleView;
    private SmartButton takePhotoButton;
    private ViewGroup frameHolder;
    private FrameOverlay frameOverlay;
    private EmptyScanListener scanListener;
    private DocumentScanPresenter presenter;


    /**
     * KEY_FRONT defaults to true wherever it is read, so an intent without it is treated as the
     * front side.
     */
    public static Intent createIntent(Context context,
                                      RequestSource requestSource,
                                      Step step,
                                      SessionState data,
                                      boolean front,
                                      boolean secondary) {
        Intent intent = new Intent(context, IdentityDocumentCameraActivity.class);
        intent.putExtra("KEY_STEP", step);
        intent.putExtra("KEY_DATA", data);
        intent.putExtra("KEY_FRONT", front);
        intent.putExtra("KEY_SECONDARY", secondary);
        intent.putExtra("KEY_REQUEST_SOURCE", requestSource);
        return intent;
    }

    @Override
    protected int resolvePrimaryColor() {
        return 0;
    }

    @Override
    protected int getTitleResId() {
        return 0;
    }

    /**
     * Negative button of the not-recognized dialog: restarts automatic recognition and its
     * timeout.
     */
    private void onTryAgain(DialogInterface dialog, int which) {
        presenter.setSimpleMode(false);
    }

    private void onTakePhotoClicked(View v) {
        presenter.startCapture();
        getTracker().trackEvent(TrackerEvent.TAKE_SNAPSHOT_BUTTON);
    }

    private void onCloseClicked(View v) {
        onBackPressed();
    }

    /**
     * Must run after the overlay layout is inflated and added, since all these ids live in that
     * layout.
     */
    private void bindViews() {
        titleView = findViewById(R.id.idntTitle);
        frameHolder = findViewById(R.id.idntDetectionFrameHolder);
        tipsView = findViewById(R.id.idntTips);
        takePhotoButton = findViewById(R.id.idntBtnTakePhoto);
        // Hidden until the presenter enters simple mode and calls showTakePhotoButton.
        takePhotoButton.setVisibility(View.GONE);
        takePhotoButton.setOnClickListener(this::onTakePhotoClicked);
        ViewUtils.setSafeClickListener(findViewById(R.id.idntBtnClose), this::onCloseClicked);
        boolean front = getIntent().getBooleanExtra("KEY_FRONT", true);
        titleView.setText(front ? R.string.zn__scan_document_front_title : R.string.zn__scan_document_back_title);
        tipsView.setText(front ? R.string.zn__scan_document_front_tips : R.string.zn__scan_document_back_tips);
    }

    private void redrawOverlay() {
        overlayView.invalidate();
    }

    /**
     * Order matters: presenter.onFrameShown calls showFrame, which needs frameHolder from
     * bindViews, and may call startRecognition, which needs scanListener.
     */
    @Override
    public void onCameraOpened() {
        super.onCameraOpened();
        // Cleared first so reopening the camera does not stack a second overlay.
        getOverlayHolder().removeAllViews();
        // include layout
        View overlay = View.inflate(this, R.layout.zn__view_identity_document, null);
        overlay.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // and show overlay view above preview
        getOverlayHolder().addView(overlay);
        applyTopMargin(overlay);
        attachInnerView(findViewById(R.id.idntDetectionFrameHolder));
        // bins views
        bindViews();
        // and create scan listener
        scanListener = new EmptyScanListener(this, this::onScanResults);
        // finally we check if is ready or not and notify our presenter
        presenter.onFrameShown(scanListener.isBusy());
    }

    @Override
    protected BasePresenter createPresenter() {
        Step step = (Step) getIntent().getSerializableExtra("KEY_STEP");
        SessionState data = (SessionState) getIntent().getSerializableExtra("KEY_DATA");
        // Only the secondary flag reaches the presenter; it derives front or back from whether the
        // document already has scans.
        presenter = new DocumentScanPresenter(step, data, getIntent().getBooleanExtra("KEY_SECONDARY", false));
        return presenter;
    }

    @Override
    public void stopScanning() {
        if (scanListener != null) {
            scanListener.reset();
        }
        CameraPreview cameraPreview = this.cameraPreview;
        if (cameraPreview != null) {
            cameraPreview.removePreviewFrameListener(scanListener);
            cameraPreview.removeFaceListener(scanListener);
        }
    }

    @Override
    public void showNotRecognized() {
        MessageDialogFragment messageDialog = new MessageDialogFragment();
        messageDialog.setTitleRes(R.string.zn__warning_title_document_not_recognized);
        messageDialog.setMessageRes(R.string.zn__warning_message_document_not_recognized);
        // Try again restarts automatic recognition; take photo switches to simple mode with the
        // manual button.
        messageDialog.setNegativeButton(R.string.zn__dialog_button_try_again, this::onTryAgain);
        messageDialog.setPositiveButton(R.string.zn__dialog_button_take_photo, this::onTakePhoto);
        messageDialog.setNotFocusable(true);
        messageDialog.setWarning();
        presentDialog(messageDialog);
    }

    @Override
    public float[] getDetectionRect() {
        // Packed as left, top, width, height: a rect from (40, 200) to (1040, 830) gives {40, 200,
        // 1000, 630}. These become the ScanResult offsets that the preview uses to draw corners.
        RectF rect = getPictureRect(frameHolder);
        return new float[]{rect.left, rect.top, rect.width(), rect.height()};
    }

    /**
     * Request code 19982 matches showPreview. An OK result means the step finished further along
     * the chain, so the data is forwarded and this screen closes with a fade. A retake returns
     * without OK and leaves this camera open.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // first of all we call our super method
        super.onActivityResult(requestCode, resultCode, data);
        // if result is ok and it came from the preview screen
        if (resultCode == RESULT_OK && requestCode == 19982) {
            // we should propagate result to previous screen and terminate it
            setResult(RESULT_OK, data);
            // than we terminate it
            finish();
            // finally we need to update animation for better visible effect
            overridePendingTransition(R.anim.zn__activity_no_animation, R.anim.zn__activity_exit_fade_out);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The front side fades out; the back side slides out to the right, reversing the slide-in
        // used when the preview opens it.
        boolean front = getIntent().getBooleanExtra("KEY_FRONT", true);
        if (front) {
            overridePendingTransition(R.anim.zn__activity_no_animation, R.anim.zn__activity_exit_fade_out);
        } else {
            overridePendingTransition(R.anim.zn__activity_enter_from_left, R.anim.zn__activity_exit_to_right);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Tracked on every resume, so coming back from the preview counts the screen again.
        boolean isFront = getIntent().getBooleanExtra("KEY_FRONT", true);
        String event = isFront ? "ID_DOCUMENT_FRONT_SCAN" : "ID_DOCUMENT_BACK_SCAN";
        getTracker().trackScreen(event);
    }


    @Override
    public void onCameraClosed() {
        super.onCameraClosed();
        // Drops the overlay so onCameraOpened can rebuild it, and detaches the listener from the
        // preview.
        getOverlayHolder().removeAllViews();
        if (scanListener != null && cameraPreview != null) {
            cameraPreview.removeFaceListener(scanListener);
            cameraPreview.removePreviewFrameListener(scanListener);
        }
    }

    @Override
    public void showTakePhotoButton() {
        // In simple mode the manual button takes the place of the tips.
        tipsView.setVisibility(View.GONE);
        takePhotoButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void takePicture(Camera.PictureCallback callback) {
        CameraPreview preview = this.cameraPreview;
        // Without a preview no picture is taken, so the callback never runs and no preview screen
        // opens.
        if (preview != null) {
            preview.takePicture(callback);
        }
    }

    private void onScanResults(List<ScanZone> zones) {
        presenter.onRecognitionSuccess(zones);
    }

    @Override
    public void showFrame(IdentityDocumentKind type, boolean front) {
        // Passports get a PassportFrame and every other kind a DocumentFrame; the front flag plays
        // no part in the choice.
        this.frameOverlay = type == IdentityDocumentKind.IDENTITY_INTERNATIONAL_PASSPORT ?
                new PassportFrame(this) : new DocumentFrame(this);
        frameHolder.removeAllViews();
        frameHolder.addView(frameOverlay);
        // Posted so the overlay redraw runs after this call returns, once the new frame is in the
        // view tree.
        new Handler().post(this::redrawOverlay);
    }

    private void onTakePhoto(DialogInterface dialog, int which) {
        presenter.setSimpleMode(true);
    }

    @Override
    public void startRecognition(Country country,
                                 IdentityDocumentKind type,
                                 boolean front) {
        Logger.info(this, "start recognition");
        // Posted to the current thread's looper so recognition starts after the frame changes made
        // by showFrame; the front argument receives the presenter's firstScan.
        new Handler().post(() -> runRecognition(country, front, type));
    }

    private void runRecognition(Country country, boolean front, IdentityDocumentKind type) {
        CameraFrame frame = new CameraFrame();
        // Only the detection frame's preview rectangle is set on the frame handed to the scan
        // listener.
        frame.previewRect = getPreviewRect(frameHolder);
        getPreviewSize();
        getCameraRotation();
        CameraPreview preview = this.cameraPreview;
        if (preview != null) {
            // Listeners are attached each time recognition starts and detached in stopScanning and
            // onCameraClosed.
            preview.addPreviewFrameListener(scanListener);
            preview.addFaceListener(scanListener);
            preview.addPreviewFrameListener(this);
        }
        // startScan runs even without a preview, in which case no frames reach the listener.
        scanListener.startScan(frame);
    }

    @Override
    public void onFrame(byte[] frame, int width, int height, int count, boolean dropped) {

    }

    @Override
    public void showPreview(Step step,
                            SessionState data,
                            String fileName,
                            com.zentano.sdk.scanning.ScanResult result) {
        // The secondary flag is read from this screen's own intent so the preview edits the same
        // document slot.
        boolean secondary = getIntent().getBooleanExtra("KEY_SECONDARY", false);
        Intent intent = DocumentPreviewActivity.createIntent(this, getRequestSource(), step, data, secondary, fileName, result);
        startActivityForResult(intent, 19982);
        overridePendingTransition(R.anim.zn__activity_enter_from_right, R.anim.zn__activity_exit_to_left);
    }

}
