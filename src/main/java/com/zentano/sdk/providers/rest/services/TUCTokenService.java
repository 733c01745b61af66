/*
 * Retrofit JSON-RPC call, requestWltfsToken on "rpc/tuc", that sends an empty params body and
 * emits the reply as a string-to-string map.
 */
package com.zentano.sdk.providers.rest.services;

import com.zentano.sdk.model.requests.EmptyParams;
import com.zentano.sdk.providers.rest.rpc.JsonRPC;

import io.reactivex.Flowable;

import java.util.LinkedHashMap;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface TUCTokenService {

    @JsonRPC("requestWltfsToken")
    @POST("rpc/tuc")
    Flowable<LinkedHashMap<String, String>> getTucToken(@Body EmptyParams emptyParams);


}
