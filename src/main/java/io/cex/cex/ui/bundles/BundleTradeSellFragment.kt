/*
 * Runs a sell form with two amount fields that recount each other, plus a card pager that picks a
 * balance or card payout. Each edit goes to validateSymbol, which asks bundleCase for the
 * recounted amount and the limit checks of both sides and writes the result back. recalcCommission
 * then updates the fee lines, and validateProceed enables Proceed from the shared validAmount,
 * paymentType and validCardLimit. A tap on Proceed runs sell, which waits for the sell response
 * and an order-executed event, fetches the bundle info, then goes on to withdrawToCard or the
 * success screen. The fail and success screens report back through onActivityResult to retry the
 * sale, retry the withdrawal or end with showRateDialog.
 */
package io.cex.cex.ui.bundles

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.viewpager.widget.ViewPager
import com.f2prateek.rx.preferences2.Preference
import io.cex.cex.R
import io.cex.cex.app.App
import io.cex.cex.findCurrencyProfile
import io.cex.cex.logs.Logr
import io.cex.cex.models.Card
import io.cex.cex.network.requests.BundleId
import io.cex.cex.network.requests.BundleInfo
import io.cex.cex.ui.BaseFragment
import io.cex.cex.ui.card.manager.CardManagerTabActivity
import io.cex.cex.ui.io.adapters.CardPagerItemType
import io.cex.cex.ui.io.adapters.CardsPagerAdapter
import io.cex.cex.ui.io.calculateWithdrawalFees
import io.cex.cex.ui.trade.ValidateUtils
import io.cex.cex.ui.utils.show
import io.cex.cex.ui.utils.valueString
import io.cex.cex.ui.views.clickRx
import io.cex.ui.components.cursorToEnd
import io.noties.markwon.Markwon
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.BiFunction
import kotlinx.android.synthetic.main.fragment_bundle_trade_sell.*
import java.math.BigDecimal
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import javax.inject.Named

/**
 * Sell screen of BundleSellTradeActivity: sells the pay currency for the get currency, which stays
 * on the balance or is withdrawn to a card.
 */
class BundleTradeSellFragment : BaseFragment(R.layout.fragment_bundle_trade_sell) {
    /**
     * Every recount, limit check, sale, card limit and withdrawal in this screen goes through this
     * one object.
     */
    @Inject
    lateinit var bundleCase: BundleCase

    /**
     * Used only by receivedAmount, to format the amount the sale brought.
     */
    @Inject
    lateinit var formatter: ValidateUtils

    /**
     * Read by showRateDialog as the earliest time the rate prompt may run; the named qualifier
     * selects this preference among others of type Long.
     */
    @field:[Inject Named("RATE_TIMESTAMP")]
    lateinit var timestampPref: Preference<Long>

    @Inject
    lateinit var validateUtils: ValidateUtils

    @Inject
    lateinit var markwon: Markwon

    /**
     * Set from the activity intent in onViewCreated; reading either currency before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var payCurrency: String
    lateinit var getCurrency: String
    lateinit var cardsAdapter: CardsPagerAdapter

    /**
     * Set while validateSymbol is recounting; cleared only in that subscription's error or
     * completion handler.
     */
    private var recalcFlag = false
    /**
     * True when both the edited side and the recounted side are within limits, as set by
     * onPairEmitted; false after a recount error.
     */
    private var validAmount = false
    private var validCardLimit = false
    private var paymentType: CardPagerItemType = CardPagerItemType.BALANCE
    /**
     * Captured when Proceed is tapped, so a later swipe of the pager does not change where the
     * proceeds go; sellSuccess and withdrawToCard read it after the sale.
     */
    private var payoutCard: Card? = null

