/*
 * Declares an image cache whose store, lookup and registration calls each return an RxJava
 * Flowable, plus a synchronous clear.
 */
package com.zentano.sdk.data.remote;

import com.zentano.sdk.profile.DocumentImage;

import io.reactivex.Flowable;

public interface ImageStore {
    Flowable<String> cacheUri(String uri);

    Flowable<String> saveImageBytes(byte[] content, String format);

    Flowable<DocumentImage> register(String label, String path);

    // Get a document image
    Flowable<DocumentImage> entryFor(String label);

    void clear();
}
