/*
 * A SurfaceView that opens one camera through the legacy Camera API, sizes itself to the chosen
 * preview aspect ratio, and passes preview frames and detected faces to registered listeners. The
 * constructor opens the camera and registers the view as its own holder callback. surfaceCreated
 * then configures and starts the preview through restartPreview, and surfaceDestroyed releases the
 * camera. The flags previewing, faceDetecting and callbackBufferSet record camera state so the
 * start and stop helpers can be called repeatedly, and adding or removing listeners switches frame
 * callbacks and face detection on or off. A tap focuses on the touched spot and pauses face
 * detection until focusing ends.
 */
package com.zentano.sdk.ui.custom.camera;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.hardware.SensorManager;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import com.zentano.sdk.util.BitmapUtils;
import com.zentano.sdk.util.Logger;
import com.zentano.sdk.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"deprecation", "WeakerAccess"})
public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {

    // Both start at -1; onMeasure sets them from the screen size and then shrinks one side to
    // match the preview aspect ratio.
    private int viewWidth = -1;
    private int viewHeight = -1;
    private final int cameraId;
    // Swaps the 90 and 270 JPEG rotations, feeds the focus-area mapping, and is passed to frame
    // listeners.
    private final boolean frontFacing;
    private SurfaceHolder holder;
    private Camera camera;
    // True only between a successful Camera.open and releaseCamera; surfaceCreated and
    // surfaceDestroyed act only when it is set.
    private boolean cameraOpened;
    // Cleared before stopPreview or takePicture and set after startPreview; startFaceDetection
    // runs only while it is true.
    private boolean previewing;
    // Set when a tap interrupts face detection, so that onAutoFocusDone can start detection again.
    private boolean focusPending;
    private Camera.Size previewSize;
    private Camera.Size pictureSize;
    private List<Camera.Size> previewSizes;
    private List<Camera.Size> pictureSizes;
    private boolean faceDetecting;
    private int maxFaces;
    // A single reused frame buffer; previewBufferSize is the exact NV21 frame length that
    // dispatchPreviewFrame accepts.
    private byte[] previewBuffer;
    private int previewBufferSize;
    private boolean callbackBufferSet;
    private OrientationEventListener orientationListener;
    // Display orientation in degrees from CameraUtils, used for the portrait check, focus mapping
    // and frame listeners.
    private int cameraRotation;

    // The add methods skip duplicates, so each listener is called once per event.
    private final List<CameraListener> surfaceListeners =
            new ArrayList<>();
    private final List<PreviewFrameListener> previewFrameListeners =
            new ArrayList<>();
    private final List<FaceDetectionListener> faceListeners =
            new ArrayList<>();

    // Opens the camera at once; if opening fails, the hosting activity is finished.
    public CameraPreview(Context context, int cameraId, boolean frontFacing) {
        super(context);
        this.cameraId = cameraId;
        this.frontFacing = frontFacing;
        openCamera();
    }

    // Fully reconfigures the camera and restarts it; called when the surface is created and when
    // the display orientation changes. previewSize and pictureSize must already be chosen by
    // onMeasure, otherwise the dereference throws and the outer catch logs it.
    private void restartPreview() {
        // Stop current preview
        try {
            // previewing is cleared first so face detection cannot start on a stopped camera;
            // stopPreview errors are ignored because the camera may not be previewing yet.
            previewing = false;
            camera.stopPreview();
        } catch (Exception ignored) {
        }

        try {
            // Callbacks and face detection are torn down before the parameters change, and they
            // are re-enabled after startPreview only if listeners exist.
            stopPreviewCallback();
            stopFaceDetection();

            final Camera.Parameters parameters = camera.getParameters();

            // A count of zero means the hardware has no face detection, and startFaceDetection
            // then does nothing.
            maxFaces = camera.getParameters().getMaxNumDetectedFaces();

            // Set correct orientation
            int displayOrientation = CameraUtils.getMirroredDisplayOrientation((Activity) getContext(), cameraId);
            // Sets the JPEG rotation. For the front camera 90 and 270 are swapped, so a display
            // orientation of 90 gives setRotation(270). Any other value leaves the rotation
            // unchanged.
            switch (displayOrientation) {
                case 0:
                    parameters.setRotation(0);
                    break;
                case 90:
                    parameters.setRotation(frontFacing ? 270 : 90);
                    break;
                case 180:
                    parameters.setRotation(180);
                    break;
                case 270:
                    parameters.setRotation(frontFacing ? 90 : 270);
                    break;
            }

            // Set preview size
            parameters.setPreviewSize(previewSize.width, previewSize.height);

            // Set preview format to NV21, frames are delivered to onPreviewFrame()
            parameters.setPreviewFormat(ImageFormat.NV21);
            parameters.setJpegQuality(100);

            // Set picture size
            parameters.setPictureSize(pictureSize.width, pictureSize.height);

            // Set continuous picture focus, if it's supported
            if (supportsContinuousFocus()) parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            else if (supportsAutoFocus()) {
                // Without continuous focus, auto mode is used with a 40x40 area at the centre of
                // the view.
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
                parameters.setFocusAreas(buildFocusAreas(getDefaultFocusRect()));
            }

            // Apply all settings by camera parameters
            camera.setParameters(parameters);

            // Update camera rotation
            camera.setDisplayOrientation(displayOrientation);

            // Start preview
            camera.setPreviewDisplay(holder);
            // setPreviewDisplay must come before startPreview so that frames render onto this
            // view's surface.
            camera.startPreview();
            previewing = true;

            // Both run after previewing is true, because startFaceDetection requires it.
            updatePreviewCallback();
            updateFaceDetection();

        } catch (Exception ex) {
            Logger.error(this, ex);
        }
    }

    // Keeps detection running exactly while at least one face listener is registered.
    private void updateFaceDetection() {
        if (faceListeners.isEmpty()) stopFaceDetection();
        else startFaceDetection();
    }

    private void updatePreviewCallback() {
        if (previewFrameListeners.isEmpty()) stopPreviewCallback();
        else startPreviewCallback();
    }

    private void startFaceDetection() {
        // Starts only on an open, previewing camera that is not already detecting and supports at
        // least one face.
        if (camera != null && previewing && !faceDetecting && maxFaces > 0) {
            try {
                camera.startFaceDetection();
                camera.setFaceDetectionListener((faces, camera1) -> onFaceDetection(faces, camera1));
                faceDetecting = true;
            } catch (RuntimeException ex) {
                ex.printStackTrace();
            }
        }
    }

    // NV21 uses 12 bits per pixel, so a 1280x720 preview gives 1280*720*12/8 = 1,382,400 bytes.
    // Multiplying before dividing keeps the result exact.
    private void startPreviewCallback() {
        if (!callbackBufferSet && camera != null) {
            callbackBufferSet = true;
            previewBufferSize = previewSize.width * previewSize.height *
                    ImageFormat.getBitsPerPixel(ImageFormat.NV21) / 8;
            previewBuffer = new byte[previewBufferSize];
            // With buffered callbacks each frame uses up the queued buffer; onPreviewFrame queues
            // it again.
            camera.setPreviewCallbackWithBuffer((data, camera) -> onPreviewFrame(data, camera));
            camera.addCallbackBuffer(previewBuffer);
        }
    }

    private void stopFaceDetection() {
        try {
            // The flag is cleared even when the camera is already gone, so a later start is not
            // blocked.
            if (faceDetecting) {
                if (camera != null) {
                    camera.stopFaceDetection();
                    camera.setFaceDetectionListener(null);
                }
                faceDetecting = false;
            }
        } catch (RuntimeException ex) {
            ex.printStackTrace();
        }
    }

    // Runs only if a callback was installed; clearing callbackBufferSet lets startPreviewCallback
    // allocate again.
    private void stopPreviewCallback() {
        if (callbackBufferSet && camera != null) {
            callbackBufferSet = false;
            camera.setPreviewCallbackWithBuffer(null);
            camera.addCallbackBuffer(null);
        }
    }

    public int getCameraRotation() {
        return cameraRotation;
    }

    public Camera.Size getPictureSize() {
        return pictureSize;
    }

    public Camera.Size getPreviewSize() {
        return previewSize;
    }

    // Ignores the measure specs once a preview size exists: it uses the real screen size minus the
    // navigation bar, chooses sizes, then fits the view to the preview ratio.
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Point realScreenSize = ViewUtils.getRealScreenSize(getContext());
        viewWidth = realScreenSize.x;
        viewHeight = realScreenSize.y - ViewUtils.getNavigationBarHeight(getContext());
        // A rotation of 90 or 270 counts as portrait when sizes are chosen.
        boolean isPortraitRotation = cameraRotation % 180 == 90;
        // Choose preview and picture sizes for the available screen area
        if (previewSizes != null)
            previewSize = CameraUtils.choosePreviewSize(previewSizes, viewWidth, viewHeight, isPortraitRotation);
        if (pictureSizes != null)
            pictureSize = CameraUtils.choosePictureSize(pictureSizes, viewWidth, viewHeight, isPortraitRotation);

        int widthDelta;
        int heightDelta;
        boolean isLandscape = viewWidth > viewHeight;
        if (previewSize != null) {
            // Portrait example with a 1280x720 preview and a 1080x2100 area: k = 1.777..., uhk =
            // 1181 and widthDelta = -101, so viewWidth becomes 1181 and widthDelta becomes -50.
            // The negative margins centre the wider view and crop its sides.
            if (!isLandscape) { // Portrait
                float k = previewSize.width / (float) previewSize.height;
                int uhk = (int) (viewHeight / k);
                widthDelta = viewWidth - uhk;
                if (widthDelta > 0) {
                    int width = (int) (viewWidth * k);
                    heightDelta = (viewHeight - width) / 2;
                    viewHeight = width;
                    widthDelta = 0;
                } else {
                    heightDelta = 0;
                    viewWidth = uhk;
                    widthDelta /= 2;
                }
            } else { // Landscape
                // Landscape example with a 1280x720 preview and a 2100x1000 area: uwk = 1181 and
                // heightDelta = -181, so viewHeight becomes 1181 and the top and bottom margins
                // are -90 each.
                float k = previewSize.width / (float) previewSize.height;
                int uwk = (int) (viewWidth / k);
                heightDelta = viewHeight - uwk;
                if (heightDelta <= 0) {
                    heightDelta /= 2;
                    viewHeight = uwk;
                    widthDelta = 0;
                } else {
                    int width = (int) (viewHeight * k);
                    widthDelta = (viewWidth - width) / 2;
                    viewWidth = width;
                    heightDelta = 0;
                }
            }
            setMeasuredDimension(viewWidth, viewHeight);
            // The cast assumes the parent is a FrameLayout.
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) getLayoutParams();
            lp.setMargins(widthDelta, heightDelta, widthDelta, heightDelta);
            setLayoutParams(lp);
        } else {
            // Before any preview size is known, the default measurement applies.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the first touch focuses. Returning false means the rest of the gesture is not sent
        // to this view.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            float x = event.getX();
            float y = event.getY();
            performClick();
            focusAt(new Point((int) x, (int) y), null);
        }
        return false;
    }

    @Override
    public boolean performClick() {
        super.performClick();
        return true;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        for (CameraListener listener : surfaceListeners)
            listener.onPreviewSizeChanged(width, height);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        Logger.debug(this, "surfaceCreated");
        // Opens the camera again, because surfaceDestroyed released it and set camera to null.
        openCamera();
        if (cameraOpened && this.holder.getSurface() != null) {
            restartPreview();
            // The listener is created once and re-enabled each time the surface is created.
            if (orientationListener == null) {
                orientationListener = new OrientationEventListener(getContext(), SensorManager.SENSOR_DELAY_NORMAL) {
                    @Override
                    public void onOrientationChanged(int i) {
                        // Sensor changes are only a trigger. The rotation is read back from the
                        // display, and the preview restarts only when that rotation differs.
                        if (i == ORIENTATION_UNKNOWN) return;
                        Activity activity = ViewUtils.findActivity(getContext());
                        int rotation = CameraUtils.getDisplayOrientation(activity, cameraId);
                        if (rotation != cameraRotation) {
                            cameraRotation = rotation;
                            restartPreview();
                            for (CameraListener listener : surfaceListeners)
                                listener.onRotationChanged(cameraRotation);
                        }
                    }
                };
            }
            // Listeners are told only after the preview has been started.
            for (CameraListener listener : surfaceListeners) listener.onCameraOpened();
            if (orientationListener.canDetectOrientation()) orientationListener.enable();
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        Logger.debug(this, "surfaceDestroyed");
        if (cameraOpened) releaseCamera();
        for (CameraListener listener : surfaceListeners) listener.onCameraClosed();
    }

    // Does nothing while a camera is held. On failure the activity is finished with
    // RESULT_CANCELED. The supported size lists are cached for onMeasure.
    private void openCamera() {
        if (camera == null) {
            // Open camera
            try {
                camera = Camera.open(cameraId);
                cameraOpened = true;
                cameraRotation = CameraUtils.getDisplayOrientation((Activity) getContext(), cameraId);
            } catch (RuntimeException ex) {
                cameraOpened = false;
                Activity activity = ViewUtils.findActivity(getContext());
                activity.setResult(Activity.RESULT_CANCELED);
                activity.finish();
                return;
            }
            previewSizes = camera.getParameters().getSupportedPreviewSizes();
            pictureSizes = camera.getParameters().getSupportedPictureSizes();
            holder = getHolder();
            holder.addCallback(this);
        }
    }

    // The same buffer must be queued again, otherwise no further frames arrive.
    private void onPreviewFrame(byte[] data, Camera cam) {
        dispatchPreviewFrame(data);
        cam.addCallbackBuffer(previewBuffer);
    }

    // The raw and postview handlers discard their data; only the JPEG callback does any work.
    private static void onRawPicture(byte[] rawData, Camera camera) {
        // Empty
    }

    private static void onPostviewPicture(byte[] postviewData, Camera camera) {
        // Empty
    }

    // Requires at least one focus area as well as the auto mode.
    private boolean supportsAutoFocus() {
        Camera.Parameters cameraParams = camera.getParameters();
        if (cameraParams.getMaxNumFocusAreas() == 0) return false;
        return CameraUtils.supportsFocusMode(cameraParams, Camera.Parameters.FOCUS_MODE_AUTO);
    }

    private void dispatchPreviewFrame(byte[] data) {
        // Frames whose length differs from the computed buffer size are dropped, and null
        // listeners are skipped.
        if (data.length != previewBufferSize) return;
        for (PreviewFrameListener listener : previewFrameListeners)
            if (listener != null) listener.onFrame(
                    data, previewSize.width, previewSize.height, cameraRotation, frontFacing);
    }

    private boolean supportsContinuousFocus() {
        return CameraUtils.supportsFocusMode(camera.getParameters(), Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
    }

    // Does nothing without a camera. Disabling the orientation listener stops rotation changes
    // from restarting a released camera.
    public void releaseCamera() {
        if (camera != null) {
            previewing = false;
            camera.stopPreview();
            camera.setPreviewCallback(null);
            camera.release();
            camera = null;
            cameraOpened = false;
            if (orientationListener != null) orientationListener.disable();
        }
    }

    // Cancels any running focus, then maps a 40x40 box around the touch point to camera
    // coordinates with weight 1000. The box is used as both focus and metering area. On any
    // exception the callback receives false and a null camera.
    private void focusAt(Point point, Camera.AutoFocusCallback callback) {
        try {
            camera.cancelAutoFocus();
            Camera.Parameters parameters = camera.getParameters();

            // Stop focusing if auto-focus is unsupported
            if (!supportsAutoFocus()) return;
            // Saved so that onAutoFocusDone can return to the previous mode, such as continuous
            // picture.
            String originalMode = parameters.getFocusMode();

            // Ensure that we're in auto-focus mode
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
            int x = point.x;
            int y = point.y;
            Rect focusRect = CameraUtils.toFocusRect(getWidth(), getHeight(), frontFacing, cameraRotation,
                    new Rect(x - 20, y - 20, x + 20, y + 20));
            List<Camera.Area> focusAreas = new ArrayList<>();
            focusAreas.add(new Camera.Area(focusRect, 1000));
            // Areas go only to a camera that takes them; setParameters refuses them otherwise.
            if (parameters.getMaxNumFocusAreas() > 0) parameters.setFocusAreas(focusAreas);
            if (parameters.getMaxNumMeteringAreas() > 0) parameters.setMeteringAreas(focusAreas);
            camera.setParameters(parameters);
            // Face detection is paused while focusing; focusPending makes the focus callback
            // resume it.
            if (faceDetecting) {
                focusPending = true;
                stopFaceDetection();
            }
            camera.autoFocus((success, cam) -> onAutoFocusDone(parameters, originalMode, callback, success, cam));
        } catch (Exception ex) {
            ex.printStackTrace();
            if (callback != null) callback.onAutoFocus(false, null);
        }
    }

    // Removing the last listener turns the frame callback off.
    public void removePreviewFrameListener(PreviewFrameListener listener) {
        previewFrameListeners.remove(listener);
        updatePreviewCallback();
    }

    public void removeFaceListener(FaceDetectionListener listener) {
        faceListeners.remove(listener);
        updateFaceDetection();
    }

    // Restores the focus mode that was active before the tap, then reports the result and resumes
    // face detection if a tap paused it.
    private void onAutoFocusDone(Camera.Parameters parameters, String originalMode,
                                 Camera.AutoFocusCallback callback, boolean success, Camera camera1) {
        camera.cancelAutoFocus();
        parameters.setFocusMode(originalMode);
        camera.setParameters(parameters);
        if (callback != null) callback.onAutoFocus(success, camera1);
        if (focusPending) {
            focusPending = false;
            startFaceDetection();
        }
    }

    // On an emulator, returns a green bitmap the size of the picture with a centred white "Sample"
    // label, converted to bytes. Otherwise it captures through the camera. previewing is cleared
    // for the capture and set again if takePicture throws.
    public void takePicture(Camera.PictureCallback callback) {
        // On an emulator, return a generated sample image
        if (ViewUtils.isEmulator()) {
            Bitmap sample = Bitmap.createBitmap(pictureSize.width, pictureSize.height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(sample);
            Paint mPaint = new Paint();
            mPaint.setColor(Color.GREEN);
            mPaint.setStyle(Paint.Style.FILL);
            canvas.drawPaint(mPaint);
            mPaint.setColor(Color.WHITE);
            mPaint.setAntiAlias(true);
            mPaint.setTextSize(74f);
            mPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText("Sample", pictureSize.width / 2f, pictureSize.height / 2f, mPaint);
            callback.onPictureTaken(BitmapUtils.toByteArray(sample), camera);
        } else {
            try {
                previewing = false;
                camera.takePicture(null,
                        (data, camera) -> onRawPicture(data, camera),
                        (bytes, camera1) -> onPostviewPicture(bytes, camera1),
                        (data, camera) -> onJpegPicture(callback, data, camera));
            } catch (Exception ex) {
                Logger.error(this, ex);
                previewing = true;
            }
        }
    }

    // The capture stops the preview, so it is restarted here. faceDetecting is reset so that
    // startFaceDetection's guard lets detection start again.
    private void onJpegPicture(Camera.PictureCallback callback, byte[] data, Camera camera) {
        this.camera.startPreview();
        previewing = true;
        faceDetecting = false;
        updateFaceDetection();
        callback.onPictureTaken(data, camera);
    }

    // For a 1080x1920 view this gives (520, 940, 560, 980).
    private Rect getDefaultFocusRect() {
        int size = 20;
        int w = getWidth() / 2;
        int h = getHeight() / 2;
        return new Rect(w - size, h - size, w + size, h + size);
    }

    private List<Camera.Area> buildFocusAreas(Rect rect) {
        List<Camera.Area> focusAreas = new ArrayList<>();
        Rect focusRect = CameraUtils.toFocusRect(getWidth(), getHeight(), frontFacing, cameraRotation, rect);
        focusAreas.add(new Camera.Area(focusRect, 1000));
        return focusAreas;
    }

    // Only records the listener; unlike the other add methods it does not change any camera state.
    public void addSurfaceListener(CameraListener listener) {
        if (!surfaceListeners.contains(listener)) surfaceListeners.add(listener);
    }

    // Only a newly added listener triggers the update.
    public void addPreviewFrameListener(PreviewFrameListener listener) {
        if (!previewFrameListeners.contains(listener)) {
            previewFrameListeners.add(listener);
            updatePreviewCallback();
        }
    }

    public void addFaceListener(FaceDetectionListener listener) {
        if (!faceListeners.contains(listener)) {
            faceListeners.add(listener);
            updateFaceDetection();
        }
    }

    // Passes each face array to every face listener in order.
    private void onFaceDetection(Camera.Face[] faces, Camera camera) {
        for (FaceDetectionListener listener : faceListeners) listener.onFacesDetected(faces);
    }
}
