/*
 * Declares the Retrofit calls the identity flow makes, and each call returns an RxJava Flowable of
 * the decoded reply. Most calls POST a params body to one of two paths: "rpc/va" for verification
 * and dossier work, or "rpc/geo" for location lookups. The @JsonRPC value names the remote method,
 * and getVersion alone is a plain GET. ServiceFactory.createIdentityService builds the
 * implementation with JsonRPCConverterFactory and a token interceptor, so callers pass only params
 * objects and, for two calls, a language header.
 */
package com.zentano.sdk.providers.rest.services;

import com.zentano.sdk.model.dao.BackendDocumentDTO;
import com.zentano.sdk.model.dao.DictionaryDAO;
import com.zentano.sdk.model.dao.DossierDAO;
import com.zentano.sdk.model.dao.UserLocationDAO;
import com.zentano.sdk.model.dao.ValidateCodeResultDto;
import com.zentano.sdk.model.dao.VersionDAO;
import com.zentano.sdk.model.dao.ZipAddressDAO;
import com.zentano.sdk.model.dao.ZipFullAddressDAO;
import com.zentano.sdk.model.requests.EmptyParams;
import com.zentano.sdk.model.requests.FingerprintParams;
import com.zentano.sdk.model.requests.GetDossierParams;
import com.zentano.sdk.model.requests.GetFullZipAddressByIdParams;
import com.zentano.sdk.model.requests.GetZipAddressesParams;
import com.zentano.sdk.model.requests.RateStageParams;
import com.zentano.sdk.model.requests.RecognizeDocumentParams;
import com.zentano.sdk.model.requests.ResubmitStageParams;
import com.zentano.sdk.model.requests.RetryDossierParams;
import com.zentano.sdk.model.requests.SendCodeParams;
import com.zentano.sdk.model.requests.SubmitStageParams;
import com.zentano.sdk.model.requests.ValidateCodeParams;
import com.zentano.sdk.providers.rest.rpc.JsonRPC;

import io.reactivex.Flowable;

import java.util.LinkedHashMap;
import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface IdentityService {

    /**
     * Sent under the remote name setUniqueId; the reply is a map of Boolean values keyed by
     * string.
     */
    @JsonRPC("setUniqueId")
    @POST("rpc/va")
    Flowable<LinkedHashMap<String, Boolean>> submitFingerprint(
            @Body FingerprintParams fingerprintParams);

    @JsonRPC("sendCode")
    @POST("rpc/va")
    Flowable<LinkedHashMap<String, Long>> sendCode(@Body SendCodeParams sendCodeParams);

    @JsonRPC("validateCode")
    @POST("rpc/va")
    Flowable<ValidateCodeResultDto> validateCode(@Body ValidateCodeParams validateCodeParams);

    @JsonRPC("getDictionaries")
    @POST("rpc/va")
    Flowable<LinkedHashMap<String, DictionaryDAO>> getDictionaries(
            @Header("Accept-Language") String language,
            @Body EmptyParams emptyParams);

    /**
     * Not a JSON-RPC call: fetches the "version" path with GET and sends no body.
     */
    @GET("version")
    Flowable<VersionDAO> getVersion();

    @JsonRPC("getUserDossier")
    @POST("rpc/va")
    Flowable<LinkedHashMap<String, DossierDAO>> getUserDossier(
            @Header("Accept-Language") String language, @Body GetDossierParams params);

    /**
     * Shares SubmitStageParams with submitStage but calls recurrentSaveUserDossierStage instead of
     * saveUserDossierStage.
     */
    @JsonRPC("recurrentSaveUserDossierStage")
    @POST("rpc/va")
    Flowable<LinkedHashMap<String, DossierDAO>> recurrentSubmitStage(
            @Body SubmitStageParams params);

    /**
     * The Java name differs from the remote one: this invokes cancelStage.
     */
    @JsonRPC("cancelStage")
    @POST("rpc/va")
    Flowable<LinkedHashMap<String, DossierDAO>> resubmitStage(
            @Body ResubmitStageParams params);


    @JsonRPC("saveUserDossierStage")
    @POST("rpc/va")
    Flowable<LinkedHashMap<String, DossierDAO>> submitStage(@Body SubmitStageParams params);

    @JsonRPC("rateUserDossierStages")
    @POST("rpc/va")
    Flowable<LinkedHashMap<String, Boolean>> rateStage(@Body RateStageParams rateStageParams);


    /**
     * Geo calls go to rpc/geo instead of rpc/va, and this one emits a single location object
     * rather than a keyed map.
     */
    @JsonRPC("getUserLocation")
    @POST("rpc/geo")
    Flowable<UserLocationDAO> getLocation(@Body EmptyParams emptyParams);


    @JsonRPC("getLocationSuggestions")
    @POST("rpc/geo")
    Flowable<List<ZipAddressDAO>> getZipAddresses(@Body GetZipAddressesParams params);

    /**
     * Emits one full address object for the params given, not a list like getZipAddresses.
     */
    @JsonRPC("retrieveLocation")
    @POST("rpc/geo")
    Flowable<ZipFullAddressDAO> getFullZipAddressById(@Body GetFullZipAddressByIdParams params);

    @JsonRPC("retryDossier")
    @POST("rpc/va")
    Flowable<LinkedHashMap<String, DossierDAO>> retryDossier(@Body RetryDossierParams params);

    /**
     * The reply maps string keys to lists of recognized documents.
     */
    @JsonRPC("recognizeDocuments")
    @POST("rpc/va")
    Flowable<LinkedHashMap<String, List<BackendDocumentDTO>>> recognizeDocument(
            @Body RecognizeDocumentParams params);
}
