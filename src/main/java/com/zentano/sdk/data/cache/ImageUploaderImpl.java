/*
 * Uploads a local file by reading it fully into memory and posting the bytes to the TUC service.
 * uploadImage waits for a service from the token provider and hands it to uploadStream.
 * uploadStream picks a MIME type from the file extension and builds the request body. The returned
 * ImageDAO is then mapped to its tucFileId.
 */
package com.zentano.sdk.data.cache;

import android.content.Context;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;

import com.zentano.sdk.net.retrofit.TokenRequest;
import com.zentano.sdk.model.dao.ImageDAO;
import com.zentano.sdk.providers.rest.services.TUCService;
import com.zentano.sdk.util.ImageFileUtils;
import com.zentano.sdk.util.Logger;

import io.reactivex.Flowable;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.reactivestreams.Publisher;

public class ImageUploaderImpl implements ImageUploader {

    private final Context context;
    private TokenRequest<TUCService> serviceProvider;

    public ImageUploaderImpl(Context context, TokenRequest<TUCService> serviceProvider) {
        this.context = context;
        this.serviceProvider = serviceProvider;
    }

    @Override
    public Flowable<String> uploadImage(String imageUri) {
        Logger.debug(this, "service start upload, path " + imageUri);
        return serviceProvider.get()
                .doOnNext(this::onServiceReady)
                .flatMap(tucService -> uploadStream(imageUri, tucService))
                .map(ImageUploaderImpl::getTucFileId);
    }

    private void onServiceReady(TUCService tucService) throws Exception {
        Logger.debug(this, "service ready");
    }

    private Publisher<ImageDAO> uploadStream(String imageUri, TUCService tucService) throws Exception {
        Logger.debug(this, "convert image to stream, path " + imageUri);
        ParcelFileDescriptor fd = ParcelFileDescriptor.open(new File(imageUri), ParcelFileDescriptor.MODE_READ_ONLY);

        String type = ImageFileUtils.getFileExtension(context, Uri.parse(imageUri));
        // set the default type as jpeg
        if (TextUtils.isEmpty(type)) {
            type = "jpeg";
        }


        String mime;
        // Only pdf gets a non-image type; any other extension becomes image/<ext>, so png yields
        // image/png and txt yields image/txt.
        switch (type) {
            case "pdf":
                mime = "application/pdf";
                break;
            default:
                mime = "image/" + type;
        }

        InputStream stream = new FileInputStream(fd.getFileDescriptor());
        byte[] buffer;
        try {
            // The buffer is sized from available(). The zero-length check matters because read on
            // an empty array returns 0, never -1, and would loop forever on an empty file.
            buffer = new byte[stream.available()];
            while (buffer.length > 0 && stream.read(buffer) != -1) ;
        } finally {
            // Runs even when reading throws, so both the stream and the file descriptor are
            // released before the error propagates.
            stream.close();
            fd.close();
        }
        Logger.debug(this, "Prepare pdf to upload, transform to byte array");
        // The charset parameter is appended to every type, for example application/pdf;
        // charset=utf-8.
        RequestBody requestBody = RequestBody.create(MediaType.parse(mime + "; charset=utf-8"), buffer);
        return tucService.uploadImage(requestBody);
    }

    private static String getTucFileId(ImageDAO image) throws Exception {
        return image.tucFileId;
    }


}
