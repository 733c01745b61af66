/*
 * No-op listener for preview frames and face detection. Every callback returns at once, isBusy
 * always reports false, and the constructor discards its view and config. It can be passed
 * wherever these listener types are required but nothing should react to frames.
 */
package com.zentano.sdk.scanning;

import android.hardware.Camera;

import com.zentano.sdk.CameraFrame;
import com.zentano.sdk.ScanConfig;
import com.zentano.sdk.ui.custom.camera.FaceDetectionListener;
import com.zentano.sdk.ui.custom.camera.PreviewFrameListener;
import com.zentano.sdk.ui.stages.identity.identityDocument.scanDocument.scan.DocumentScanView;

/**
 * Empty implementation of all scan listeners.
 */

public class EmptyScanListener implements PreviewFrameListener, FaceDetectionListener {
    public EmptyScanListener(DocumentScanView view, ScanConfig config) {}

    @Override
    public void onFrame(byte[] data, int width, int height, int degrees, boolean isFrameInverted) {

    }

    @Override
    public void onFacesDetected(Camera.Face[] faces) {

    }

    public void onFrame(CameraFrame cameraFrame) {

    }

    public void startScan(CameraFrame cameraFrame) {

    }

    public boolean isBusy() {
        return false;
    }

    public void reset() {

    }

}
