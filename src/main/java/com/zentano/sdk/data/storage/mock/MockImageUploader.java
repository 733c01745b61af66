package com.zentano.sdk.data.storage.mock;

import com.zentano.sdk.data.cache.ImageUploader;

import io.reactivex.Flowable;

import java.util.UUID;

/**
 * Mock-mode uploader: sends nothing and answers each image with a new random file id.
 */
public class MockImageUploader implements ImageUploader {

    @Override
    public Flowable<String> uploadImage(String imageUri) {
        return Flowable.fromCallable(() -> UUID.randomUUID().toString());
    }
}
