package io.cex.cex.ui.finance

import io.cex.cex.app.SharedSessionDataStorage
import io.cex.cex.logs.Logr
import io.cex.cex.network.web.sockets.models.Ticker
import io.reactivex.Observable
import io.reactivex.Single


/**
 * Sums positive balances converted into curr. Non-numeric values fail the Single. Example: BTC
 * "0.5" and ETH "2" with ETH:BTC last 0.05 give 0.5 + 0.1 = 0.6.
 */
fun calculateEstimatedBalance(
    source: Map<String, String>,
    curr: String = "BTC",
    tickers: List<Ticker>,
    sharedSessionDataStorage: SharedSessionDataStorage
): Single<Float> = Observable.create<Map.Entry<String, String>> {
    source.forEach { k ->
        it.onNext(k)
    }
    it.onComplete()
}.filter { m -> m.value.toFloat() > 0 }
    .reduce(0.toFloat()) { acc, balance ->
        val converted = if (balance.key == curr) {
            balance.value.toFloat()
        } else {
            converter(curr, balance, tickers, sharedSessionDataStorage)
        }

        acc + converted
    }

private fun isStableCoin(symbol: String, sharedSessionDataStorage: SharedSessionDataStorage): Boolean {
    return sharedSessionDataStorage.getCurrencyProfileSymbol(symbol).fiat!!
}

/**
 * Эта функция нужна, для расчета курса двумя парами. Например, у нас входная валюта ETH, а обрабатываемая NEO
 */
private fun doubleConverter(
    curr: String,
    balance: Map.Entry<String, String>,
    tickers: List<Ticker>,
    sharedSessionDataStorage: SharedSessionDataStorage
): Float {

    //находим все пары, которые содержат NEO в числе пар
    val tickersList = mutableListOf<Ticker>()
    tickers.forEach { t ->
        if (balance.key == t.pair.split(":").first()) {
            tickersList.add(t)
        }
    }
    val listSymbols = tickersList.map { it.pair.split(":")[1] }

    //по списку пар, ищем пару, первый квота у которой ETH, а базовая содержится в переменной listSymbols
    val ticker = tickers.find { (it.pair.split(":").first() == curr) && listSymbols.contains(it.pair.split(":")[1]) }


    // Two-hop rate through a shared quote Q, using balance:Q and curr:Q. Example: 10 NEO, NEO:USD
    // 20, ETH:USD 2000 gives 200 / 2000 = 0.1 ETH. The result is 0 when no shared quote exists.
    return ticker?.let {
        // Always found, because the chosen quote came from one of the balance's own pairs.
        val t = tickers.find {
            it.pair.split(":")[0] == balance.key && it.pair.split(":")[1] == ticker.pair.split(":")[1]
        }


        val last = if (isStableCoin(balance.key, sharedSessionDataStorage)) {
            balance.value.toFloat().div(t?.last?.toFloat()!!)
        } else {
            t?.last?.toFloat()?.times(balance.value.toFloat())!!.toFloat()

        }

        last.div(it.last.toFloat())
    }
        ?: 0F
}


/**
 * Fiat symbols use pair curr:symbol and divide; others use symbol:curr and multiply. Example: 100
 * USD with BTC:USD 50000 gives 0.002 BTC.
 */
private fun converter(
    curr: String,
    balance: Map.Entry<String, String>,
    tickers: List<Ticker>,
    sharedSessionDataStorage: SharedSessionDataStorage
): Float {
    val ticker = tickers
        .asSequence()
        .filter {
            // This does not depend on the ticker: a symbol without a profile drops every ticker
            // and falls back to the two-hop path.
            sharedSessionDataStorage.getCurrencyProfileSymbol(balance.key) != null
        }
        .filter {
            // Zero prices are skipped, so the division below never divides by zero.
            it.last.toFloat() > 0f
        }
        .firstOrNull {
            if (isStableCoin(balance.key, sharedSessionDataStorage)) {
                it.pair == "$curr:${balance.key}"
            } else {
                it.pair == "${balance.key}:$curr"
            }
        }


    var ticker1 : Float? = null

    if (ticker != null) {
        ticker1 = if (isStableCoin(balance.key, sharedSessionDataStorage)) {
            balance.value.toFloat().div(ticker.last.toFloat())
        } else {
            ticker.last.toFloat().times(balance.value.toFloat())
        }
    }



    return ticker1 ?: run {
        Logr.d("Trading pair not fount for ${balance.key}")
        doubleConverter(curr, balance, tickers, sharedSessionDataStorage)
    }
}
