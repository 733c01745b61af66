/*
 * Uploads every image of a list through the shared uploader and emits all upload results together
 * as a single list.
 */
package com.zentano.sdk.image;

import com.zentano.sdk.profile.DocumentImage;
import com.zentano.sdk.data2.DataRepositories;
import com.zentano.sdk.image.upload.ImageUploader;

import io.reactivex.Flowable;

import java.util.List;

public class ImageListUploadTask extends FlowableTask<List<DocumentImage>> {

    private final ImageUploader uploader;
    private List<DocumentImage> images;

    public ImageListUploadTask(List<DocumentImage> scans) {

        this.images = scans;

        this.uploader = DataRepositories.getInstance().getImageUploader();

    }

    @Override
    protected Flowable<List<DocumentImage>> createFlowable() {

        // concatMap uploads one image at a time in list order, so results keep input order; an
        // empty list emits an empty list.
        return Flowable.fromIterable(images).concatMap(uploader::uploadImage).toList().toFlowable();

    }

}
