package com.zentano.sdk.data.cache;

import io.reactivex.Flowable;

/**
 * Abstraction for uploading local image files.
 */
public interface ImageUploader {

    /**
     * Uploads the image file located at the given path.
     *
     * @param imageUri filesystem path of the image
     * @return flowable emitting the remote file identifier
     */
    Flowable<String> uploadImage(String imageUri);
}