    companion object {
        /**
         * The success screen is started with REQUEST_BUNDLE_SELL_RESULT both with and without a
         * card payout.
         */
        const val REQUEST_BUNDLE_SELL_FAIL = 1
        const val REQUEST_BUNDLE_SELL_RESULT = 2

        /**
         * Writes the recounted amount into the other field and shows both limit results; the
         * message of the pay side gets its amount as a link.
         */
        @JvmStatic
        fun onPairEmitted(recountField: EditText, fragment: BundleTradeSellFragment, isLeft: Boolean,
                          symbolToUpdate: String, symbolFromState: String,
                          errorField: EditText, errorMessage: TextView,
                          errorField2: EditText, errorMessage2: TextView,
                          result: Pair<Pair<String, LimitValidationResult>, LimitValidationResult>) {
            // setText fires the recounted field's TextWatcher; when this runs inside
            // validateSymbol's subscription, recalcFlag is still set, so that watcher returns
            // early.
            recountField.setText(fragment.bundleCase.formatBundleAmount(result.first.first, symbolFromState))
            // result.second is the check of the edited side and result.first.second that of the
            // recounted side; a sale needs both.
            fragment.validAmount = result.second.limitValid && result.first.second.limitValid
            // The message is cleared once the side is valid; the edited side's message is linked
            // only when it is the pay side (isLeft), and the other side's only when it is not.
            errorMessage.text = if (result.second.limitValid) "" else fragment.limitText(result.second.limitMessage, isLeft)
            errorField.isActivated = !result.second.limitValid
            errorMessage2.text = if (result.first.second.limitValid) "" else fragment.limitText(result.first.second.limitMessage, !isLeft)
            errorField2.isActivated = !result.first.second.limitValid
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Injection comes before super and the setup below, so the injected fields are set before
        // any of them is read.
        App.getBundleSellComponent().inject(this)
        super.onViewCreated(view, savedInstanceState)

        // "bundle" holds the get amount first and the pay amount second.
        val amounts = requireActivity().intent.getSerializableExtra("bundle") as Pair<String, String>
        // Both currency extras are required: a missing one makes !! throw.
        payCurrency = requireActivity().intent.getStringExtra(BundleSellTradeActivity.EXTRA_PAY_CURRENCY)!!
        getCurrency = requireActivity().intent.getStringExtra(BundleSellTradeActivity.EXTRA_GET_CURRENCY)!!

        tvSymbolHeaderLeft.text = findCurrencyProfile(payCurrency).fullName
        tvSymbolHeaderRight.text = getCurrency
        tvCommissionSymbol.text = getCurrency
        tvServiceChargeSymbol.text = getCurrency
        tvGetSymbol.text = getCurrency
        // Link movement lets taps reach the clickable amount span that limitText puts into these
        // messages.
        tvSumbolErrorLeft.movementMethod = LinkMovementMethod.getInstance()
        tvSumbolErrorRight.movementMethod = LinkMovementMethod.getInstance()

        // Both fields are filled before setListeners adds the watchers, so these writes trigger no
        // recount; validateSymbol is called by hand at the end instead.
        pbpsPayCurrencyAmount.setText(amounts.second)
        pbpsGetCurrencyAmount.setText(amounts.first)
        cursorToEnd(pbpsPayCurrencyAmount)
        cursorToEnd(pbpsGetCurrencyAmount)

        cardsAdapter = CardsPagerAdapter(true)
        cardsAdapter.addActionTitle = valueString(R.string.add_new_card)
        cardsAdapter.currency = payCurrency
        cardsAdapter.balanceCardSellView = true
        // Writes the chosen balance into the pay field; that field's watcher then recounts the get
        // side.
        cardsAdapter.spendBalanceAction = {
            pbpsPayCurrencyAmount.setText(it)
            cursorToEnd(pbpsPayCurrencyAmount)
        }
        cardsAdapter.addNewCardAction = {
            startActivity(Intent(requireContext(), CardManagerTabActivity::class.java))
        }
        vpCards.adapter = cardsAdapter

        setCards()
        setListeners()
        validateSymbol(true, pbpsPayCurrencyAmount.text.toString())
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            // Try again on the fail screen sells once more.
            REQUEST_BUNDLE_SELL_FAIL -> if (resultCode == Activity.RESULT_OK) btnProceed.callOnClick()
            // Withdraw on the result screen retries the card withdrawal; Close ends the flow.
            REQUEST_BUNDLE_SELL_RESULT -> if (resultCode == Activity.RESULT_OK) withdrawToCard() else showRateDialog()
        }
    }

    private fun setCards() {
        startProgress()
        // The sync result only stops the progress started above; errors are just logged.
        sharedSessionDataStorage.cardProvider.sync(getCurrency)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { disposer.disposeOnDestroy(it) }
                .subscribe({ stopProgress() }, { Logr.e(it) })
        // Each new card list replaces the adapter data, and paymentOptionChanged is rerun for the
        // current page because its type can change once the pages are rebuilt.
        sharedSessionDataStorage.cardProvider.getWithdrawalCards(getCurrency)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { disposer.disposeOnDestroy(it) }
                .subscribe({ cards ->
                    stopProgress()
                    cardsAdapter.setCardData(cards)
                    paymentOptionChanged(cardsAdapter.getPositionType(vpCards.currentItem))
                }, { Logr.e(it) })
        // The balance page shows the amount of the pay currency that can be sold.
        sharedSessionDataStorage.balanceProvider.balanceObservable
                .flatMap { bundleCase.getSymbolBalance(payCurrency) }
                .startWith(bundleCase.getSymbolBalance(payCurrency))
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { disposer.disposeOnDestroy(it) }
                .subscribe { cardsAdapter.updateBalance(it, payCurrency) }
    }

