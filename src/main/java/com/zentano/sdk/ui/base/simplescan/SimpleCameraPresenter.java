/*
 * Turns a capture request into a stored image. It asks the view for a picture and writes the JPEG
 * bytes through ByteUploadTask under the next image name from SdkInstance. It then gives the
 * resulting path to the view's preview. Each step runs from the previous step's callback, so
 * capture is the only entry point.
 */
package com.zentano.sdk.ui.base.simplescan;

import android.hardware.Camera;

import com.zentano.sdk.SdkInstance;
import com.zentano.sdk.core.ui.BasePresenter;
import com.zentano.sdk.core.ui.FlowView;
import com.zentano.sdk.image.ByteUploadTask;

class SimpleCameraPresenter extends BasePresenter<SimpleCameraPresenter.SimpleCameraView> {
    public interface SimpleCameraView extends FlowView {
        void showPreview(String imagePath);
        void takePicture(Camera.PictureCallback pictureCallback);
    }

    public void capture() {
        getView().takePicture(this::handlePicture);
    }
    /**
     * The Camera argument is not needed once the bytes have arrived.
     */
    private void handlePicture(byte[] bytes, Camera camera) {
        processPicture(bytes);
    }

    private void processPicture(byte[] jpegBytes) {
        // runTask delivers the task's String result, the stored image path, to openPreview.
        runTask(new ByteUploadTask(jpegBytes, SdkInstance.getInstance().nextImageName()),
                this::openPreview);
    }

    private void openPreview(String imagePath) {
        getView().showPreview(imagePath);
    }
}
