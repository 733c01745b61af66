/*
 * Declares the app's HTTP calls as a Retrofit service interface, one method per endpoint path
 * relative to the base URL the interface is built with. Request objects go into the body through
 * @Body and path segments are filled from @Path arguments. Each call returns an RxJava Observable,
 * Single or Flowable of the decoded response type. Several methods share one path and differ only
 * in body type and declared response type. For those, the object the caller passes picks the
 * overload, and with it what is sent and how the reply is decoded.
 */
package io.cex.cex.network

import io.cex.cex.models.Exchange
import io.cex.cex.models.ExchangeResponse
import io.cex.cex.models.LastPriceLegacy
import io.cex.cex.models.NotificationCenterList
import io.cex.cex.models.PlaceOrder
import io.cex.cex.models.PromotionsResponse
import io.cex.cex.models.PublicKey
import io.cex.cex.models.ServerPublicKey
import io.cex.cex.models.Ticket
import io.cex.cex.models.db.Address
import io.cex.cex.models.registration.ChangeContactPhoneRequestObject
import io.cex.cex.models.registration.ConfirmEmailRequest
import io.cex.cex.models.registration.ConfirmationCodeRequestObject
import io.cex.cex.models.registration.GenerateMobileKeyRequestObject
import io.cex.cex.models.registration.RegistrationRequestObject
import io.cex.cex.models.registration.UpdateAlertsRequest
import io.cex.cex.models.registration.UpdateFavoritePairsRequest
import io.cex.cex.models.registration.UpdateRestrictedUserInfoRequestObject
import io.cex.cex.models.registration.UpdateUserEmailRequest
import io.cex.cex.models.registration.UpdateUserInfoRequestObject
import io.cex.cex.models.registration.UpdateUserMTLTosConsentObject
import io.cex.cex.models.registration.UpdateUserMarketingPreferenceObject
import io.cex.cex.models.registration.UpdateUserOrderNotificationsObject
import io.cex.cex.models.registration.UpdateUserTosConsentObject
import io.cex.cex.network.requests.AccountUsageRequestObject
import io.cex.cex.network.requests.Code
import io.cex.cex.network.requests.CommissionRequestObject
import io.cex.cex.network.requests.ConfirmationCode
import io.cex.cex.network.requests.DepositWalletAddress
import io.cex.cex.network.requests.FinanceRequestObject
import io.cex.cex.network.requests.LoginRequestObject
import io.cex.cex.network.requests.Password
import io.cex.cex.network.requests.RetryObject
import io.cex.cex.network.requests.TradeRequestObject
import io.cex.cex.network.requests.WithdrawalCryptoRequestObject
import io.cex.cex.network.requests.WithdrawalRequestObject
import io.cex.cex.network.requests.auth.BaseAuthRequestObject
import io.cex.cex.network.requests.auth.DeleteTokenRequestObject
import io.cex.cex.network.requests.auth.MobileRequestObject
import io.cex.cex.network.requests.auth.OrdersRequestObject
import io.cex.cex.network.requests.auth.UserTokenRequestObject
import io.cex.cex.network.responses.ActiveInstrumentsResponse
import io.cex.cex.network.responses.CommissionsResponse
import io.cex.cex.network.responses.CurrencyBoundariesResponse
import io.cex.cex.network.responses.CurrencyProfileResponse
import io.cex.cex.network.responses.DefaultResponse
import io.cex.cex.network.responses.EnrollResponse
import io.cex.cex.network.responses.FinanceResponse
import io.cex.cex.network.responses.GenerateMobileKeyResponse
import io.cex.cex.network.responses.HistoryResponse
import io.cex.cex.network.responses.LimitRequest
import io.cex.cex.network.responses.LimitResponse
import io.cex.cex.network.responses.LoginResponse
import io.cex.cex.network.responses.MarketLastPriceResponse
import io.cex.cex.network.responses.MobileConfigurationResponse
import io.cex.cex.network.responses.MyFeeResponse
import io.cex.cex.network.responses.OrderBookResponse
import io.cex.cex.network.responses.OrdersResponse
import io.cex.cex.network.responses.RegistrationResponse
import io.cex.cex.network.responses.RetryResponse
import io.cex.cex.network.responses.TickersResponse
import io.cex.cex.network.responses.TokenResponse
import io.cex.cex.network.responses.UpdateAlertsResponse
import io.cex.cex.network.responses.UpdateUserInfoResponse
import io.cex.cex.network.responses.UpdateUserMarketingResponse
import io.cex.cex.network.responses.UserInstrumentsResponse
import io.cex.cex.network.responses.UserLimitResponse
import io.cex.cex.network.responses.UserResponse
import io.cex.cex.network.responses.WithdrawalResponse
import io.cex.cex.network.web.sockets.models.Ticker
import io.cex.cex.ui.charts.ChartDailyResponse
import io.cex.cex.ui.charts.ChartResponse
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.Single
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Url

