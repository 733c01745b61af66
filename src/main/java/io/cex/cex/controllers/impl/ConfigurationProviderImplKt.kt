/*
 * Serves the app's configuration, currency profile, trade pairs and favourites to callers, and
 * refreshes them from the network API. Most methods wrap a single API call or read state held by
 * the parent provider, such as configuration and currencyProfile. The refresh methods fetch data,
 * log it, load it into the provider and persist it in SharedPrefs as side effects of the returned
 * Observable, so nothing happens until a caller subscribes. updateConfiguration chains these
 * refreshes and ends with the mobile configuration, whose setConfiguration call also rebuilds the
 * trade pair list.
 */
package io.cex.cex.controllers.impl

import io.cex.cex.BuildConfig
import io.cex.cex.Info
import io.cex.cex.app.App
import io.cex.cex.app.SharedSessionDataStorage
import io.cex.cex.app.utils.SharedPrefs
import io.cex.cex.extendLocalCurrencyProfile
import io.cex.cex.findCurrencyProfile
import io.cex.cex.logs.Logr
import io.cex.cex.models.CurrencyBoundary
import io.cex.cex.models.CurrencyProfile
import io.cex.cex.models.ExchangeCurrencyConfig
import io.cex.cex.models.ManageCardResponse
import io.cex.cex.models.MobileConfiguration
import io.cex.cex.models.Promotion
import io.cex.cex.models.registration.UpdateFavoritePairsRequest
import io.cex.cex.models.registration.UserConfig
import io.cex.cex.network.requests.CheckExtParameters
import io.cex.cex.network.requests.Password
import io.cex.cex.network.requests.UpdateExtendedParameters
import io.cex.cex.network.requests.UpdateExtendedParametersRequest
import io.cex.cex.network.responses.DefaultResponse
import io.cex.cex.network.responses.ExtParamsResponse
import io.cex.cex.network.responses.UpdateUserInfoResponse
import io.cex.ui.components.StringFormatUtils
import io.reactivex.Observable
import io.reactivex.Single
import java.util.HashMap

class ConfigurationProviderImplKt : ConfigurationProviderImpl() {
    /**
     * Trade pairs as "SYM1:SYM2" strings; each setConfiguration call replaces the whole list, and
     * getTradePairs returns it as it stands.
     */
    private var list: ArrayList<String> = arrayListOf()
    /**
     * Computed once, on first access, from the configuration present at that moment; a later
     * setConfiguration does not recompute it. Entries with cardManagerIdx -1 are dropped and the
     * rest are ordered by index, so indexes 2, -1 and 0 give the symbol for 0, then the symbol for
     * 2.
     */
    private val cardManager by lazy {
        configuration.currencyConfigurations
            .filter { it.cardManagerIdx > -1 }
            .sortedBy { it.cardManagerIdx }
            .map { it.symbol }
    }

    override fun getConverterConfiguration(): Map<String, List<ExchangeCurrencyConfig>> {
        return configuration.converter
    }

    override fun getExtParameters(param: String): Observable<ExtParamsResponse> {
        return networkManager.apiCard.getExtParameters(CheckExtParameters(param))
    }

    override fun updateUserParam(params: HashMap<String, String>, iso: String): Observable<ManageCardResponse> {
        return networkManager.apiCard.updateExtParameters(UpdateExtendedParametersRequest(UpdateExtendedParameters(params), iso))
    }

    override fun getTradePairs(): ArrayList<String> {
        return list
    }

    override fun getPromotions(): Observable<List<Promotion>> {
        return networkManager.appApi.promotions().map { it.data }
    }

    override fun updateFavoritePairs(config: UserConfig, pair: String): Observable<UpdateUserInfoResponse> {
        return Observable.just(config.user.favoritePairs)
            .doOnNext {
                // The cast list is the same object held by config.user, so the toggle changes the
                // user's favourites in memory before the request is sent.
                val favorite = it as ArrayList<String>
                // Toggles membership: an existing pair is removed, and a new one is added and
                // logged to analytics, so only additions are logged.
                if (favorite.contains(pair)) {
                    favorite.remove(pair)
                } else {
                    favorite.add(pair)
                    analytic.logAddToFavouritePair(pair)
                }
            }.flatMap { networkManager.appApi.updateFavoritePairs(UpdateFavoritePairsRequest(it)) }
    }

    override fun updateFavoritePairs(config: UserConfig, favPairs: MutableList<String>): Observable<UpdateUserInfoResponse> {
        val api = networkManager.appApi
        // Drop favourites that are no longer among the known currency pairs
        favPairs.removeAll { favorite ->
            val posbPairs = currencyProfile.pairs.map { "${it.symbol1}:${it.symbol2}" }
            !posbPairs.contains(favorite)
        }
        return api.updateFavoritePairs(UpdateFavoritePairsRequest(favPairs))
    }

    override fun getFavoritePairsObservable(config: UserConfig): Observable<List<String>> {
        return Observable.just(config.user.favoritePairs)
    }

    override fun setPassword(wpc: String, code: String): Observable<DefaultResponse<Any>> {
        return networkManager.appApi.setPassword(Password(wpc, code))
    }

