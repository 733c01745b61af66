/*
 * Holds the path of one captured image. restoreState shows it, submitImage starts its upload and
 * returns the path to the view at once, and close finishes the view. The upload's completion only
 * writes a debug log, so the view's result neither waits for the upload nor depends on it.
 */
package com.zentano.sdk.ui.base.simplescan.preview;

import com.zentano.sdk.core.ui.BasePresenter;
import com.zentano.sdk.ui.preview.PreviewView;
import com.zentano.sdk.profile.DocumentImage;
import com.zentano.sdk.image.ImageListUploadTask;
import com.zentano.sdk.util.KeyValueStore;
import com.zentano.sdk.util.Logger;

import java.util.Collections;
import java.util.List;

public class SimplePreviewPresenter extends BasePresenter<SimplePreviewPresenter.SimplePreviewView> {
    private final String imagePath;
    public SimplePreviewPresenter(String image){
        imagePath = image;
    }

    private void uploadImage(String image) {
        DocumentImage documentImage = new DocumentImage();
        // The image path becomes the label of the single DocumentImage sent in the upload list.
        documentImage.label = image;

       new ImageListUploadTask(Collections.singletonList(documentImage))
               .subscribe(this::onUploadComplete, null);

    }

    @Override
    public void restoreState(KeyValueStore values) {
        super.restoreState(values);
        // The image is shown again on every restore, using the path fixed at construction.
        getView().showFileImage(imagePath);
    }

    public void submitImage() {
        uploadImage(imagePath);
        DocumentImage documentImage = new DocumentImage();
        documentImage.label = imagePath;
        // The result goes back right away, while the upload may still be running.
        getView().returnResult(imagePath);
    }

    public void close() {
        getView().finish();
    }
    private void onUploadComplete(List documentImage) {
        // Only a debug log marks completion; nothing is passed back to the view.
        Logger.debug(this,"!!!!UPLOADED!!!");
    }

    public interface SimplePreviewView extends PreviewView{
        void returnResult(String fileImage);
    }
}