/**
 * Holds no state; Retrofit generates the implementation at runtime. With an RxJava call adapter,
 * each returned stream performs its request when subscribed, so calling a method alone sends
 * nothing.
 */
interface AppApi {

    /**
     * Posts with no body; the reply wraps a String payload in DefaultResponse.
     */
    @POST("sdk_token")
    fun requestSDKToken(): Observable<DefaultResponse<String>>

    /**
     * Shares the mobile path with setToken and deleteToken. The three differ only in request
     * object and response type, so the body passed decides which call is made.
     */
    @POST("mobile")
    fun mobile(@Body request: MobileRequestObject): Observable<EnrollResponse>

    @POST("mobile/generate_mobile_key")
    fun generateMobileKey(@Body request: GenerateMobileKeyRequestObject): Observable<GenerateMobileKeyResponse>

    @POST("mobile/create_account")
    fun registration(@Body request: RegistrationRequestObject): Observable<RegistrationResponse>

    @POST("mobile")
    fun setToken(@Body request: UserTokenRequestObject): Observable<TokenResponse>

    /**
     * This overload carries its own Origin, x-key, x-nonce and x-signature headers, so the caller
     * must compute them for each request. The nonce is a Long that Retrofit writes as its decimal
     * string. The overload below sends the same body to the same path without these headers.
     */
    @POST("mobile/send_2fa_code")
    fun retry(
        @Body retry: RetryObject,
        @Header("Origin") origin: String,
        @Header("x-key") xKey: String,
        @Header("x-nonce") nonce: Long,
        @Header("x-signature") xSignature: String
    ): Observable<RetryResponse>

    @POST("mobile/send_2fa_code")
    fun retry(@Body retry: RetryObject): Observable<RetryResponse>

    /**
     * Uses the same send_2fa_code path and RetryResponse type as retry, but sends a
     * ConfirmationCodeRequestObject body.
     */
    @POST("mobile/send_2fa_code")
    fun sendConfirmationCode(@Body send: ConfirmationCodeRequestObject): Observable<RetryResponse>

    /**
     * Shares check_2fa with check2FA, which sends a Code instead of a ConfirmationCode.
     */
    @POST("check_2fa")
    fun checkPhoneConfirmationCode(@Body code: ConfirmationCode): Observable<DefaultResponse<Any?>>

    @POST("confirm_email")
    fun confirmEmail(@Body request: ConfirmEmailRequest): Observable<DefaultResponse<Any?>>

    @POST("mobile/login")
    fun login(@Body request: LoginRequestObject): Observable<LoginResponse>

    @POST("set_password")
    fun setPassword(@Body password: Password): Observable<DefaultResponse<Any>>

    /**
     * Seven updateUserInfo overloads, plus updateUserEmail, updateFavoritePairs and updateAlerts,
     * all post to mobile/update_user_info. Kotlin picks the overload from the body's static type.
     * Each overload declares its own reply shape, so passing a different object type changes both
     * what is sent and how the reply is decoded.
     */
    @POST("mobile/update_user_info")
    fun updateUserInfo(@Body user: UpdateUserInfoRequestObject): Observable<UpdateUserInfoResponse>

    @POST("mobile/update_user_info")
    fun updateUserInfo(@Body user: UpdateUserOrderNotificationsObject): Observable<DefaultResponse<Any?>>

    /**
     * The terms consent and marketing preference overloads both decode into
     * UpdateUserMarketingResponse, while the MTL consent overload gets an untyped DefaultResponse.
     */
    @POST("mobile/update_user_info")
    fun updateUserInfo(@Body user: UpdateUserTosConsentObject): Observable<UpdateUserMarketingResponse>

    @POST("mobile/update_user_info")
    fun updateUserInfo(@Body user: UpdateRestrictedUserInfoRequestObject): Observable<DefaultResponse<Any?>>

    @POST("mobile/update_user_info")
    fun updateUserInfo(@Body user: UpdateUserMarketingPreferenceObject): Observable<UpdateUserMarketingResponse>

    @POST("mobile/update_user_info")
    fun updateUserInfo(@Body user: UpdateUserMTLTosConsentObject): Observable<DefaultResponse<Any?>>