    override fun getCurrencyList(filter: (CurrencyProfile.Symbol) -> Boolean): Single<List<Pair<String, Info>>> {
        // The filter and sort run when the Single is subscribed, so they read currencyProfile as
        // it is at that time.
        return Single.create { emitter ->
            emitter.onSuccess(currencyProfile.symbols.asSequence().filter(filter).sortedBy { !it.fiat }.toList()
                .map { it.code to findCurrencyProfile(it.code) })
        }
    }

    override fun setConfiguration(mConfiguration: MobileConfiguration?) {
        // super runs first so the parent's state is set before the trade pairs are rebuilt.
        super.setConfiguration(mConfiguration)
        // The first two elements of each tradePair entry are joined, so ["BTC","USD"] becomes
        // "BTC:USD"; a null configuration or null tradePair gives an empty list.
        list = mConfiguration?.tradePair?.map { "${it[0]}:${it[1]}" }?.let {
            ArrayList(
                it
            )
        } ?: arrayListOf()
    }

    override fun getAvailableSymbols(): List<String> {
        return currencyProfile.symbols.sortedBy { !it.fiat }.map { it.code }
    }

    override fun getCardManagerSymbols(): List<String> {
        return cardManager
    }

    override fun getFinanceSymbols(): List<CurrencyProfile.Symbol> {
        return currencyProfile.symbols.sortedBy { !it.fiat }
    }

    override fun formatAmount(amount: String, curr: String): String {
        // Currency amounts use the currency's precision, while the pair overload below uses the
        // pair's pricePrecision.
        return StringFormatUtils.formatAfterPoint(amount, getCurrencyProfileByCode(curr).precision)
    }

    override fun formatAmount(amount: String, pair: android.util.Pair<String, String>): String {
        return StringFormatUtils.formatAfterPoint(amount, getPairProfileByCode(pair).pricePrecision)
    }

    override fun updateActiveInstruments() {
        // Subscribes here and returns nothing, so callers cannot wait for the load; a failure is
        // only logged.
        networkManager.appApi.getUserInstruments().map { it.data }
            .doOnNext { instruments -> loadActiveInstruments(instruments) }
            .subscribe({ Logr.i("Active instruments was loaded") }, { Logr.i("Active instruments were not loaded: ${it.message}") })
    }

    override fun updateConfiguration(): Observable<MobileConfiguration> {
        // Each step starts only after the previous one emits, and an error in any step ends the
        // chain before the later steps run.
        return uploadBoundaries()
            .flatMap { uploadCurrencyProfile() }
            .flatMap { uploadBoundaries() }
            .flatMap { updateMobileConfiguration() }
    }

    override fun updateMobileConfiguration(): Observable<MobileConfiguration> {
        return networkManager.appApi.mobileConfiguration().map { it.data }
            .doOnNext { configuration ->
                Logr.i("Mobile Config was updated")
                // If the request fails, none of these steps run, and the stored config and session
                // end time stay as they were.
                SharedPrefs.saveMobileConfig(App.app, configuration)
                setConfiguration(configuration)
                // refreshInterval is converted to Long and stored as the session end time.
                SharedPrefs.saveSessionEndTime(App.app, configuration.refreshInterval.toLong())
            }
    }

    override fun uploadBoundaries(): Observable<List<CurrencyBoundary>> {
        return networkManager.appApi.currencyBoundaries().map { it.data.pairs }
            .doOnNext { boundaries ->
                Logr.i("Currency Boundary was updated")
                loadCurrencyBoundaries(boundaries)
                SharedPrefs.saveCurrencyBoundaries(App.app, boundaries)
            }
    }

    override fun uploadCurrencyProfile(): Observable<CurrencyProfile> {
        return networkManager.appApi.currencyProfile()
            .map { it.data }
            .doOnNext { cp ->
                Logr.i("Currency Profile was updated")
                // The order matters: the profile is loaded and saved, then
                // extendLocalCurrencyProfile runs, and only after that is currencyProfile read
                // back, so both deserializers get its current symbols and pairs.
                loadCurrencyProfile(cp)
                SharedPrefs.saveCurrencyProfile(App.app, cp)
                cp.extendLocalCurrencyProfile()
                val updatedProfile = currencyProfile
                balanceDeserializer.setCurrencies(updatedProfile.symbols)
                myFeeDeserializer.setPairList(updatedProfile.pairs)
            }
    }

    override fun isInstrumentWithMemo(instrument: String?): Boolean {
        // Uses an exact string match; a null instrument matches only if the list holds null.
        return configuration.instrumentsWithMemo.contains(instrument)
    }

    override fun sendFeedback(feedback: String, stars: String, userId: String) {
    }

    companion object {
        fun isRequiredNewVersion(minVersion: Int): Boolean {
            // Always false while skipApiControl is set. Otherwise only a minVersion above
            // BuildConfig.VERSION_CODE gives true.
            return !SharedSessionDataStorage.skipApiControl && minVersion > BuildConfig.VERSION_CODE
        }
    }
}