    private fun setListeners() {
        pbpsPayCurrencyAmount.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) = validateSymbol(true, s.toString())
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
        pbpsGetCurrencyAmount.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) = validateSymbol(false, s.toString())
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })

        vpCards.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                paymentOptionChanged(cardsAdapter.getPositionType(position))
            }
        })

        // throttleFirst drops further taps within two seconds of one that went through, so a quick
        // double tap starts one sale.
        btnProceed.clickRx()
                .throttleFirst(2, TimeUnit.SECONDS)
                .doOnSubscribe { disposer.disposeOnDestroy(it) }
                .subscribe { sell() }
    }

    private fun validateSymbol(isLeft: Boolean, amount: String) {
        // A cleared field is validated as 0, so the other side is recounted for zero and the
        // limits are checked against it.
        if (amount.isEmpty()) {
            validateSymbol(isLeft, 0.toString())
            return
        }
        // Writing the recounted amount fires the other field's watcher; the flag stops it there.
        if (recalcFlag) return
        recalcFlag = true
        // Text that is not a number, such as a lone ".", is treated as 0.0.
        val parsedAmount = amount.toDoubleOrNull() ?: 0.0
        // isLeft means the pay field was edited and the get field is recounted.
        val recountField = if (isLeft) pbpsGetCurrencyAmount else pbpsPayCurrencyAmount
        // For an edit of the pay field, errorField and errorMessage belong to the pay side and
        // errorField2 and errorMessage2 to the get side; symbolToUpdate is payCurrency and
        // symbolFromState is getCurrency. An edit of the get field swaps every pair.
        val errorField = if (isLeft) pbpsPayCurrencyAmount else pbpsGetCurrencyAmount
        val errorField2 = if (isLeft) pbpsGetCurrencyAmount else pbpsPayCurrencyAmount
        val errorMessage = if (isLeft) tvSumbolErrorLeft else tvSumbolErrorRight
        val errorMessage2 = if (isLeft) tvSumbolErrorRight else tvSumbolErrorLeft
        val symbolToUpdate = if (isLeft) payCurrency else getCurrency
        val symbolFromState = if (isLeft) getCurrency else payCurrency
        // The balance is checked on the pay side only, as the custom sell bundle does.
        val limitObservable = if (isLeft) {
            bundleCase.inLimitRange2(symbolToUpdate, parsedAmount, true)
        } else {
            bundleCase.inLimitRange2NoBalance(symbolToUpdate, parsedAmount, true)
        }
        // Only the first pair of recount and limit result is used; take(1) then completes the
        // stream, and completion clears recalcFlag and recomputes fees.
        Observable.combineLatest(
                bundleCase.recountAmountAndDefineLimits(payCurrency, getCurrency, parsedAmount, isLeft, true, !isLeft),
                limitObservable,
                BiFunction { t1: Pair<String, LimitValidationResult>, t2: LimitValidationResult -> t1 to t2 }
        ).take(1)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { disposer.disposeOnDestroy(it) }
                .subscribe(BundleTradeSellConsumer(recountField, this, isLeft, symbolToUpdate, symbolFromState,
                        errorField, errorMessage, errorField2, errorMessage2), {
                    // On error the amount counts as invalid and the flag is released, so the next
                    // edit can recount.
                    Logr.e(it)
                    validAmount = false
                    recalcFlag = false
                    validateProceed()
                }, {
                    // Released only after the consumer has received the result, so the write into
                    // the recounted field does not start a second recount.
                    recalcFlag = false
                    recalcCommission()
                })
    }

    /**
     * The amount of the pay currency in a limit message ("... 0.5 BTC") becomes a link that puts
     * it into the pay field.
     */
    private fun limitText(message: String, isPaySide: Boolean): CharSequence {
        if (!isPaySide) return message
        // Only the first amount followed by a space and the pay currency is taken. For "Maximum
        // 0.5 ETH" with payCurrency ETH, the match starts at index 8 and the amount is "0.5"; a
        // message without such an amount stays plain.
        val match = Regex("([0-9]+(\\.[0-9]+)?) ${Regex.escape(payCurrency)}").find(message) ?: return message
        val amount = match.groupValues[1]
        return SpannableString(message).apply {
            // The span covers the digits only, index 8 to 11 in that example, leaving the currency
            // code as plain text.
            setSpan(AmountClickableSpan(this@BundleTradeSellFragment, amount), match.range.first,
                    match.range.first + amount.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }

    private fun paymentOptionChanged(option: CardPagerItemType) {
        paymentType = option
        // The alert is tied to a card page; any other page passes null and hides it.
        showCardAlert(if (option == CardPagerItemType.CARD) cardsAdapter.getCard(vpCards.currentItem) else null)
        recalcCommission()
    }

    private fun showCardAlert(card: Card?) {
        val notification = remoteConfig.getWithdrawalNotificationFor(getCurrency)
        // Shown only for a card, and only when remote config has a non-empty notification for the
        // get currency.
        val show = card != null && notification.isNotEmpty()
        tvAlertDesc.show(show)
        if (show) {
            markwon.setMarkdown(tvAlertDesc, notification)
            tvAlertDesc.movementMethod = LinkMovementMethod.getInstance()
        }
    }

    /**
     * A card payout shows the card's withdrawal fees and what reaches the card; a balance payout
     * keeps the whole get amount.
     */
    private fun recalcCommission() {
        val card = if (paymentType == CardPagerItemType.CARD) cardsAdapter.getCard(vpCards.currentItem) else null
        val amount = pbpsGetCurrencyAmount.text.toString().toFloatOrNull() ?: 0f
        if (card != null) {
            // Fees come from the chosen card's service and provider commissions applied to the get
            // amount; the three results fill the fee, charge and received lines.
            val fees = calculateWithdrawalFees(amount, card.processing.withdrawal.premium.commission.service,
                    card.processing.withdrawal.premium.commission.provider)
            tvCommissionValue.text = fees.providerFee
            tvServiceChargeValue.text = fees.serviceFee
            tvGetValue.text = fees.totalAmount
            // Only the boolean of the limit check is kept here; withdrawToCard uses the pair's
            // second value as the withdrawal maximum.
            validCardLimit = bundleCase.validateCardWithdrawalLimit(getCurrency, card, amount, null).first
        } else {
            // Balance payout, or a card page without a card: no fees, the whole get amount is
            // received, and validCardLimit is false, which matters only when paymentType is CARD.
            tvCommissionValue.text = 0.toString()
            tvServiceChargeValue.text = 0.toString()
            tvGetValue.text = pbpsGetCurrencyAmount.text.toString()
            validCardLimit = false
        }
        validateProceed()
    }

    private fun validateProceed() {
        // Proceed needs valid amounts and either the balance page or a card page whose limit check
        // passed; any other page type keeps it disabled.
        btnProceed.isEnabled = validAmount && (paymentType == CardPagerItemType.BALANCE ||
                (paymentType == CardPagerItemType.CARD && validCardLimit))
    }

    private fun sell() {
        startProgress()
        // Disabled before the request so no second sale starts while this one runs;
        // validateProceed in sellSuccess enables it again.
        btnProceed.isEnabled = false
        payoutCard = if (paymentType == CardPagerItemType.CARD) cardsAdapter.getCard(vpCards.currentItem) else null
        val sellObservable = bundleCase.sellBundle(pbpsPayCurrencyAmount.text.toString(),
                pbpsGetCurrencyAmount.text.toString(),
                payCurrency to getCurrency
        ).take(1)

        // The sale is done once the sell response and an order-executed event have both arrived.
        Observable.combineLatest(sellObservable
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext {
                    // An error response opens the fail screen and is filtered out, so
                    // combineLatest gets no sale value from it.
                    if (it.isError) {
                        stopProgress()
                        startActivityForResult(Intent(requireContext(), BundleSellFailActivity::class.java).apply {
                            putExtras(bundleOf(
                                    BundleSellFailActivity.EXTRA_SYMBOL_1 to payCurrency,
                                    BundleSellFailActivity.EXTRA_SYMBOL_2 to getCurrency))
                        }, REQUEST_BUNDLE_SELL_FAIL)
                    }
                }
                .filter { !it.isError },
                bundleCase.listenOrderExecuted(),
                BiFunction { bundleId: BundleId, executed: Boolean -> bundleId to executed })
                .take(1)
                .flatMap { bundleCase.bundleInfo() }
                .take(1)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { disposer.disposeOnDestroy(it) }
                .doOnTerminate { stopProgress() }
                .subscribe({ sellSuccess(it) }, handleWithToast())
    }

    private fun sellSuccess(info: BundleInfo) {
        stopProgress()
        validateProceed()
        // Any status other than "completed" ends here with no further screen.
        if (info.status != "completed") return
        if (payoutCard != null) {
            withdrawToCard()
        } else {
            startActivityForResult(Intent(requireContext(), BundleSellSuccessActivity::class.java).apply {
                putExtras(bundleOf(BundleSellSuccessActivity.EXTRA_TOTAL to receivedAmount(info).toPlainString()))
            }, REQUEST_BUNDLE_SELL_RESULT)
        }
    }

    /**
     * formatAmount must return a plain decimal string, since BigDecimal(String) throws
     * NumberFormatException otherwise.
     */
    private fun receivedAmount(info: BundleInfo) = BigDecimal(formatter.formatAmount(info.symbol2AmountActual, info.symbol2))

    /**
     * Withdraws what the sale brought to the chosen card, up to the card's maximum; the rest stays
     * on the balance.
     */
    private fun withdrawToCard() {
        // Returns without doing anything when no card was chosen or bundleCase holds no bundle
        // info.
        val card = payoutCard ?: return
        val info = bundleCase.bundleInfo ?: return
        val received = receivedAmount(info)
        val max = bundleCase.validateCardWithdrawalLimit(getCurrency, card, received.toFloat(), null).second
        // A maximum above 0 caps the withdrawal: a received 1500 with a maximum of 1000 withdraws
        // 1000 and leaves 500. A maximum of 0 or less lets the whole amount go. Going through
        // toString builds the BigDecimal from the printed decimal of max.
        val withdrawAmount = if (max > 0 && received > BigDecimal(max.toString())) BigDecimal(max.toString()) else received
        // Fees are computed on the amount actually withdrawn, not on what the sale brought.
        val fees = calculateWithdrawalFees(withdrawAmount.toFloat(), card.processing.withdrawal.premium.commission.service,
                card.processing.withdrawal.premium.commission.provider)
        startProgress()
        bundleCase.withdrawFiat(getCurrency, withdrawAmount.toPlainString(), card)
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally { stopProgress() }
                .doOnSubscribe { disposer.disposeOnDestroy(it) }
                .subscribe({
                    startActivityForResult(Intent(requireContext(), BundleSellSuccessActivity::class.java).apply {
                        putExtras(bundleOf(
                                BundleSellSuccessActivity.EXTRA_TOTAL to fees.totalAmount,
                                BundleSellSuccessActivity.EXTRA_COMMISSION to fees.providerFee,
                                BundleSellSuccessActivity.EXTRA_SERVICE_CHARGE to fees.serviceFee))
                        // The withdrawn amount and the remainder are added only when the cap
                        // applied, which gives 1000 and 500 in the example above.
                        if (withdrawAmount < received) {
                            putExtra(BundleSellSuccessActivity.EXTRA_WITHDRAWN_AMOUNT, withdrawAmount.toPlainString())
                            putExtra(BundleSellSuccessActivity.EXTRA_REMAINDER, received.subtract(withdrawAmount).toPlainString())
                        }
                    }, REQUEST_BUNDLE_SELL_RESULT)
                }, handleWithToast {
                    // A failed withdrawal still opens the success screen, showing the full
                    // received amount as not withdrawn; a RESULT_OK from it runs withdrawToCard
                    // again with the same payoutCard.
                    startActivityForResult(Intent(requireContext(), BundleSellSuccessActivity::class.java).apply {
                        putExtras(bundleOf(
                                BundleSellSuccessActivity.EXTRA_TOTAL to received.toPlainString(),
                                BundleSellSuccessActivity.EXTRA_WITHDRAWN to false))
                    }, REQUEST_BUNDLE_SELL_RESULT)
                })
    }

    /**
     * Reached when the result screen returns anything but RESULT_OK.
     */
    private fun showRateDialog() {
        // 0 means no time is stored yet; otherwise the dialog waits until the stored time.
        if (timestampPref.get() == 0L || System.currentTimeMillis() > timestampPref.get()) {
            rateApp()
        }
    }
}
