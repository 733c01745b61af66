/*
 * Drives bundle buying and selling. It picks and remembers the active currency pair, turns the
 * tier tables from BundleRepository into converted amounts, checks those amounts against
 * per-currency minimums and the user's balance, and places bundle orders followed by a card
 * deposit or withdrawal. Most methods return RxJava Observables built on the repository and
 * balance streams. Fields carry state between calls: getBundleLimit fills the error-message maps
 * that the limit checks read, and buyBundle or sellBundle stores the bundle id that bundleInfo,
 * depositForBundle and withdrawFiat require. An order must therefore be placed before those calls.
 */
package io.cex.cex.ui.bundles

import io.cex.cex.R
import io.cex.cex.app.SharedSessionDataStorage
import io.cex.cex.app.utils.OpenForTesting
import io.cex.cex.controllers.IBalanceProvider
import io.cex.cex.controllers.ICardProvider
import io.cex.cex.controllers.IConfigurationProvider
import io.cex.cex.models.Card
import io.cex.cex.models.Commission
import io.cex.cex.models.bundles.Bundle
import io.cex.cex.models.bundles.BundleLimit
import io.cex.cex.models.bundles.FokBundlesMap
import io.cex.cex.network.requests.BundleId
import io.cex.cex.network.requests.BundleInfo
import io.cex.cex.network.requests.Direction
import io.cex.cex.network.responses.DefaultResponse
import io.cex.cex.network.responses.DepositResponse
import io.cex.cex.network.responses.WithdrawalResponse
import io.cex.cex.ui.io.validateOperation
import io.cex.cex.ui.trade.ValidateUtils
import io.cex.cex.ui.utils.valueString
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.BiFunction
import io.reactivex.subjects.PublishSubject
import java.math.BigDecimal
import java.math.RoundingMode
import java.util.Locale

