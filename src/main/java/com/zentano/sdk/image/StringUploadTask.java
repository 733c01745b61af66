/*
 * Uploads the file at the given path through the shared image uploader and emits the string the
 * uploader returns, using the threads and callbacks of the base task.
 */
package com.zentano.sdk.image;

import com.zentano.sdk.data2.DataRepositories;
import com.zentano.sdk.image.upload.ImageUploader;

import io.reactivex.Flowable;

public class StringUploadTask extends FlowableTask<String> {

    private final ImageUploader uploader;
    private final String path;

    public StringUploadTask(String path) {

        this.path = path;

        this.uploader = DataRepositories.getInstance().getImageUploader();

    }

    @Override
    protected Flowable<String> createFlowable() {

        return uploader.uploadFile(path);

    }

}
