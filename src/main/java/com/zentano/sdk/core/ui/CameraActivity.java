/*
 * Shows a camera preview inside a holder view, but only while the display is in portrait. In
 * landscape the preview is released and a rotate-device layout is shown instead. The camera chosen
 * follows useFrontCamera, which falls back to whichever camera exists and is saved across
 * recreation under "front". The camera starts once the permission result arrives. getPictureRect
 * and getPreviewRect map a view's on-screen rectangle into the pixel space of the picture or the
 * preview.
 */
package com.zentano.sdk.core.ui;

import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.zentano.sdk.R;
import com.zentano.sdk.scanning.OverlayView;
import com.zentano.sdk.ui.custom.camera.CameraListener;
import com.zentano.sdk.ui.custom.camera.CameraPreview;
import com.zentano.sdk.ui.custom.camera.CameraUtils;
import com.zentano.sdk.util.ViewUtils;

public abstract class CameraActivity extends CameraPermissionActivity implements CameraListener {

    private ViewGroup cameraHolder;
    private ViewGroup overlayHolder;
    /**
     * The last top system inset seen by onApplyInsets. It stays 0 until the first insets are
     * dispatched.
     */
    private int topInset;

    protected OverlayView overlayView;
    protected CameraPreview cameraPreview;
    /**
     * selectCameraId may flip this so that it matches the camera actually opened.
     */
    protected boolean useFrontCamera;

    @Override
    protected int getTitleResId() {
        return 0;
    }

    @Override
    protected void applyStatusBarColor() {

    }

    private void startCamera() {
        // A result of -1 means no usable camera was found, so the activity shows a toast and
        // closes.
        int cameraId = selectCameraId();
        if (cameraId == -1) showNoCameraAndFinish();
        else {
            boolean isPortrait = isPortrait(getWindowManager().getDefaultDisplay().getRotation());
            if (isPortrait) {
                // The preview is built only once, so repeated calls while in portrait do not stack
                // previews.
                if (cameraPreview == null) {
                    cameraPreview = new CameraPreview(this, cameraId, useFrontCamera);
                    cameraPreview.addSurfaceListener(this);
                    // Added at index 0 so that it sits beneath any other children of the holder.
                    cameraHolder.addView(cameraPreview, 0);
                    cameraPreview.setKeepScreenOn(true);
                }
            } else {
                // In landscape, the camera is released before the rotate-device layout is added.
                releaseCameraPreview();
                View rootView = View.inflate(this, R.layout.zn__view_rotate_device, null);
                rootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                cameraHolder.addView(rootView);
            }
        }
    }

    protected boolean isPortrait(int rotation) {
        // Rotations 0 and 180 count as portrait, and 90 and 270 as landscape.
        return rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_180;
    }

    private void showNoCameraAndFinish() {
        Toast.makeText(this, "There is no any mCamera", Toast.LENGTH_LONG).show();
        finish();
    }

    private int selectCameraId() {
        // Returns a camera id, or -1 when the device has no camera at all.
        if (!CameraUtils.hasCamera()) return -1;
        int backCamera = CameraUtils.getBackCameraId(this);
        int frontCamera = CameraUtils.getFrontCameraId(this);
        if (backCamera == -1 && frontCamera == -1) return -1;
        int preferredCamera = useFrontCamera ? frontCamera : backCamera;
        // If the preferred side is missing, the other side is used and the flag is flipped to
        // match. For example, with useFrontCamera true, front -1 and back 0, the flag becomes
        // false and 0 is returned.
        if (preferredCamera != -1) return preferredCamera;
        else if (useFrontCamera) {
            useFrontCamera = false;
            return backCamera;
        } else {
            useFrontCamera = true;
            return frontCamera;
        }
    }

    protected boolean defaultsToFront() {
        return true;
    }

    private void releaseCameraPreview() {
        if (cameraPreview != null) {
            cameraPreview.releaseCamera();
            cameraHolder.removeView(cameraPreview);
            cameraPreview = null;
        }
    }

    @Override
    protected void onCameraPermissionResult(boolean granted) {
        // A denied permission releases any preview that is already open.
        if (granted) startCamera();
        else releaseCameraPreview();
    }

    @Override
    protected void initLayout() {
        cameraHolder = (ViewGroup) findViewById(R.id.idntCameraHolder);
        overlayHolder = (ViewGroup) findViewById(R.id.idntOverlayHolder);
        overlayView = (OverlayView) findViewById(R.id.idntShadowView);
        ImageView ivPreviewDebugDrawer = (ImageView) findViewById(R.id.ivPreviewDebugDrawer);
        ImageView ivDebug = (ImageView) findViewById(R.id.ivDebug);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.zn__activity_camera;
    }

    @Override
    protected void setupFromState(Bundle savedInstance) {
        // Registers the inset listener before any insets arrive. On a fresh start the camera side
        // comes from defaultsToFront; after recreation it is read back from "front".
        ViewCompat.setOnApplyWindowInsetsListener(cameraHolder,
                this::onApplyInsets);
        if (savedInstance == null) {
            useFrontCamera = !defaultsToFront();
        } else useFrontCamera = savedInstance.getBoolean("front");
    }

    private WindowInsetsCompat onApplyInsets(View v, WindowInsetsCompat insets) {
        topInset = insets.getSystemWindowInsetTop();
        // The insets are consumed so that the holder's children do not apply them a second time.
        return insets.consumeSystemWindowInsets();
    }

