package com.zentano.sdk.image.upload;

import com.zentano.sdk.data.remote.ImageStore;
import com.zentano.sdk.profile.DocumentImage;

import io.reactivex.Flowable;

/**
 * Stores images in the local image store and uploads them with the network uploader. Each local
 * image is uploaded once: the store remembers its file id under the local path.
 */
public class RemoteImageUploader implements ImageUploader {

    private final ImageStore store;
    private final com.zentano.sdk.data.cache.ImageUploader remote;

    public RemoteImageUploader(ImageStore store, com.zentano.sdk.data.cache.ImageUploader remote) {
        this.store = store;
        this.remote = remote;
    }

    @Override
    public Flowable<DocumentImage> uploadImage(DocumentImage image) {
        return store.entryFor(image.label).concatMap(entry -> entry.path != null
                ? Flowable.just(entry)
                : remote.uploadImage(image.label).concatMap(fileId -> store.register(image.label, fileId)))
                .doOnNext(stored -> image.path = stored.path);
    }

    @Override
    public Flowable<String> uploadBytes(byte[] content, String format) {
        return store.saveImageBytes(content, format);
    }

    @Override
    public Flowable<String> uploadFile(String uri) {
        return store.cacheUri(uri);
    }

    @Override
    public Flowable<Boolean> releaseImages() {
        return Flowable.fromCallable(() -> {
            store.clear();
            return true;
        });
    }
}
