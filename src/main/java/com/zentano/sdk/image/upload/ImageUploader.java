package com.zentano.sdk.image.upload;

import com.zentano.sdk.profile.DocumentImage;

import io.reactivex.Flowable;

/**
 * Keeps the user's images: stores camera bytes and picked files locally (emitting the local
 * path), uploads a stored image to the server, and releases the images once a stage is sent.
 */
public interface ImageUploader {

    /**
     * Emits the image with path set to the server's file id; image.label is the local path.
     */
    Flowable<DocumentImage> uploadImage(DocumentImage image);

    Flowable<String> uploadBytes(byte[] content, String format);

    Flowable<String> uploadFile(String uri);

    Flowable<Boolean> releaseImages();
}