    protected void applyTopMargin(View view) {
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        // All four margins are replaced: left, right and bottom become 0.
        lp.setMargins(0, topInset, 0, 0);
        view.setLayoutParams(lp);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ViewUtils.applyImmersiveFlags(getWindow(), true, true, true);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saved under the same key that setupFromState reads.
        outState.putBoolean("front", useFrontCamera);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onCameraOpened() {

    }

    @Override
    public void onCameraClosed() {

    }

    @Override
    public void onPreviewSizeChanged(int w, int h) {

    }

    @Override
    public void onRotationChanged(int degree) {

    }

    public RectF getPictureRect(View drawHolderView) {
        int containerW = getOverlayHolder().getWidth();
        int containerH = getOverlayHolder().getHeight();

        float scaleFactor;
        float realH, realW;

        // A rotation of 90 or 270 swaps width and height. Example: with a container of 1080x1920
        // and a picture of 4000x3000 at rotation 90, realW is 3000 and realH is 4000.
        if (getCameraRotation() % 180 != 0) {
            realH = getPictureSize().x;
            realW = getPictureSize().y;
        } else {
            realW = getPictureSize().x;
            realH = getPictureSize().y;
        }

        // Scales to fit the container height unless the height already matches. In the example the
        // scale is 1920/4000 = 0.48.
        if (realH != containerH) scaleFactor = (float) containerH / realH;
        else scaleFactor = (float) containerW / realW;

        // Half of the overflow that gets cropped on each side. In the example, 3000*0.48 = 1440,
        // so dx = (1440-1080)/2 = 180 and dy = 0.
        float dx = (((int) (realW * scaleFactor) - containerW) / 2f);
        float dy = (((int) (realH * scaleFactor) - containerH) / 2f);

        RectF childRect = getRelativeRect(drawHolderView, true);
        // Undoes the crop offset and then the scale. In the example, a child left edge of 100 maps
        // to (100+180)/0.48 ≈ 583.
        return new RectF((childRect.left + dx) / scaleFactor, (childRect.top + dy) / scaleFactor,
                (childRect.right + dx) / scaleFactor, (childRect.bottom + dy) / scaleFactor);
    }

    public RectF getPreviewRect(View drawHolderView) {
        int containerW = getOverlayHolder().getWidth();
        int containerH = getOverlayHolder().getHeight();

        float scaleFactor;
        float realH, realW;

        // Uses the same mapping as getPictureRect, but based on the preview size.
        if (getCameraRotation() % 180 != 0) {
            realH = getPreviewSize().x;
            realW = getPreviewSize().y;
        } else {
            realW = getPreviewSize().x;
            realH = getPreviewSize().y;
        }

        if (realH != containerH) scaleFactor = (float) containerH / realH;
        else scaleFactor = (float) containerW / realW;

        float dx = (((int) (realW * scaleFactor) - containerW) / 2f);
        float dy = (((int) (realH * scaleFactor) - containerH) / 2f);

        RectF childRect = getRelativeRect(drawHolderView, true);
        return new RectF((childRect.left + dx) / scaleFactor, (childRect.top + dy) / scaleFactor, (childRect.right + dx) / scaleFactor, (childRect.bottom + dy) / scaleFactor);
    }

    protected int getCameraRotation() {
        // Requires the preview to exist, so it cannot be used in landscape or before the camera
        // has started.
        return cameraPreview.getCameraRotation();
    }

    protected ViewGroup getOverlayHolder() {
        return overlayHolder;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    protected PointF getPictureSize() {
        // Null when there is no preview yet or the preview has no size.
        return cameraPreview != null && cameraPreview.getPictureSize() != null
                ? new PointF(cameraPreview.getPictureSize().width, cameraPreview.getPictureSize().height) : null;
    }

    protected PointF getPreviewSize() {
        return cameraPreview != null && cameraPreview.getPreviewSize() != null
                ? new PointF(cameraPreview.getPreviewSize().width, cameraPreview.getPreviewSize().height) : null;
    }

    protected boolean hasFrontAndBackCamera() {
        if (!CameraUtils.hasCamera()) return false;
        int backCamera = CameraUtils.getBackCameraId(this);
        int frontCamera = CameraUtils.getFrontCameraId(this);
        return backCamera != -1 && frontCamera != -1;
    }

    protected void toggleCamera() {
        // Releasing the preview first makes startCamera build a new one. If the requested side
        // does not exist, selectCameraId flips the flag back.
        useFrontCamera = !useFrontCamera;
        releaseCameraPreview();
        startCamera();
    }

    /**
     * Show or Hide the loading view
     *
     * @param progressVisible True or False
     */
    @Override
    public void setProgressVisible(boolean progressVisible) {
        super.toggleDialog(progressVisible, true);
    }

    protected void attachInnerView(View innerView) {
        overlayView.setInnerView(innerView);
    }

    protected RectF getRelativeRect(View view, boolean clipPadding) {
        // Begins with the view's bounds relative to its direct parent.
        int top = view.getTop(), left = view.getLeft();
        int bottom = view.getBottom(), right = view.getRight();

        ViewGroup parent = (ViewGroup) view.getParent();
        if (cameraHolder != null && clipPadding) {
            while (true) {
                if (parent == null) break;
                // Adds each ancestor's offset up to the holder, which is matched by id, or up to
                // the root. The result is therefore relative to cameraHolder. If clipPadding is
                // false, the bounds stay relative to the parent.
                if (parent.getId() == cameraHolder.getId()) break;
                top += parent.getTop();
                left += parent.getLeft();
                bottom += parent.getTop();
                right += parent.getLeft();
                parent = (ViewGroup) parent.getParent();
            }
        }

        return new RectF(left, top, right, bottom);
    }

}
