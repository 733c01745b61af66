/*
 * Runs a crypto withdrawal screen: a ViewPager of saved address cards from
 * WithdrawalCryptoAdapter, an amount field and a terms checkbox. Editing the amount or changing
 * card runs updateFeeField, which derives commission and total from currencyCommission and enables
 * proceed only when the balance, minimum, commission and address checks pass. sync loads that
 * commission for the selected card's instrument. Proceed fetches withdrawal limits and then opens
 * the notification center, the limit-increase screen, or, after a socket acknowledgement,
 * ProvideWpcActivity for a code. That code arrives in onActivityResult, is held in password, and
 * is sent by onResume, with failures routed to WithdrawalFailedActivity.
 */
package io.cex.cex.ui.io.withdrawal

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.core.os.bundleOf
import androidx.viewpager.widget.ViewPager
import com.mcxiaoke.koi.ext.onClick
import com.mcxiaoke.koi.ext.onCheckedChanged
import io.cex.cex.R
import io.cex.cex.ab.RemoteConfig
import io.cex.cex.app.App
import io.cex.cex.app.utils.CurrencyShortener
import io.cex.cex.app.utils.Preferences
import io.cex.cex.logs.Logr
import io.cex.cex.models.Address
import io.cex.cex.models.Commission
import io.cex.cex.network.ServerError
import io.cex.cex.network.requests.CryptoNotifierAccepted
import io.cex.cex.network.requests.Direction
import io.cex.cex.network.responses.isEnoughLimit
import io.cex.cex.network.responses.Limits
import io.cex.cex.ui.io.IOCardActivity
import io.cex.cex.ui.io.IncreaseLimitActivity
import io.cex.cex.ui.io.ResultIntent
import io.cex.cex.ui.io.withdrawal.wpc.ProvideWpcActivity
import io.cex.cex.ui.notification.center.NotificationCenter
import io.cex.cex.ui.profile.CredentialStorage
import io.cex.cex.ui.trade.ValidateUtils
import io.cex.cex.ui.utils.show
import io.cex.cex.ui.utils.valueString
import io.cex.cex.ui.views.TermsChecker
import io.cex.ui.components.setDefaultValue
import io.reactivex.android.schedulers.AndroidSchedulers
import java.math.BigDecimal
import java.math.RoundingMode
import java.util.concurrent.TimeUnit
import javax.inject.Inject

class WithdrawalCryptoActivity : IOCardActivity(), IAdapterAction {
    /**
     * Adapter callback that reruns fee calculation and validation against whatever amount is
     * currently typed.
     */
    override fun done() {
        findViewById<EditText>(R.id.currencyAmount).text.toString().let { updateFeeField(it) }
    }

    override fun pageDirectionType(): Direction = Direction.WITHDRAWAL
    /**
     * For integer-only currencies the fractional part is cut before the base check, so "12.75"
     * becomes "12"; a balance without a dot passes unchanged, because substringBefore returns its
     * second argument when the delimiter is missing.
     */
    override fun validateMaxBalance(balance: String): String {
        return if (currency in integerAmountCurrencies) {
            val newString = balance.substringBefore(".", balance)
            super.validateMaxBalance(newString)
        } else super.validateMaxBalance(balance)
    }

    /**
     * Currencies whose amounts are whole numbers; read by validateMaxBalance and initCurrency.
     */
    private val integerAmountCurrencies = listOf("ONT", "NEO")
    /**
     * Card 0 of the pager is not an address, so pager position p maps to adapter.items[p - 1]
     * throughout this class.
     */
    lateinit var adapter: WithdrawalCryptoAdapter
    lateinit var list: List<Address>
    /**
     * Mirrors the terms checkbox; proceed only requests limits while it is true.
     */
    private var termsAccept: Boolean = false
    /**
     * Null until the commission request in sync succeeds; updateFeeField does no calculation while
     * it is null.
     */
    private var currencyCommission: Commission? = null
    @Inject
    lateinit var validator: ValidateUtils
    @Inject
    lateinit var credentialStorage: CredentialStorage
    @Inject
    lateinit var remoteConfig: RemoteConfig
    /**
     * Withdrawal code handed from onActivityResult to onResume; set to null once a withdrawal is
     * started and again when the withdrawal stream emits.
     */
    var password: String? = null
    /**
     * Filled by updateFeeField with total, commission text and currency, then passed to the
     * success screen.
     */
    val resultIntent = ResultIntent()

