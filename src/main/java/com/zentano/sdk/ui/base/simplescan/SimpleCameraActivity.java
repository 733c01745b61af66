/*
 * Camera screen for a single document photo. When the camera opens, it inflates a scan overlay
 * with snapshot and close buttons. A snapshot click asks the presenter to capture; the presenter
 * calls back takePicture, stores the JPEG bytes and then calls showPreview, which opens
 * SimplePreviewActivity for a result. When the preview answers RESULT_OK, its Intent becomes this
 * screen's result and the camera closes. Any other preview result leaves the camera open for
 * another shot.
 */
package com.zentano.sdk.ui.base.simplescan;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zentano.sdk.R;
import com.zentano.sdk.core.ui.BasePresenter;
import com.zentano.sdk.core.ui.CameraActivity;
import com.zentano.sdk.metaTracker.TrackerEvent;
import com.zentano.sdk.ui.base.simplescan.preview.SimplePreviewActivity;
import com.zentano.sdk.ui.custom.SmartButton;
import com.zentano.sdk.ui.custom.camera.CameraListener;
import com.zentano.sdk.util.ViewUtils;

public class SimpleCameraActivity extends CameraActivity implements SimpleCameraPresenter.SimpleCameraView, CameraListener {
    /**
     * Kept so the snapshot handler can reach the presenter created in createPresenter.
     */
    private SimpleCameraPresenter presenter;
    private SmartButton snapshotButton;
    public static Intent createIntent(Context context) {
        return new Intent(context, SimpleCameraActivity.class);
    }

    @Override
    protected BasePresenter<SimpleCameraPresenter.SimpleCameraView> createPresenter() {
        return presenter = new SimpleCameraPresenter();
    }

    @Override
    public void finish() {
        super.finish();
        // Leaving plays a fade-out, with no entry animation for the screen underneath.
        overridePendingTransition(R.anim.zn__activity_no_animation, R.anim.zn__activity_exit_fade_out);
    }

    @Override
    public void onCameraClosed() { }

    protected void captureSnapshot() {
        presenter.capture();
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results that are not OK, or that carry other request codes, are ignored and the camera
        // screen stays active.
        super.onActivityResult(requestCode, resultCode, data);
        // 19982: request code of the preview screen
        if (resultCode == Activity.RESULT_OK && requestCode == 19982) {
            // The preview's Intent, with the image path as its data, is passed on unchanged to
            // whoever launched the camera.
            setResult(Activity.RESULT_OK, data);
            finish();
            overridePendingTransition(R.anim.zn__activity_no_animation, R.anim.zn__activity_exit_fade_out);
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        getTracker().trackScreen("DOCUMENT_SCAN");
    }
    @Override
    public void onCameraOpened() {
        // Old overlay views are cleared first, so opening the camera again does not stack a second
        // copy of the scan layout.
        getOverlayHolder().removeAllViews();
        View view = View.inflate(this, R.layout.zn__view_simple_scan, null);
        view.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        ));

        getOverlayHolder().addView(view);
        applyTopMargin(view);
        attachInnerView(findViewById(R.id.idnFrameContainer));
        snapshotButton = (SmartButton) findViewById(R.id.idntBtnSnapshot);
        snapshotButton.setOnClickListener(this::onSnapshotClick);
        ViewUtils.setSafeClickListener(
                findViewById(R.id.idntBtnClose),
                this::onCloseClick);
    }

    private void onSnapshotClick(View view) {
        getTracker().track(TrackerEvent.TAKE_SNAPSHOT_BUTTON);
        captureSnapshot();
    }
    private void onCloseClick(View v) {
        // Close behaves exactly like the back key.
        onBackPressed();
    }

    @Override
    public void showPreview(String imagePath) {
        // This request code must match the one checked in onActivityResult, or the preview's
        // answer is never forwarded.
        startActivityForResult(SimplePreviewActivity.createIntent(this, getRequestSource(), imagePath),
                19982);
        overridePendingTransition(R.anim.zn__activity_enter_from_right,
                R.anim.zn__activity_exit_to_left);
    }

    @Override
    public void takePicture(Camera.PictureCallback pictureCallback) {
        // Wraps the presenter's callback so the tracker event is recorded before the JPEG bytes
        // are handed on.
        cameraPreview.takePicture((bytes, camera) -> handlePictureTaken(pictureCallback, bytes, camera));
    }

    private void handlePictureTaken(Camera.PictureCallback pictureCallback, byte[] bytes, Camera camera) {
        getTracker().track(TrackerEvent.TAKE_SNAPSHOT_BUTTON);
        pictureCallback.onPictureTaken(bytes, camera);
    }
}
