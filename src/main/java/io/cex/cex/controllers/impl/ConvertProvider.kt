/*
 * Wraps the exchange and estimate API calls and exposes the converter configuration held by the
 * configuration provider. Each response passes through `errorParser` before its data is taken.
 * `approximate` also keeps its latest result in `exchangeResult`, while `convert` leaves it
 * untouched.
 */
package io.cex.cex.controllers.impl

import io.cex.cex.controllers.IConfigurationProvider
import io.cex.cex.controllers.IConvertProvider
import io.cex.cex.models.Exchange
import io.cex.cex.models.ExchangeCurrencyConfig
import io.cex.cex.models.ExchangeResult
import io.cex.cex.network.RxNetworkManager
import io.cex.cex.network.errorParser
import io.reactivex.Observable

class ConvertProvider(
        val rxNetworkManager: RxNetworkManager,
        val configurationProvider: IConfigurationProvider
) : IConvertProvider {
    override var exchangeResult: ExchangeResult? = null
    /**
     * Built once at construction from the configuration's key set.
     */
    override val subscribeCurrencyFrom: Observable<Set<String>> = Observable.just(configurationProvider.converterConfiguration.keys)

    override fun convert(s1: String, s2: String, amount: String): Observable<ExchangeResult> {
        return rxNetworkManager.appApi.exchange(Exchange(s1, s2, amount)).doOnNext {
            errorParser(it)
        }.map {
            it.data
        }
    }

    override fun approximate(s1: String, s2: String, amount: String): Observable<ExchangeResult> {
        return rxNetworkManager.appApi.exchangeEstimate(Exchange(s1, s2, amount)).doOnNext {
            errorParser(it)
        }.doOnNext {
            exchangeResult = it.data
        }.doOnError {
            // Cleared on failure so that an old estimate isn't kept.
            exchangeResult = null
        }.map {
            it.data
        }
    }

    override fun configuration(): MutableMap<String, MutableList<ExchangeCurrencyConfig>> {
        return configurationProvider.converterConfiguration
    }

    override fun configurationByPair(curr1: String, curr2: String): ExchangeCurrencyConfig? {
        // Finds `curr1`'s list, then the entry whose symbol is `curr2`. Returns null if either is
        // missing.
        return configurationProvider.converterConfiguration[curr1]?.find { curr -> curr.symbol == curr2 }
    }
}