    override fun onCreate(savedInstanceState: Bundle?) {
        (application as App).sessionComponent.inject(this)
        super.onCreate(savedInstanceState)
        // Without an authorized session the activity stops after base setup and builds none of the
        // withdrawal UI.
        if (!credentialStorage.isAuthorized) {
            return
        }
        findViewById<TextView>(io.cex.app.prod.R.id.tvTitle).text = valueString(R.string.all_withdrawal)
        adapter = WithdrawalCryptoAdapter(this, currency)
        val id = credentialStorage.currentProfile.userId
        // Saved addresses are kept per currency and per user ID.
        list = Preferences.getWithdrawalAddressesFromPreferences(currency, id)
        findViewById<TextView>(R.id.amountLabel).text = valueString(R.string.withdrawal_amount)
        findViewById<AppCompatButton>(R.id.btnProceed).setBackgroundResource(R.drawable.selector_button_blue_corners)
        findViewById<AppCompatButton>(R.id.btnProceed).text = valueString(R.string.all_withdraw)
        // initCardsLayout must run after adapter and list are assigned, because it hands list to
        // the adapter and attaches the adapter to the pager.
        initCurrency()
        initCardsLayout()
        findViewById<AppCompatButton>(R.id.btnProceed).onClick {
            if (termsAccept) {
                // throttleFirst passes only the first emission of this stream in each four-second
                // window. doOnError shows a toast, and the empty error consumer in subscribe only
                // absorbs the error so it is not reported as unhandled.
                sharedSessionDataStorage.balanceProvider.getLimitsWithdrawal(currency)
                        .throttleFirst(1L * 4L, TimeUnit.SECONDS)
                        .doOnSubscribe {
                            disposer.disposeOnDestroy(it)
                        }.doOnSubscribe { startProgress() }
                        .doFinally { stopProgress() }
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnError(handleWithToast())
                        .subscribe({ onLimitsLoaded(it) }, { })
            } else {
                // Unaccepted terms leave the checkbox activated as a visual prompt; the
                // checked-change listener clears this once the box is ticked.
                findViewById<CheckBox>(R.id.cbTerms).isActivated = true
            }
            // post defers the scroll until after layout, so fullScroll reaches the real bottom
            // where the checkbox and alert sit.
            findViewById<ScrollView>(R.id.depositScroll).post { findViewById<ScrollView>(R.id.depositScroll).fullScroll(ScrollView.FOCUS_DOWN) }
        }
        findViewById<ViewPager>(R.id.vpCards).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            // Page 0 hides the double-check view and skips work; any address page recomputes the
            // fee and reloads commission and limits for that address's instrument.
            override fun onPageSelected(position: Int) {
                findViewById<TermsChecker>(R.id.llDobleCheck).show(position != 0)
                if (position != 0) {
                    updateFeeField(findViewById<EditText>(R.id.currencyAmount).text.toString())
                    sync()
                }
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })
        // Initial load of commission and limits for the preselected card.
        sync()
        findViewById<CheckBox>(R.id.cbTerms).onCheckedChanged { _, isChecked ->
            termsAccept = isChecked
            // Activation is the inverse of acceptance, so the prompt shows only while the box is
            // unticked.
            findViewById<CheckBox>(R.id.cbTerms).isActivated = !termsAccept
        }
        // The remote alert text is shown only when it is non-empty; otherwise the view keeps its
        // layout visibility.
        remoteConfig.getWithdrawalNotificationFor(currency).run {
            if (this.isNotEmpty()) {
                findViewById<TextView>(R.id.tvAlertDesc).text = this
                findViewById<TextView>(R.id.tvAlertDesc).show(true)
            }
        }
    }

    /**
     * Pending requested actions win over everything and open the notification center. Otherwise
     * the typed amount is checked against the limits: enough limit leads to the code screen, too
     * little leads to the limit-increase screen.
     */
    private fun onLimitsLoaded(limits: Limits) {
        if (!limits.requestedActions.isNullOrEmpty()) {
            val intent = Intent(this, NotificationCenter::class.java)
            startActivity(intent)
        } else {
            val result = limits.isEnoughLimit(validator, findViewById<EditText>(R.id.currencyAmount).text.toString(), currency)
            if (result) {
                // Sends the acceptance request and waits for the reply on the matching queue;
                // take(1) makes one reply open the code screen once. Request code 102 is what
                // onActivityResult matches.
                socketCommunicator.addRequest(CryptoNotifierAccepted())
                socketCommunicator.subscribeToCryptoNotifierAcceptedQueue()
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe {
                            disposer.disposeOnDestroy(it)
                        }
                        .take(1)
                        .subscribe {
                            val intent = Intent(this, ProvideWpcActivity::class.java)
                            startActivityForResult(intent, 102)
                        }
            } else {
                val intent = Intent(this, IncreaseLimitActivity::class.java)
                // IncreaseLimitActivity receives the limits under "limit" and the currency under
                // "curr".
                intent.putExtra("limit", limits)
                intent.putExtra("curr", currency)
                startActivity(intent)
            }
        }
    }

    /**
     * Adds a watcher so every text change recomputes the fee, and restricts input for integer-only
     * currencies.
     */
    override fun initCurrency() {
        super.initCurrency()
        findViewById<EditText>(R.id.currencyAmount)?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                s?.run {
                    updateFeeField(this.toString())
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
        if (currency in integerAmountCurrencies) {
            // TYPE_CLASS_NUMBER without the decimal flag gives a digits-only keyboard, so no
            // fraction can be typed.
            findViewById<EditText>(R.id.currencyAmount).inputType = InputType.TYPE_CLASS_NUMBER
        }
    }

    /**
     * Called only from sync's commission callback right after currencyCommission is assigned,
     * which the two non-null assertions depend on. toPlainString keeps the fixed fee in plain
     * digits instead of exponent form, and the fee is recomputed only if an amount is already
     * typed.
     */
    private fun initCardCommissions() {
        val commPercent = currencyCommission!!.percent
        val commFix: Double = currencyCommission!!.fixed.toDouble()
        val sign = CurrencyShortener.shortSign(currency)
        findViewById<TextView>(R.id.pftdProviderCommission).text = "${valueString(R.string.all_commission)} $commPercent % + ${BigDecimal.valueOf(commFix).toPlainString()} $sign"
        val text = findViewById<EditText>(R.id.currencyAmount).text.toString()
        if (text.isNotEmpty()) {
            updateFeeField(text)
        }
    }

    /**
     * Example with amount 10, percent 0.5 and fixed 0.001: 10 / 100 * 0.5 + 0.001 = 0.051, scaled
     * by 10^8 to 5100000, rounded and scaled back to "0.051". The total is then 10 - 0.051 =
     * 9.949. Every division is by a power of ten, so the exact divide always terminates.
     * longValueExact throws ArithmeticException once the scaled value leaves Long range, which is
     * roughly above 92 billion units.
     */
    private fun updateFeeField(text: String) {
        val enteredAmount = text.toDoubleOrNull()
        if (enteredAmount != null) {
            currencyCommission?.let {
                // commission = amount * percent / 100 + fixed, rounded to 8 decimal places
                val commissionUnits = BigDecimal(enteredAmount).divide(BigDecimal(100))
                        .multiply(BigDecimal(it.percent))
                        .add(BigDecimal(it.fixed))
                        .multiply(BigDecimal(10).pow(8))
                        .setScale(0, RoundingMode.HALF_UP)!!.longValueExact()
                // Rounding through whole units removes the binary noise that BigDecimal(Double)
                // carries, for example from 0.1.
                val commission = BigDecimal(commissionUnits).divide(BigDecimal(10).pow(8)).toPlainString()
                findViewById<TextView>(R.id.pftdProviderCommissionValue).text = commission
                // total = amount - commission, rounded to 8 decimal places
                val total = BigDecimal(enteredAmount).subtract(BigDecimal(commission))
                        .multiply(BigDecimal(10).pow(8))
                        .setScale(0, RoundingMode.HALF_UP)!!.longValueExact()
                val finalTotal = BigDecimal(total).divide(BigDecimal(10).pow(8)).toPlainString()
                val value = ValidateUtils.parseAmount(sharedSessionDataStorage.configurationProvider.getCurrencyProfileByCode(currency), finalTotal)
                val formatTotal = validator.formatAmount(sharedSessionDataStorage.configurationProvider.getCurrencyProfileByCode(currency), value)
                // A commission larger than the amount gives a negative total, which is shown as
                // "0"; for example amount 0.0005 with commission 0.001.
                findViewById<TextView>(R.id.total).text = if (value < 0) "0" else formatTotal
                Logr.i("card position ${findViewById<ViewPager>(R.id.vpCards).currentItem}")
                // The non-address card leaves button and alert as they were, and only the
                // commission and total are updated.
                if (findViewById<ViewPager>(R.id.vpCards).currentItem == 0) return
                val addressEnab = adapter.items.isNotEmpty() && findViewById<ViewPager>(R.id.vpCards).currentItem != 0
                val currentAddress = adapter.items[findViewById<ViewPager>(R.id.vpCards).currentItem - 1]
                val validAddress = addressEnab && currentAddress.address.isNotEmpty()
                val withdrawalInstrumentInfo = sharedSessionDataStorage.configurationProvider.instrumentsProvider.getWithdrawalInstrumentInfo(currency, currentAddress.instrument, currentAddress.provider)
                // Validation runs only when configuration knows the instrument for this address's
                // instrument and provider; otherwise the button, alert and resultIntent stay as
                // they were.
                if (withdrawalInstrumentInfo?.instrument != null) {
                    val currencyProfileByCode = sharedSessionDataStorage.configurationProvider.getCurrencyProfileByCode(currency)
                    val minimalWithdrawalAmount = currencyProfileByCode.minimalWithdrawalAmount
                    val minimalAmount = BigDecimal(minimalWithdrawalAmount)
                    var balance = sharedSessionDataStorage.balanceProvider.getBalance(currency).toDouble()
                    val maxWithdraw = balance.toString().toBigDecimal()
                    val amount = enteredAmount.toString().toBigDecimal()
                    // -1 stands for "no limit"
                    val noLimit = (-1.0).toString().toBigDecimal()
                    // maxWithdraw is taken from the balance, so a balance of -1 skips this check
                    // and any other balance caps the amount.
                    val maxWithdrawCondition = (maxWithdraw.compareTo(noLimit) == 0 || amount <= maxWithdraw) &&
                            (maxWithdraw.compareTo(noLimit) == 0 || maxWithdraw >= amount)

                    // Example with balance 1, minimum 0.01, commission 0.051 and amount 0.03: the
                    // commission exceeds the amount, so result is false and proceed is disabled.
                    val result = amount <= sharedSessionDataStorage.balanceProvider.getBalance(currency).toBigDecimal() &&
                            (minimalAmount.compareTo(noLimit) == 0 || amount >= minimalAmount) &&
                            BigDecimal(commission) <= amount && maxWithdrawCondition && validAddress
                    findViewById<AppCompatButton>(R.id.btnProceed).isEnabled = result
                    if (balance < 0) {
                        balance = sharedSessionDataStorage.balanceProvider.getBalance(currency).toDouble()
                    }
                    // Selected state marks the input as invalid whenever the checks fail.
                    findViewById<RelativeLayout>(R.id.inputLayout).isSelected = !result
                    // A missing address is reported before amount problems. In the earlier example
                    // minVal = max(0.051, 0.01) = 0.051 exceeds 0.03, so the minimum message is
                    // chosen; an amount of 2 instead passes the minimum and gets the maximum
                    // message with the balance 1.
                    val alertError = when {
                        !validAddress -> {
                            getString(R.string.add_address_error)
                        }
                        !result -> {
                            val minVal = Math.max(BigDecimal(commission).toDouble(), minimalAmount.toDouble())
                            if (minVal > enteredAmount) {
                                val formatAmount = sharedSessionDataStorage.configurationProvider.formatAmount(minVal.toString(), currency)
                                getString(R.string.limit_minimum, formatAmount, CurrencyShortener.shortSign(currency))
                            } else {
                                val formatAmount = sharedSessionDataStorage.configurationProvider.formatAmount(balance.toString(), currency)
                                getString(R.string.limit_max, formatAmount, CurrencyShortener.shortSign(currency))
                            }
                        }
                        else -> ""
                    }
                    findViewById<TextView>(R.id.limitAlert).text = alertError
                    // The alert is hidden only when all checks and the address are valid.
                    findViewById<TextView>(R.id.limitAlert).visibility = if (result && validAddress) View.GONE else View.VISIBLE
                    // Only a validated pass refreshes resultIntent, so the success screen shows
                    // the values from the last full validation.
                    resultIntent.total = formatTotal
                    resultIntent.commissionText = findViewById<TextView>(R.id.pftdProviderCommissionValue).text.toString()
                    resultIntent.curr = currency
                }
            }
        } else {
            // An empty or unparsable amount disables proceed and resets the alert, the input state, the
            // commission and the total.
            findViewById<AppCompatButton>(R.id.btnProceed).isEnabled = false
            findViewById<TextView>(R.id.limitAlert).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.inputLayout).isSelected = false
            findViewById<TextView>(R.id.pftdProviderCommissionValue).setDefaultValue()
            findViewById<TextView>(R.id.total).setDefaultValue()
        }
    }

    /**
     * Reloads the saved addresses and reconciles the current card's instrument with the currency's
     * withdrawal instruments before requesting commission and limits. An empty instrument set or
     * an empty address list ends the call early.
     */
    override fun sync() {
        super.sync()
        val withdrawalInstruments = sharedSessionDataStorage.configurationProvider.instrumentsProvider.getWithdrawalInstruments(currency)
        val profile = credentialStorage.currentProfile
        list = Preferences.getWithdrawalAddressesFromPreferences(currency, profile.userId)
        if (withdrawalInstruments.isNullOrEmpty()) {
            return
        } else if (list.isEmpty()) {
            return
        } else {
            val address = adapter.items[findViewById<ViewPager>(R.id.vpCards).currentItem - 1]
            var selectedInstrument = address.instrument
            var selectedProvider = address.provider
            // With several instruments an unknown one cannot be resolved, so an alert is shown and
            // no commission is loaded. With one instrument the address is rewritten to it and
            // saved through the adapter.
            if (!withdrawalInstruments.map { it.instrument }.contains(selectedInstrument)) {
                if (withdrawalInstruments.size > 1) {
                    findViewById<TextView>(R.id.limitAlert).text = "Please edit address and select proper network"
                    findViewById<TextView>(R.id.limitAlert).visibility = View.VISIBLE
                    return
                } else {
                    address.instrument = withdrawalInstruments[0].instrument
                    address.provider = withdrawalInstruments[0].provider
                    adapter.storeAddresses()
                    selectedInstrument = address.instrument
                    selectedProvider = address.provider
                }
            }
            // Commission and limits are requested only for an instrument that configuration
            // describes; a successful commission fetch updates the label and recomputes the fee.
            if (sharedSessionDataStorage.configurationProvider.instrumentsProvider.getWithdrawalInstrumentInfo(currency, selectedInstrument, selectedProvider) != null) {
                sharedSessionDataStorage.balanceProvider.getCommission(currency, Direction.WITHDRAWAL, selectedInstrument)
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe { disposer.disposeOnDestroy(it) }
                        .subscribe(
                                {
                                    currencyCommission = it
                                    initCardCommissions()
                                },
                                handleWithToast()
                        )
                sharedSessionDataStorage.balanceProvider.synchronizeLimits(currency, Direction.WITHDRAWAL, selectedInstrument)
            }
        }
    }

    /**
     * instrument and provider travel as a pair. On success the success screen gets resultIntent
     * under "addCardParams" and a success event is logged; server errors go to onWithdrawalFailed.
     */
    private fun withdrawal(amount: String, addressToken: String, memo: String?, secondFactor: String, instrument: String, provider: String) {
        startProgress()
        sharedSessionDataStorage.balanceProvider.withdraw(currency, amount, addressToken, secondFactor, instrument to provider, memo)
                .doFinally { stopProgress() }
                .doOnSubscribe {
                    disposer.disposeOnDestroy(it)
                }
                .doOnNext {
                    // Clears the code on the first emission, before the success handler runs.
                    password = null
                }
                .subscribe(
                        {
                            val bundle = bundleOf("addCardParams" to resultIntent)
                            val intent = Intent(this, WithdrawalCryptoSuccessActivity::class.java)
                            intent.flags = 0
                            intent.putExtras(bundle)
                            startActivity(intent)
                            analytic.logSuccessWithdrawal(currency)
                        },
                        handleServerError {
                            onWithdrawalFailed(it)
                        }
                )
    }

    /**
     * The first matching error flag picks the extras for WithdrawalFailedActivity, and the failure
     * is logged after every branch.
     */
    private fun onWithdrawalFailed(error: ServerError) {
        when {
            error.isMinimumAmount -> {
                val bundle = bundleOf("msg" to error.error, "symbol" to currency)
                val intent = Intent(this, WithdrawalFailedActivity::class.java)
                intent.flags = 0
                intent.putExtras(bundle)
                startActivity(intent)
            }
            error.isWpcWrong -> {
                val bundle = bundleOf("reason" to R.string.error_wrong_withdrawal_code, "symbol" to currency)
                val intent = Intent(this, WithdrawalFailedActivity::class.java)
                intent.flags = 0
                intent.putExtras(bundle)
                startActivity(intent)
            }
            // Beyond the failure screen, this branch marks the code as unset in the user config.
            error.isWpcNeedSet -> {
                credentialStorage.currentUserConfig.isWpcSet = false
                val bundle = bundleOf("reason" to R.string.error_wrong_withdrawal_code, "symbol" to currency)
                val intent = Intent(this, WithdrawalFailedActivity::class.java)
                intent.flags = 0
                intent.putExtras(bundle)
                startActivity(intent)
            }
            error.isWithdrawalLimit -> {
                val bundle = bundleOf("reason" to R.string.error_withdrawal_limit, "symbol" to currency)
                val intent = Intent(this, WithdrawalFailedActivity::class.java)
                intent.flags = 0
                intent.putExtras(bundle)
                startActivity(intent)
            }
            error.isInvalidAddress -> {
                val intent = Intent(this, WithdrawalFailedActivity::class.java)
                intent.putExtra("title", R.string.error_invalid_address_title)
                intent.putExtra("reason", R.string.error_invalid_address)
                intent.putExtra("symbol", currency)
                startActivity(intent)
            }
            error.isWithdrawalBlockedAfter2FAChanged -> {
                // The remaining lock time is forwarded under "millis".
                val millisCount = error.data.restTimeToUnlockWithdraw
                val bundle = bundleOf("title" to R.string.withdrawal_unavailable, "reason" to R.string.withdrawal_unavailable_body, "symbol" to currency, "millis" to millisCount)
                val intent = Intent(this, WithdrawalFailedActivity::class.java)
                intent.flags = 0
                intent.putExtras(bundle)
                startActivity(intent)
            }
            else -> {
                val bundle = bundleOf("symbol" to currency)
                val intent = Intent(this, WithdrawalFailedActivity::class.java)
                intent.flags = 0
                intent.putExtras(bundle)
                startActivity(intent)
            }
        }
        analytic.logFailedWithdrawal(currency)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when {
            // Only a successful return from the code screen, request 102, is handled; the data
            // intent is asserted non-null there.
            Activity.RESULT_OK == resultCode && 102 == requestCode -> {
                password = data!!.getStringExtra("wpc")
                // The code is read into password and then removed from the returned intent.
                data.removeExtra("wpc")
            }
        }
    }

    /**
     * onActivityResult runs before onResume, so a code received there is used here for the address
     * on the current card, at index position - 1. Clearing password stops a later resume from
     * sending it again.
     */
    override fun onResume() {
        super.onResume()
        if (password?.isNotEmpty() == true) {
            val position = findViewById<ViewPager>(R.id.vpCards).currentItem
            withdrawal(findViewById<EditText>(R.id.currencyAmount).text.toString(), adapter.items[position - 1].address, adapter.items[position - 1].memo, password!!, adapter.items[position - 1].instrument, adapter.items[position - 1].provider)
            password = null
        }
    }

    /**
     * clipToPadding off plus a margin of 24dp lets neighbouring cards show; at density 2.0 the
     * margin is 48 px. The adapter gets the user ID, proceed button, addresses, pager and this
     * activity as its event receiver before it is attached.
     */
    private fun initCardsLayout() {
        findViewById<ViewPager>(R.id.vpCards).clipToPadding = false
        findViewById<ViewPager>(R.id.vpCards).pageMargin = (24 * resources.displayMetrics.density).toInt()
        val id = credentialStorage.currentProfile.userId
        adapter.userId = id
        adapter.actionView = findViewById<AppCompatButton>(R.id.btnProceed)
        adapter.setData(list)
        adapter.pager = findViewById<ViewPager>(R.id.vpCards)
        adapter.adapterEvents = this
        findViewById<ViewPager>(R.id.vpCards).adapter = adapter
        // With saved addresses the first real address, page 1, is selected; otherwise the pager
        // stays on page 0.
        if (list.isNotEmpty()) {
            findViewById<ViewPager>(R.id.vpCards).currentItem = 1
        }
    }
}