@OpenForTesting
open class BundleCase constructor(
    private val balanceProvider: IBalanceProvider,
    private val configurationProvider: IConfigurationProvider,
    private val bundleRepository: BundleRepository,
    private val validateUtils: ValidateUtils,
    private val cardProvider: ICardProvider,
    private val sharedSessionDataStorage: SharedSessionDataStorage,
    private val isSell: Boolean
) {

    /**
     * Last payload seen by bundleInfo(), written on the main thread by cacheBundleInfo.
     */
    var bundleInfo: BundleInfo? = null

    /**
     * Per-symbol minimum-amount messages, keyed by currency code. Both maps stay null until
     * getBundleLimit emits for the first time, and getBundleError dereferences them with !!.
     */
    private var bundleErrors: HashMap<String, String>? = null
    private var bundleSellErrors: HashMap<String, String>? = null
    /**
     * Set by buyBundle or sellBundle. bundleInfo, depositForBundle and withdrawFiat read it with
     * !!, so they require a prior order.
     */
    private var bundleId: BundleId? = null
    /**
     * True when construction could not restore the saved pair and fell back to defaults.
     */
    var bundleDropped = false
    /**
     * Both currency codes start empty and stay empty if setDefaultBundlePair finds no usable
     * pairs.
     */
    var currentBundlePayCurrency = ""
    var currentBundleGetCurrency = ""

    /**
     * The var's own getters already compile to getCurrentBundle...Currency, so these functions get
     * other JVM names to avoid a signature clash.
     */
    @JvmName("currentBundlePayCurrencyOf") fun getCurrentBundlePayCurrency() = currentBundlePayCurrency
    @JvmName("currentBundleGetCurrencyOf") fun getCurrentBundleGetCurrency() = currentBundleGetCurrency

    init {
        // A saved pair is restored only if both of its currency codes still have a profile in the
        // current configuration. Otherwise the default pair replaces it.
        if (sharedSessionDataStorage.hasSetBundle(isSell)
            && configurationProvider.getCurrencyProfileByCode(sharedSessionDataStorage.getLastSetBundle()!!.payCurrency) != null
            && configurationProvider.getCurrencyProfileByCode(sharedSessionDataStorage.getLastSetBundle()!!.getCurrency) != null
        ) {
            currentBundlePayCurrency = sharedSessionDataStorage.getLastSetBundle()!!.payCurrency
            currentBundleGetCurrency = sharedSessionDataStorage.getLastSetBundle()!!.getCurrency
        } else {
            // setDefaultBundlePair is final, so a subclass cannot override a method that runs
            // during construction.
            setDefaultBundlePair()
            bundleDropped = true
        }
    }

    /**
     * If no value was set in this instance, the getter falls back to the amounts saved in session
     * storage. It does not write that fallback into the backing field.
     */
    var currentBundle: Pair<String, String>? = null
        get() {
            if (field == null) {
                if (sharedSessionDataStorage.hasSetBundle(isSell)) {
                    return sharedSessionDataStorage.getLastSetBundle()!!.amounts
                }
            }
            return field
        }

    @JvmName("currentBundleOf") fun getCurrentBundle() = currentBundle
    /**
     * A PublishSubject delivers each pushed amount pair only to subscribers present at the moment
     * of the push.
     */
    private var currentBundleSubject: PublishSubject<RxTransport<Pair<String, String>>> =
        PublishSubject.create()

    val bundlePairs get() = configurationProvider.getConfiguration().bundles.pairs

    val bundleItems get() = configurationProvider.getConfiguration().bundles.items

    /**
     * Takes the first key of getBundleMap and then the first symbol in that key's list. For buy
     * the key becomes the get currency; for sell it becomes the pay currency. An empty map leaves
     * both codes unchanged. A key whose list is empty makes first() throw.
     */
    final fun setDefaultBundlePair() {
        if (getBundleMap().isEmpty()) return
        if (!isSell) {
            // defaults for buy
            currentBundleGetCurrency = getBundleMap().keys.first()
            currentBundlePayCurrency = getBundleMap().getValue(currentBundleGetCurrency).first()
        } else {
            // defaults for sell
            currentBundlePayCurrency = getBundleMap().keys.first()
            currentBundleGetCurrency = getBundleMap().getValue(currentBundlePayCurrency).first()
        }
    }

    @get:JvmName("bundleCommissionOf") val bundleCommission get() = getBundleCommission()

    fun getBundleCommission(): Observable<String> {
        return bundleRepository.getBundles().map { it.getShowFee()}
    }

    @get:JvmName("bundleMapOf") val bundleMap get() = getBundleMap()

    /**
     * Builds a map from currency to tradable counter-currencies. It reads only the first key and
     * first value list of each configured pair entry, and keeps a symbol only if a pair profile
     * exists for (key, symbol). If a key repeats, the later entry overwrites the earlier one. Keys
     * without a currency profile are then dropped. The result keeps configuration order, which
     * setDefaultBundlePair relies on.
     */
    final fun getBundleMap(): Map<String, ArrayList<String>> {
        val pairs = bundlePairs.map {
            it.keys.first() to it.values.first().filter { symbol ->
                Pair(it.keys.first(), symbol).let { pair ->
                    return@let configurationProvider.getPairProfileByCode(
                        android.util.Pair(pair.first, pair.second)
                    ) != null
                }
            }
        }.fold(mutableMapOf<String, ArrayList<String>>()) { acc, pair ->
            acc.apply { put(pair.first, ArrayList(pair.second)) }
        }.filter {
            configurationProvider.getCurrencyProfileByCode(it.key) != null
        }

        return pairs
    }

    /**
     * Emits the sorted tiers for the pair key from the buy or sell table, leaving out the two
     * manual entries.
     */
    fun getBundles(pair: String, isSell: Boolean): Observable<ArrayList<Map.Entry<String, Double>>> {
        return bundleRepository.getBundles().map {
            it.getBundles(pair)
        }.map {
            if (isSell) it.getSell() else it.getBuy()
        }.map {
            val bundles = HashMap<String, Double>(it as Map<String, Double>).apply {
                remove("manualS2")
                remove("manualS1")
            }
            val bundleSet = ArrayList<Map.Entry<String, Double>>(bundles.entries)
            // Keys are sorted as numbers, not as text. Keys "100", "20", "5" come out 5, 20, 100,
            // whereas a string sort would give "100", "20", "5". Any key that does not parse as a
            // number throws here.
            if (bundleSet.size > 1) bundleSet.sortBy { entry -> entry.key.toFloat() }
            return@map bundleSet
        }
    }

    /**
     * Converts the matching item's one-based buyPopular into a zero-based index. When no item
     * matches, the result is 1 - 1 = 0. Sell matches symbol1 against the pay currency; buy matches
     * symbol1 against the get currency.
     */
    fun getPopularBundlePosition(): Int {
        return (bundleItems.firstOrNull {
            if (isSell)
                it.symbol1 == currentBundlePayCurrency && it.symbol2 == currentBundleGetCurrency
            else
                it.symbol1 == currentBundleGetCurrency && it.symbol2 == currentBundlePayCurrency
        }?.buyPopular ?: 1) - 1
    }

    fun getCurrentBundles(): Observable<Bundle> {
        // The key is built as "get:pay" from the current fields, so it follows whatever pair is
        // set at the time of each emission.
        return bundleRepository.getBundles().map { bundle -> bundle.getBundles("$currentBundleGetCurrency:$currentBundlePayCurrency") }
    }

    @get:JvmName("refreshTimeOf") val refreshTime get() = getRefreshTime()

    /**
     * The first value is the refresh interval from the data. The second is the milliseconds left
     * until the refresh stamp, clamped to 0. For example, a stamp 5000 ms ahead gives 5000, and a
     * stamp already passed gives 0.
     */
    fun getRefreshTime(): Observable<Pair<Long, Long>> {
        return bundleRepository.getBundles().map {
            Pair(
                first = it.getRefresh(),
                second =
                if (it.getRefreshStamp() > System.currentTimeMillis())
                    it.getRefreshStamp() - System.currentTimeMillis()
                else 0L
            )
        }
    }

    fun getSymbolBalanceSync(symbol: String): String = balanceProvider.getBalance(symbol)

    fun getSymbolBalance(symbol: String): Observable<String> =
        balanceProvider.getSymbolBalance(symbol)

    /**
     * Crypto amounts use 4 decimals and fiat amounts use 2, rounded up or down. For example,
     * "1.23456" gives "1.2346" when rounding up and "1.2345" when rounding down. As fiat, rounding
     * up gives "1.24". The currency must have a profile.
     */
    fun formatBundleAmount(amount: String, up: Boolean, currencyCode: String): String {
        val precision = if (configurationProvider.getCurrencyProfileByCode(currencyCode).fiat) 2 else 4
        val scale = BigDecimal(amount).setScale(precision, if (up) RoundingMode.UP else RoundingMode.DOWN)
        return scale.toString()
    }

    fun formatBundleAmount(amount: String, currencyCode: String): String {
        // Returns "0.0" for an unknown currency and for amounts below 1e-8. Anything else is
        // rounded HALF_UP to the currency's precision. toPlainString avoids exponent output such
        // as "1E-7".
        val currencyProfile = configurationProvider.getCurrencyProfileByCode(currencyCode) ?: return "0.0"
        if (amount.toDouble() < 0.00000001) {
            return "0.0"
        }
        val scale = BigDecimal(amount).setScale(currencyProfile.precision, RoundingMode.HALF_UP)
        return scale.toPlainString()
    }

    /**
     * Returns null when no message has been cached for the symbol.
     */
    fun getBundleError(symbol: String, isSellType: Boolean = false): String? =
        if (isSellType) bundleSellErrors!![symbol] else bundleErrors!![symbol]

    /**
     * In buy mode the raw value is compared with getMin. In sell mode the value is first
     * normalised by ValidateUtils.parseAmount and then compared with getMinSell.
     */
    fun inLimitRange(symbol: String, value: Double, isSell: Boolean = false): Observable<LimitValidationResult> {
        val withinLimits = getBundleLimit(symbol).map {
            if (!isSell) value >= it.getMin() else {
                val parsedAmount = ValidateUtils.parseAmount(
                    configurationProvider.getCurrencyProfileByCode(symbol),
                    value.toString()
                ).toDouble()

                parsedAmount >= it.getMinSell()
            }
        }
        // zipWith pairs the n-th limit result with the n-th balance emission. The minimum check
        // wins over the balance check: an amount that is both too small and above the balance
        // reports only the limit message.
        return withinLimits.zipWith(
            getSymbolBalance(symbol).map { balance ->
                (value <= balance.toDouble()) to balance
            },
            BiFunction { inLimit, pairWithinBalance ->
                when {
                    !inLimit -> LimitValidationResult(false, getBundleError(symbol, isSell) ?: "")
                    // This message joins the localized "balance" text, the balance formatted to
                    // the currency's precision, and the symbol.
                    !pairWithinBalance.first -> {
                        LimitValidationResult(
                            false,
                            "${R.string.balance.valueString()} ${formatBundleAmount(pairWithinBalance.second, symbol)} $symbol"
                        )
                    }
                    else -> {
                        LimitValidationResult(true, "")
                    }
                }
            }
        )

    }

    /**
     * Runs the same minimum check as inLimitRange without the balance. The !! holds once
     * getBundleLimit has emitted, because its doOnNext caches the message before this map runs.
     * The message is empty when the minimum is not positive.
     */
    fun inLimitRangeNoBalance(symbol: String, value: Double, isSell: Boolean): Observable<LimitValidationResult> {
        return getBundleLimit(symbol).map {
            if (!isSell) {
                value >= it.getMin()
            } else {
                val parsedAmount = ValidateUtils.parseAmount(
                    configurationProvider.getCurrencyProfileByCode(symbol),
                    value.toString()
                ).toDouble()

                parsedAmount >= it.getMinSell()
            }
        }.map { inLimit ->
            if (inLimit) {
                LimitValidationResult(true, "")
            } else {
                LimitValidationResult(
                    false,
                    getBundleError(symbol, isSell)!!
                )
            }
        }
    }

    /**
     * Applies the same checks and the same ordering of failure messages as inLimitRange, with
     * isSell required.
     */
    fun inLimitRange2(symbol: String, value: Double, isSell: Boolean): Observable<LimitValidationResult> {
        val withinLimits = getBundleLimit(symbol).map {
            if (isSell) {
                val parsedAmount = ValidateUtils.parseAmount(
                    configurationProvider.getCurrencyProfileByCode(symbol),
                    value.toString()
                ).toDouble()

                (parsedAmount >= it.getMinSell())
            } else value >= it.getMin()
        }

        return withinLimits.zipWith(
            getSymbolBalance(symbol).map { balance ->
                (value <= balance.toDouble()) to balance
            },
            BiFunction { inLimit, pairWithinBalance ->
                when {
                    !inLimit -> LimitValidationResult(false, getBundleError(symbol, isSell) ?: "")
                    !pairWithinBalance.first -> {
                        LimitValidationResult(
                            false,
                            "${R.string.balance.valueString()} ${formatBundleAmount(pairWithinBalance.second, symbol)} $symbol"
                        )
                    }
                    else -> {
                        LimitValidationResult(true, "")
                    }
                }
            }
        )

    }

    /**
     * Sell mode also enforces an upper bound when getMaxSell is positive. With minSell 0.001 and
     * maxSell 2, an amount of 3 fails; with maxSell 0 there is no cap. Buy mode checks only the
     * minimum.
     */
    fun inLimitRange2NoBalance(symbol: String, value: Double, isSell: Boolean): Observable<LimitValidationResult> {
        return getBundleLimit(symbol).map {
            if (isSell) {
                val parsedAmount = ValidateUtils.parseAmount(
                    configurationProvider.getCurrencyProfileByCode(symbol),
                    value.toString()
                ).toDouble()
                if (it.getMaxSell() <= 0)
                    (parsedAmount >= it.getMinSell()) else (parsedAmount >= it.getMinSell() && parsedAmount <= it.getMaxSell())
            } else value >= it.getMin()
        }.map { inLimit ->
            if (inLimit) {
                LimitValidationResult(true, "")
            } else {
                LimitValidationResult(
                    false,
                    getBundleError(symbol, isSell)!!
                )
            }
        }
    }

    /**
     * isSymbol1 chooses the conversion direction: from symbol1 to the counter amount through
     * recountAmountS1, or back through recountAmountS2. The sell flag selects both the table and
     * the pair orientation in the private getBundles.
     */
    fun recountAmount(symbol1: String, symbol2: String, amount: Double, isSymbol1: Boolean, isSellBundle: Boolean = false): Observable<String> {
        return getBundles(symbol1, symbol2, isSellBundle).map {
            if (isSymbol1) recountAmountS1(
                amount,
                it,
                isSellBundle
            ) else recountAmountS2(
                amount,
                it,
                isSellBundle
            )
        }
    }

    fun recountAmountAndDefineLimits(
        symbol1: String,
        symbol2: String,
        amount: Double,
        isSymbol1: Boolean,
        isSellType: Boolean,
        shouldCheckBalance: Boolean
    ): Observable<Pair<String, LimitValidationResult>> {
        // The converted amount is validated in the currency it is expressed in: symbol2 when
        // converting from symbol1, otherwise symbol1.
        return recountAmount(symbol1, symbol2, amount, isSymbol1, isSellType).flatMap { result ->
            val symbol = if (isSymbol1) symbol2 else symbol1
            // The balance path returns the raw converted string. The path without a balance check
            // returns it formatted to the currency's precision.
            if (shouldCheckBalance) {
                inLimitRange2(
                    symbol,
                    result.toDouble(),
                    isSellType
                ).map { Pair(result, it) }
            } else {
                inLimitRangeNoBalance(symbol, result.toDouble(), isSellType).map {
                    Pair(
                        formatBundleAmount(result, symbol),
                        it
                    )
                }
            }

        }
    }

    /**
     * Passes the amount through validateUtils.formatAmount with the currency profile and returns
     * the result as a Double.
     */
    fun convertFromCoins(symbol: String, amount: String): Double {
        return BigDecimal(
            validateUtils.formatAmount(
                configurationProvider.getCurrencyProfileByCode(symbol),
                amount
            )
        ).toDouble()
    }

    fun getCryptoWithdrawalCommission(symbol: String): Observable<Commission> =
        balanceProvider.getCommission(symbol, Direction.WITHDRAWAL, "")

    /**
     * Strips trailing zeros only after a decimal point, and drops a dot left bare. "1.500" becomes
     * "1.5", "2.000" becomes "2", and "10.0" becomes "10". "100" is left as is because it has no
     * dot.
     */
    fun trimUselessZeros(amount: String): String {
        var outSum = amount
        while (outSum.endsWith("0") && outSum.contains(".")) {
            outSum = outSum.substring(0, outSum.length - 1)
            if (outSum.endsWith(".")) outSum = outSum.substring(0, outSum.length - 1)
        }
        return outSum
    }

    /*cards*/
    fun validateCardLimit(
        symbol: String,
        card: Card?,
        amount: Float
    ): Pair<Boolean, Double> {
        // The card and its default deposit limit must be non-null. The second value returned is
        // that limit's maximum.
        val limit = card!!.processing.deposit.default.limit
        return Pair(
            validateOperation(amount, 0f, limit!!, true),
            limit.max.toDouble()
        )
    }

    fun buyBundle(
        s1: String,
        s2: String,
        pair: Pair<String, String>,
        sendToAddress: Boolean,
        buyFromCard: Boolean,
        dossierId: String? = null,
        instrumentId: String? = null,
        provider: String? = null
    ): Observable<BundleId> {
        // When sending to an address, the order is placed only after the crypto notifier first
        // reports true. Caching the id before mapping to the payload makes it available to later
        // deposit, withdrawal and info calls.
        return sendCryptoNotifier(sendToAddress)
            .flatMap { bundleRepository.buyBundle(s1, s2, pair, buyFromCard, dossierId, instrumentId, provider) }
            .doOnNext(this::cacheBundleId)
            .map { it.payload }
    }

    fun sellBundle(s1: String, s2: String, pair: Pair<String, String>): Observable<BundleId> {
        return bundleRepository.sellBundle(s1, s2, pair)
            .doOnNext(this::cacheBundleId)
            .map { it.payload }
    }

    fun bundleInfo(): Observable<BundleInfo> {
        // observeOn comes before doOnNext, so bundleInfo is cached on the main thread.
        return bundleRepository.bundleInfo(bundleId!!)
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext(this::cacheBundleInfo)
            .map { RxPretty.extractPayload(it) }
    }

    /**
     * The provider, instrument and dossier come from the card's default deposit settings. The
     * cached bundle id links the deposit to the placed order.
     */
    fun depositForBundle(symbol: String, amount: String, cvv: String?, card: Card): Observable<DepositResponse> {
        return balanceProvider.deposit(
            symbol,
            amount,
            card.processing.deposit.default.provider,
            card.processing.deposit.default.instrumentId,
            card.dossierId,
            cvv,
            bundleId!!.bundleId
        )
    }

    fun validateCardWithdrawalLimit(currency: String, card: Card?, amount: Float, balance: Float?): Pair<Boolean, Float> {
        // The card's premium withdrawal limit must be non-null. Unlike the deposit check, the
        // current balance is passed to validateOperation.
        val limit = card!!.processing.withdrawal.premium.limit
        return Pair(validateOperation(amount, balance, limit!!, false), limit.max)
    }

    /**
     * Uses the card's premium withdrawal settings with no cvv and attaches the cached bundle id.
     */
    fun withdrawFiat(symbol: String, amount: String, card: Card): Observable<DefaultResponse<WithdrawalResponse>> =
        balanceProvider.withdraw(
            symbol,
            amount,
            card.processing.withdrawal.premium.provider,
            card.processing.withdrawal.premium.instrumentId,
            card.dossierId,
            null,
            bundleId!!.bundleId
        )

    fun listenOrderExecuted(): Observable<Boolean> {
        // Only truthy events pass, so subscribers see order executions and no other states.
        return bundleRepository.listenOrderExecuted()
            .filter { RxPretty.isTrue(it) }
    }

    fun withdraw(
        symbol: String,
        amount: String,
        address: String,
        address2: String,
        withdrawalPin: String
    ): Observable<DefaultResponse<Any>> {
        // An empty pair is passed in the position before address2.
        return balanceProvider.withdraw(
            symbol,
            amount,
            address,
            withdrawalPin,
            "" to "",
            address2
        )
    }

    /**
     * Updates the in-memory pair and amounts, persists them together with isSell for the next
     * construction, then notifies the subject, in that order.
     */
    fun setCurrentBundle(selectedAmounts: Pair<String, String>, payCurrency: String, getCurrency: String) {
        currentBundle = selectedAmounts
        currentBundlePayCurrency = payCurrency
        currentBundleGetCurrency = getCurrency
        sharedSessionDataStorage.setLastSetBundle(
            LastSetBundle(selectedAmounts, payCurrency, getCurrency, isSell)
        )
        addToCurrentBundleQueue(selectedAmounts)
    }

    fun addToCurrentBundleQueue(currentBundle: Pair<String, String>) {
        currentBundleSubject.onNext(RxTransport(currentBundle))
    }

    private fun cacheBundleInfo(bundleInfo: RxTransport<BundleInfo>) {
        this.bundleInfo = bundleInfo.payload
    }

    private fun cacheBundleId(bundleId: RxTransport<BundleId>) {
        this.bundleId = bundleId.payload
    }

    private fun sendCryptoNotifier(sendToAddress: Boolean): Observable<Boolean> {
        return if (!sendToAddress) {
            // nothing to wait for, continue right away
            Observable.just(true)
        } else {
            // take(1) completes after the first true signal, so buyBundle places exactly one order
            // per subscription.
            bundleRepository.subscribeToCryptoNotifier()
                .observeOn(AndroidSchedulers.mainThread())
                .filter { RxPretty.isTrue(it) }
                .take(1)
        }
    }

    /**
     * Empty limit maps are skipped. The symbol must be present in the map, because a missing entry
     * produces null, which Observable.just rejects, and the stream then errors. Each emission
     * refreshes both cached messages for that symbol.
     */
    fun getBundleLimit(symbol: String): Observable<BundleLimit> {
        return bundleRepository.getBundleLimits()
            .filter { it.size > 0 }
            .flatMap {
                Observable.just<BundleLimit>(it[symbol])
            }
            .doOnNext { cacheBundleError(symbol, it!!) }
    }

    /**
     * Creates each map on first use and otherwise overwrites the symbol's entry, so messages
     * always reflect the latest limits.
     */
    private fun cacheBundleError(symbol: String, it: BundleLimit) {
        if (null == bundleErrors) {
            bundleErrors = hashMapOf(symbol to getBundleLimitsError(symbol, it))
        } else {
            bundleErrors!![symbol] = getBundleLimitsError(symbol, it)
        }

        if (null == bundleSellErrors) {
            bundleSellErrors = hashMapOf(symbol to getBundleSellLimitsError(symbol, it))
        } else {
            bundleSellErrors!![symbol] = getBundleSellLimitsError(symbol, it)
        }
    }

    /**
     * Yields an empty string when the minimum is zero or negative. Otherwise it formats the
     * bundle_limit_min template with the trimmed amount and the symbol, using Locale.US.
     */
    private fun getBundleLimitsError(symbol: String, it: BundleLimit): String =
        StringBuilder().apply {
            if (it.getMin() > 0)
                append(
                    String.format(
                        Locale.US,
                        R.string.bundle_limit_min.valueString(),
                        trimUselessZeros(configurationProvider.formatAmount(it.getMin().toString(), symbol)),
                        symbol
                    )
                )
        }.toString()

    /**
     * Same as the buy message, but uses the sell minimum and passes the formatted amount through
     * validateUtils.formatAmount before trimming.
     */
    private fun getBundleSellLimitsError(symbol: String, it: BundleLimit): String =
        StringBuilder().apply {
            if (it.getMinSell() > 0)
                append(
                    String.format(
                        Locale.US,
                        R.string.bundle_limit_min.valueString(),
                        trimUselessZeros(
                            validateUtils.formatAmount(configurationProvider.formatAmount(it.getMinSell().toString(), symbol), symbol)
                        ),
                        symbol
                    )
                )
        }.toString()

    /**
     * Picks the smallest tier key not below amount and returns that key with its value. Above
     * every tier it returns manualS2 and manualS1.
     */
    private fun prepareAmountsS1(bundles: FokBundlesMap, amount: Double): Pair<Double, Double> {
        val bundlesModify = HashMap<String, Double>(bundles as Map<String, Double>).apply {
            remove("manualS2")
            remove("manualS1")
        }
        val bundleSet = ArrayList(bundlesModify.entries)
        if (bundleSet.size > 1) bundleSet.sortBy { it.key.toDouble() }
        val set = bundleSet.firstOrNull { amount <= it.key.toDouble() }
        val amountS2 = set?.key?.toDouble() ?: bundles.getManualS2().toDouble()
        val multiplier = set?.value ?: bundles.getManualS1().toDouble()
        return Pair(amountS2, multiplier)
    }

    /**
     * Both modes compute amount / tier key × tier value over tiers sorted by key. With tiers
     * {"100": 0.002, "500": 0.01}, buying 300 picks key 500 and gives 300 / 500 × 0.01 = 0.006.
     */
    private fun recountAmountS1(amount: Double, bundles: FokBundlesMap, isSell: Boolean): String {
        val bundlesModify = HashMap<String, Double>(bundles as Map<String, Double>).apply {
            remove("manualS2")
            remove("manualS1")
        }
        val bundleSet = ArrayList(bundlesModify.entries)
        if (bundleSet.size > 1) bundleSet.sortBy { it.key.toDouble() }
        if (isSell) {
            // Sell matches the amount against the tier values rather than the keys, and above
            // every tier it uses manualS1 as the divisor and manualS2 as the multiplier.
            val set = bundleSet.firstOrNull { amount <= it.value }
            val amountS2 = set?.key?.toDouble() ?: bundles.getManualS1().toDouble()
            val multiplier = set?.value ?: bundles.getManualS2().toDouble()
            // Going through Double.toString and then BigDecimal keeps plain notation: 1.0E-5 is
            // written as "0.00001".
            return BigDecimal(((amount / amountS2) * multiplier).toString()).toPlainString()
        }
        // In buy mode an amount above every key falls back to manualS2 as the divisor and manualS1
        // as the multiplier.
        val set = bundleSet.firstOrNull { amount <= it.key.toDouble() }
        val amountS2 = set?.key?.toDouble() ?: bundles.getManualS2().toDouble()
        val multiplier = set?.value ?: bundles.getManualS1().toDouble()
        return BigDecimal(((amount / amountS2) * multiplier).toString()).toPlainString()
    }

    /**
     * Runs the inverse of recountAmountS1 over tiers sorted by value. The result is input / tier
     * value × tier key.
     */
    private fun recountAmountS2(input: Double, bundles: FokBundlesMap, isSell: Boolean): String {
        val bundlesModify = HashMap<String, Double>(bundles as Map<String, Double>).apply {
            remove("manualS2")
            remove("manualS1")
        }
        val bundleSet = ArrayList(bundlesModify.entries)
        if (bundleSet.size > 1) bundleSet.sortBy { it.value }

        if (isSell) {
            // Sell picks the first tier whose key is at least the input, falling back to manualS2
            // as the divisor and manualS1 as the multiplier.
            val outAmount =
                BigDecimal(((input / (bundleSet.firstOrNull { input <= it.key.toDouble() }?.value ?: bundles.getManualS2().toDouble())) * (bundleSet.firstOrNull { input <= it.key.toDouble() }?.key?.toDouble()
                    ?: bundles.getManualS1().toDouble())).toString()).toPlainString()
            return outAmount
        }
        // Buy picks the first tier whose value is at least the input. With tiers {"100": 0.002,
        // "500": 0.01}, an input of 0.006 selects value 0.01 with key 500, giving 0.006 / 0.01 ×
        // 500 = 300. Above every tier it falls back to manualS1 and manualS2.
        val outAmount =
            BigDecimal(((input / (bundleSet.firstOrNull { input <= it.value }?.value ?: bundles.getManualS1().toDouble())) * (bundleSet.firstOrNull { input <= it.value }?.key?.toDouble() ?: bundles.getManualS2().toDouble())).toString()).toPlainString()
        return outAmount
    }

    private fun getBundles(symbol1: String, symbol2: String, isSell: Boolean = false)
            : Observable<FokBundlesMap> = bundleRepository.getBundles()
        .map {
            // Sell reads the "symbol1:symbol2" table; buy reads the reversed "symbol2:symbol1"
            // key.
            if (isSell) it.getBundles("$symbol1:$symbol2").getSell() else it.getBundles("$symbol2:$symbol1").getBuy()
        }
}
