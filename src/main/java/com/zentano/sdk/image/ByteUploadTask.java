/*
 * Uploads an in-memory image byte array under the given name through the shared image uploader and
 * emits the string the uploader returns, on the threads and with the callbacks that the base task
 * provides.
 */
package com.zentano.sdk.image;

import com.zentano.sdk.data2.DataRepositories;
import com.zentano.sdk.image.upload.ImageUploader;

import io.reactivex.Flowable;

public class ByteUploadTask extends FlowableTask<String> {

    private final ImageUploader uploader;

    private final byte[] data;
    private final String name;

    public ByteUploadTask(byte[] image, String imageName) {

        this.data = image;
        this.name = imageName;

        this.uploader = DataRepositories.getInstance().getImageUploader();

    }

    @Override
    protected Flowable<String> createFlowable() {

        return uploader.uploadBytes(data, name);

    }

}
