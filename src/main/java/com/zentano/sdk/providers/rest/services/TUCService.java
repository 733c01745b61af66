/*
 * Retrofit call that uploads a raw request body to the "upload" path and emits the resulting
 * ImageDAO.
 */
package com.zentano.sdk.providers.rest.services;

import com.zentano.sdk.model.dao.ImageDAO;

import io.reactivex.Flowable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface TUCService {

    @POST("upload")
    Flowable<ImageDAO> uploadImage(@Body RequestBody file);

}
