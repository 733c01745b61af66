/*
 * Declares the Retrofit endpoints for card handling, deposits, payment verification, document
 * upload and the country and state dictionaries. Each method returns an RxJava Observable whose
 * request is built from the annotated relative path, resolved against the base URL that
 * RxNetworkManager supplies. Bodies are serialized by the Gson converter, except the raw
 * RequestBody upload. Several paths are shared by more than one method, so the body type decides
 * what the server receives.
 */
package io.cex.cex.network

import io.cex.cex.models.BinInfo
import io.cex.cex.models.CountryListResponse
import io.cex.cex.models.ManageCardResponse
import io.cex.cex.models.SaveCardRequestObject
import io.cex.cex.models.StateConfigurationResponse
import io.cex.cex.models.UpdateRequestObject
import io.cex.cex.network.requests.CheckExtParameters
import io.cex.cex.network.requests.CheckState
import io.cex.cex.network.requests.Deposit
import io.cex.cex.network.requests.GooglePayRequest
import io.cex.cex.network.requests.RemoveCard
import io.cex.cex.network.requests.SubmitCvvRequest
import io.cex.cex.network.requests.SubmitDossier
import io.cex.cex.network.requests.SubmitVerificationChargeRequest
import io.cex.cex.network.requests.UpdateExtendedParametersRequest
import io.cex.cex.network.requests.VerificationInfoRequestRequest
import io.cex.cex.network.responses.CheckStateResponse
import io.cex.cex.network.responses.DefaultResponse
import io.cex.cex.network.responses.DepositResponse
import io.cex.cex.network.responses.ExtParamsResponse
import io.cex.cex.network.responses.VerificationInfoResponse
import io.reactivex.Observable
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.POST

interface CardManagementAPI {
    /**
     * add and remove post to the same path and differ only in the body they serialize.
     */
    @POST("card_instrument")
    fun add(@Body request: SaveCardRequestObject): Observable<ManageCardResponse>

    @POST("card_instrument")
    fun remove(@Body request: RemoveCard): Observable<ManageCardResponse>

    /**
     * Marked deprecated, along with verificationCharge and checkState.
     */
    @Deprecated("new flow")
    @POST("save_card_dossier")
    fun update(@Body request: UpdateRequestObject): Observable<ManageCardResponse>

    @Deprecated("new flow")
    @POST("submit_card_dossier")
    fun verificationCharge(@Body request: SubmitVerificationChargeRequest): Observable<ManageCardResponse>

    /**
     * Uses the same path as deposit, but sends a CVV body and parses the reply as
     * ManageCardResponse rather than DepositResponse.
     */
    @POST("deposit")
    fun submitCvv(@Body request: SubmitCvvRequest): Observable<ManageCardResponse>

    /**
     * Shares its path with the deprecated verificationCharge, but sends a SubmitDossier body.
     */
    @POST("submit_card_dossier")
    fun submitCardDossier(@Body request: SubmitDossier): Observable<ManageCardResponse>

    /**
     * Reuses the card-saving body type to ask for BIN details.
     */
    @POST("get_bin_info")
    fun getBinInfo(@Body request: SaveCardRequestObject): Observable<DefaultResponse<BinInfo>>


    @GET("get_dictionary/countyList")
    fun countyList(): Observable<CountryListResponse>


    @GET("get_dictionary/usStateList")
    fun stateUSList(): Observable<StateConfigurationResponse>

    @POST("get_card_verification_info")
    fun verifyCardInfo(@Body requestObject: VerificationInfoRequestRequest): Observable<VerificationInfoResponse>

    @POST("deposit")
    fun deposit(@Body request: Deposit): Observable<DepositResponse>

    @POST("deposit_pay")
    fun verifyGooglePay(@Body request: GooglePayRequest): Observable<DepositResponse>

    @Deprecated("")
    @POST("check_us_state")
    fun checkState(@Body request: CheckState): Observable<CheckStateResponse>

    /**
     * Headers are supplied per call, and the body is a prebuilt RequestBody, so Retrofit sends it
     * as given instead of running it through Gson.
     */
    @POST("upload_document")
    fun uploadDocs(@HeaderMap headers: Map<String, String>,
                   @Body file: RequestBody): Observable<DefaultResponse<Any>>

    @POST("get_extended_parameters")
    fun getExtParameters(@Body request: CheckExtParameters): Observable<ExtParamsResponse>

    @POST("update_extended_parameters")
    fun updateExtParameters(@Body request: UpdateExtendedParametersRequest): Observable<ManageCardResponse>
}