    @POST("mobile/update_user_info")
    fun updateUserInfo(@Body user: ChangeContactPhoneRequestObject): Observable<UpdateUserInfoResponse>

    @POST("mobile/update_user_info")
    fun updateUserEmail(@Body request: UpdateUserEmailRequest): Observable<UpdateUserInfoResponse>

    @POST("mobile/update_user_info")
    fun updateFavoritePairs(@Body request: UpdateFavoritePairsRequest): Observable<UpdateUserInfoResponse>

    @POST("mobile/update_user_info")
    fun updateAlerts(@Body request: UpdateAlertsRequest): Observable<UpdateAlertsResponse>

    /**
     * Posts with no body, so the account is identified only by whatever the client adds outside
     * this interface.
     */
    @POST("activate_referral_program")
    fun activateAffiliateProgram(): Observable<DefaultResponse<Any?>>

    @POST("check_2fa")
    fun check2FA(@Body code: Code): Observable<DefaultResponse<Any?>>

    /**
     * Two overloads share get_user_profile: this one posts without a body, while the other sends a
     * BaseAuthRequestObject.
     */
    @POST("get_user_profile")
    fun userConfiguration(): Observable<UserResponse>

    @POST("get_user_profile")
    fun userConfiguration(@Body request: BaseAuthRequestObject): Observable<UserResponse>

    @POST("mobile")
    fun deleteToken(@Body request: DeleteTokenRequestObject): Observable<TokenResponse>

    /**
     * Headers come as a whole map per call and the file as a raw RequestBody, so the caller builds
     * the content type and the payload itself.
     */
    @POST("upload_document")
    fun uploadDocs(@HeaderMap headers: Map<String, String>, @Body file: RequestBody): Observable<DefaultResponse<Any?>>

    /**
     * Retrofit URL-encodes path values; for example, ticker("BTC", "USD") requests ticker/BTC/USD.
     */
    @GET("ticker/{currency1}/{currency2}")
    fun ticker(@Path("currency1")currency1: String, @Path("currency2")currency2: String):  Observable<Ticker>

    /**
     * Unlike ticker, this path ends in a slash, so lastPrice("BTC", "USD") requests
     * last_price/BTC/USD/.
     */
    @GET("last_price/{currency1}/{currency2}/")
    fun lastPrice(@Path("currency1")currency1: String, @Path("currency2")currency2: String):  Observable<LastPriceLegacy>

    /**
     * The date segment is inserted as given. This call uses the ohlcv/hd path, while chartsDaily
     * uses ohlcv2/d with a period segment, and the two decode into different response types.
     */
    @GET("ohlcv/hd/{date}/{symbol1}/{symbol2}")
    fun charts(
        @Path("date") date: String,
        @Path("symbol1") symbol1: String,
        @Path("symbol2") symbol2: String
    ): Observable<ChartResponse>

    @GET("ohlcv2/d/{period}/{symbol1}/{symbol2}")
    fun chartsDaily(
        @Path("period") period: String,
        @Path("symbol1") symbol1: String,
        @Path("symbol2") symbol2: String
    ): Observable<ChartDailyResponse>

    /**
     * The first currency is fixed to BTC, so only the second segment varies. It returns a Single,
     * which emits one value or an error.
     */
    @GET("market_last_prices/BTC/{currency1}")
    fun marketLastPrices(
        @Path("currency1") currency1: String
    ): Single<MarketLastPriceResponse>

    /**
     * The query depth=30 is part of the fixed path, so every request asks for the same depth; for
     * example, orderBook("ETH", "EUR") requests order_book/ETH/EUR/?depth=30.
     */
    @GET("order_book/{currency1}/{currency2}/?depth=30")
    fun orderBook(@Path("currency1")currency1: String, @Path("currency2")currency2: String):  Observable<OrderBookResponse>

    @POST("get_processing_alerts")
    fun notificationCenterRequests(): Observable<DefaultResponse<NotificationCenterList>>

    /**
     * Sends the body and both pair segments together. openOrdersNoFilter posts the same body type
     * to open_orders/ without pair segments and decodes the same response type.
     */
    @POST("open_orders/{currency1}/{currency2}")
    fun openOrders(
        @Body request: OrdersRequestObject, @Path("currency1")currency1: String,  @Path("currency2")currency2: String
    ): Observable<OrdersResponse>

    /**
     * Takes the same body and path shape as openOrders but decodes into HistoryResponse.
     */
    @POST("archived_orders/{currency1}/{currency2}")
    fun archivedOrders(
        @Body request: OrdersRequestObject,  @Path("currency1")currency1: String, @Path("currency2")currency2: String
    ): Observable<HistoryResponse>

    /**
     * Sends a TradeRequestObject for the pair named by the two segments and decodes the reply as
     * PlaceOrder.
     */
    @POST("place_order/{currency1}/{currency2}")
    fun placeOrder(
        @Body request: TradeRequestObject, @Path("currency1")currency1: String,  @Path("currency2")currency2: String
    ): Observable<PlaceOrder>

    /**
     * Takes the same Exchange body and response type as exchangeEstimate; only the path differs.
     */
    @POST("exchange")
    fun exchange(@Body request: Exchange): Observable<ExchangeResponse>

    @POST("exchange_estimate")
    fun exchangeEstimate(@Body request: Exchange): Observable<ExchangeResponse>

    @POST("open_orders/")
    fun openOrdersNoFilter(
        @Body request: OrdersRequestObject
    ): Observable<OrdersResponse>

    @GET
    fun tickers(@Url url: String): Observable<TickersResponse>

    /**
     * Returns a list of addresses, while getDepositAddress posts the same body type to another
     * path and returns a map keyed by String.
     */
    @POST("get_address")
    @Deprecated("@see getDepositAddress")
    fun getDepositWalletAddress(@Body request: DepositWalletAddress): Observable<DefaultResponse<List<Address>>>

    @POST("get_address_for_instruments")
    fun getDepositAddress(@Body request: DepositWalletAddress): Observable<DefaultResponse<HashMap<String, Address>>>

    /**
     * Two withdrawal overloads share this path. A WithdrawalRequestObject gets a
     * WithdrawalResponse payload, while a WithdrawalCryptoRequestObject gets an untyped payload.
     */
    @POST("withdrawal")
    fun withdrawal(@Body request: WithdrawalRequestObject): Observable<DefaultResponse<WithdrawalResponse>>

    @POST("withdrawal")
    fun withdrawal(@Body request: WithdrawalCryptoRequestObject): Observable<DefaultResponse<Any?>>

    @POST("create_ticket")
    fun createTicket(@Body ticket: Ticket): Observable<DefaultResponse<Any?>>

    /**
     * Posts with no body and decodes into MyFeeResponse.
     */
    @POST("get_myfee")
    fun getFee(): Observable<MyFeeResponse>

    @POST("raw_tx_history")
    fun financeLogs(@Body request: FinanceRequestObject): Observable<FinanceResponse>

    /**
     * Sends a LimitRequest, whose type lives in the responses package, and decodes into
     * UserLimitResponse.
     */
    @POST("get_user_limits")
    fun getUserLimit(@Body request: LimitRequest): Observable<UserLimitResponse>

    /**
     * Returns a Flowable, as does the deprecated getActiveInstruments, unlike most calls here.
     */
    @POST("get_user_instruments")
    fun getUserInstruments(): Flowable<UserInstrumentsResponse>

    @POST("get_active_instruments")
    @Deprecated("migrate to @see getUserInstruments")
    fun getActiveInstruments(): Flowable<ActiveInstrumentsResponse>

    @POST("get_account_usage")
    @Deprecated("migrate to daily account limits")
    fun getAccountUsage(@Body request: AccountUsageRequestObject): Observable<LimitResponse>

    /**
     * Sends a CommissionRequestObject and decodes the reply into CommissionsResponse.
     */
    @POST("get_commissions")
    fun getCommissions(@Body commissionRequestObject: CommissionRequestObject): Observable<CommissionsResponse>

    /**
     * The platform segment is fixed to android in the path.
     */
    @GET("mobile_configuration/android")
    fun mobileConfiguration(): Observable<MobileConfigurationResponse>

    /**
     * A GET with no arguments, like currencyProfile below, so its reply depends only on the path.
     */
    @GET("currency_boundaries")
    fun currencyBoundaries(): Observable<CurrencyBoundariesResponse>

    @GET("currency_profile_extended")
    fun currencyProfile(): Observable<CurrencyProfileResponse>

    /**
     * Posts with no body and decodes into PromotionsResponse.
     */
    @POST("promotions")
    fun promotions(): Observable<PromotionsResponse>

    /**
     * Sends a PublicKey body and gets back the server's key wrapped in DefaultResponse.
     */
    @POST("get_server_public_key")
    fun serverKey(@Body key: PublicKey): Observable<DefaultResponse<ServerPublicKey>>
}
