/*
 * Runs a purchase screen where the user buys one currency with another and can send what was
 * bought to an external crypto address, paying from balance, a saved card or Google Pay. The two
 * amount fields stay in step through validateSymbol, which asks bundleCase to recount the opposite
 * amount and check limits, then refreshes balance, withdrawal fee and commission. These paths end
 * in validateProceed, which enables the proceed buttons from a set of boolean flags. Proceeding
 * checks deposit limits, places the order in buy, funds it by card deposit or Google Pay, waits
 * for execution and, in address mode, asks for a withdrawal PIN and withdraws. Follow-up screens
 * report back through onActivityResult by request code, and every Rx subscription is handed to
 * disposer so it ends with the view.
 */
package io.cex.cex.ui.bundles

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.View
import android.widget.ScrollView
import androidx.core.os.bundleOf
import androidx.viewpager.widget.ViewPager
import com.f2prateek.rx.preferences2.Preference
import com.zentano.sdk.VerificationClient
import com.zentano.sdk.VerificationMode
import com.mcxiaoke.koi.ext.onCheckedChanged
import com.mcxiaoke.koi.ext.onClick
import io.cex.cex.R
import io.cex.cex.app.App
import io.cex.cex.app.utils.CurrencyShortener
import io.cex.cex.controllers.impl.InstrumentsProvider
import io.cex.cex.findCurrencyProfile
import io.cex.cex.gp.GOOGLE_PAY_REQUEST_CODE
import io.cex.cex.gp.GooglePayController
import io.cex.cex.logs.Logr
import io.cex.cex.models.Card
import io.cex.cex.models.Commission
import io.cex.cex.network.getErrorMap
import io.cex.cex.network.requests.BundleId
import io.cex.cex.network.requests.BundleInfo
import io.cex.cex.network.requests.Direction
import io.cex.cex.network.responses.Type
import io.cex.cex.network.responses.isEnoughLimit
import io.cex.cex.ui.BaseFragment
import io.cex.cex.ui.bundles.address_validators.validateCryptoAddress
import io.cex.cex.ui.card.manager.AddCardActivity
import io.cex.cex.ui.io.IncreaseLimitActivity
import io.cex.cex.ui.io.adapters.CardPagerItemType
import io.cex.cex.ui.io.adapters.CardsPagerAdapter
import io.cex.cex.ui.io.deposit.CurrencyWithConfirm
import io.cex.cex.ui.io.deposit.TDSActivity
import io.cex.cex.ui.io.withdrawal.wpc.ProvideWpcForBundleActivity
import io.cex.cex.ui.profile.ProfileCase
import io.cex.cex.ui.profile.login.qr.QrActivityWrapper
import io.cex.cex.ui.trade.ValidateUtils
import io.cex.cex.ui.utils.show
import io.cex.cex.ui.utils.valueString
import io.cex.cex.ui.utils.visible
import io.cex.cex.ui.views.BankCardView
import io.cex.cex.ui.views.clickRx
import io.cex.ui.components.NotificationType
import io.cex.ui.components.NotificationView
import io.cex.ui.components.cursorToEnd
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.BiFunction
import kotlinx.android.synthetic.main.fragment_bundle_trade.*
import java.math.BigDecimal
import java.math.RoundingMode
import java.util.Locale
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import javax.inject.Named

class BundleTradeFragment : BaseFragment(R.layout.fragment_bundle_trade) {
    /**
     * The injected fields below are filled by the bundle buy component at the start of
     * onViewCreated, before super runs, so none of them can be read earlier in the lifecycle.
     */
    @Inject
    lateinit var bundleCase: BundleCase

    @Inject
    lateinit var formatter: ValidateUtils

    @Inject
    lateinit var profileCase: ProfileCase

    @Inject
    lateinit var googlePayController: GooglePayController

    @field:[Inject Named("RATE_TIMESTAMP")]
    lateinit var timestampPref: Preference<Long>

    @Inject
    lateinit var instrumentsProvider: InstrumentsProvider

    /**
     * Pay and receive symbols come from the host activity's "s1" and "s2" extras, which are
     * assumed present; they are set before any listener or stream that reads them is created.
     */
    lateinit var payCurrency: String
    lateinit var getCurrency: String
    /**
     * Taken from the fragment arguments; true switches on the address fields, the withdrawal fee,
     * the terms requirement and the PIN-and-withdraw step after a completed purchase.
     */
    private var sendToAddress = false

    /**
     * Re-entrancy guard for validateSymbol: while one recount is in flight, the text it writes
     * into the opposite field fires that field's watcher, and this flag makes that echoed call do
     * nothing.
     */
    private var recalcFlag = false
    /**
     * Assigned only in switchAddressMode when getCurrency matches a CurrencyWithConfirm entry;
     * validateAddress2, its only reader, is reached only from listeners registered in that same
     * branch, so it is set before use.
     */
    private lateinit var doubleAddressCurrency: CurrencyWithConfirm
    private var termsAccept = false

    /**
     * Every flag in this group is read by validateProceed. validAddress is reset to !sendToAddress
     * in onViewCreated, validAddress2 drops to false only for a mandatory second address, and
     * validWithdrawalFee turns false when the fee request fails.
     */
    private var validAmount = true
    private var validAddress = false
    private var validAddress2 = true
    private var validCommission = false
    private var validWithdrawalFee = true
    private var enoughBalance = false

    /**
     * Follows the page chosen in vpCards through paymentOptionChanged; paymentSourceSelected turns
     * false only on the add-card page, which blocks proceeding.
     */
    private var paymentType: CardPagerItemType = CardPagerItemType.BALANCE
    private var paymentSourceSelected = true

    /**
     * Card view flipped to ask for a CVV, remembered so a page change can flip it back.
     */
    var viewWithCvv2Request: BankCardView? = null
    /**
     * CVV typed on the flipped card; deposit reads it once and clears it so a later deposit cannot
     * reuse it.
     */
    var cvv: String? = null
    /**
     * PIN returned by ProvideWpcForBundleActivity, required by withdrawal.
     */
    var withdrawalPin: String? = null
    lateinit var cardsAdapter: CardsPagerAdapter
    /**
     * Set once a CVV has been entered, so the next proceed click skips the limit check and goes
     * straight to runCardDeposit with that CVV.
     */
    private var cvvConfirmation = false
    /**
     * Cleared before each limit check; read when the limit dialog returns ANOTHER_BUNDLE, where
     * its first value becomes the new pay amount and proceed is clicked again.
     */
    private var exceedLimitAmount: Pair<String, String>? = null

    /**
     * Request codes are distinct so onActivityResult can route each returning screen; the extra
     * key carries the address-mode flag in the fragment arguments.
     */
    companion object {
        const val REQUEST_LIMIT_EXCEED = 1
        const val REQUEST_CODE_EXT_PARAM = 2
        const val REQUEST_3DSECURE_CHECK = 3
        const val REQUEST_WITHDRAWAL_PIN = 4
        const val REQUEST_RESULT_WITHOUT_WITHDRAWAL = 5
        const val REQUEST_SCAN_ADDRESS_QR = 6
        const val REQUEST_BUNDLE_BUY_FAIL = 7
        const val REQUEST_ADD_CARD = 8
        const val EXTRA_SEND_TO_ADDRESS = "EXTRA_SEND_TO_ADDRESS"

        /**
         * Builds the fragment with the address-mode flag in its arguments, where onViewCreated
         * reads it back.
         */
        fun getInstance(sendToAddress: Boolean): BundleTradeFragment {
            val fragment = BundleTradeFragment()
            fragment.arguments = bundleOf(EXTRA_SEND_TO_ADDRESS to sendToAddress)
            return fragment
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        App.getBundleBuyComponent().inject(this)
        super.onViewCreated(view, savedInstanceState)

        // The "bundle" extra is a pair whose first value is the amount to receive and whose second
        // is the amount to pay, as the two setText calls below show.
        val amounts = requireActivity().intent.getSerializableExtra("bundle") as Pair<String, String>

        payCurrency = requireActivity().intent.getStringExtra("s1")!!
        getCurrency = requireActivity().intent.getStringExtra("s2")!!

        tvSymbolHeaderLeft.text = payCurrency
        tvSymbolHeaderRight.text = findCurrencyProfile(getCurrency).fullName

        pbpPayCurrencyAmount.setText(amounts.second)
        pbpGetCurrencyAmount.setText(amounts.first)

        // Moves each cursor past the prefilled text so typing appends to the amount.
        cursorToEnd(pbpPayCurrencyAmount)
        cursorToEnd(pbpGetCurrencyAmount)

        sendToAddress = requireArguments().getBoolean(EXTRA_SEND_TO_ADDRESS)
        // Without address mode no address is needed, so the address check counts as passed from
        // the start.
        validAddress = !sendToAddress
        termsAccept = !sendToAddress || sendToAddress
        tvAddressHeader.show(sendToAddress)
        switchAddressMode(sendToAddress)
        //sendCrypto
        if (sendToAddress) {
            getCryptoWithdrawalCommission()
        } else {
            recalcWithdrawalFee()
        }

        tvAddressHeader.text = String.format(Locale.US, valueString(R.string.bundle_enter_your_address), getCurrency)
        tvCommissionSymbol.text = payCurrency
        tvPaySymbol.text = payCurrency
        tvGetSymbol.text = getCurrency
        tvFeeSymbol.text = getCurrency
        tvPayValue.text = 0.toString()
        // Starts the commission header and values at the no-commission state until a payment
        // source is chosen.
        setCommission(null)

        // The card pager needs to know whether Google Pay is available before its adapter can be
        // built, and setCards, subscribeToModel and setListeners all use cardsAdapter, so they run
        // inside this callback and in this order.
        googlePayController.link(requireActivity())
        googlePayController.isGooglePlayAvailableObservable(payCurrency)
                .doOnSubscribe { disposer.disposeOnDestroy(it) }
                .subscribe { available ->
                    cardsAdapter = CardsPagerAdapter(true, available)
                    cardsAdapter.addActionTitle = valueString(R.string.add_new_card)
                    cardsAdapter.currency = payCurrency

                    vpCards.adapter = cardsAdapter
                    vpCards.clipToPadding = false
                    // Converts a 24 dp gap between card pages into pixels; at density 2.0 the
                    // margin is 48 px.
                    val dpValue = 24
                    val d = context!!.resources.displayMetrics.density
                    vpCards.pageMargin = (d * dpValue).toInt()

                    setCards()
                    subscribeToModel()

                    llDobleCheck.doubleCheck()
                    setListeners(payCurrency, getCurrency)
                }
    }

    /**
     * Re-evaluates the proceed buttons on return, since flags may have changed while another
     * screen was in front.
     */
    override fun onResume() {
        super.onResume()
        validateProceed()
    }

    /**
     * Results are split by result code: OK results continue the flow and any other result takes
     * the cancel or failure path. The Google Pay code is handled after both branches, whatever the
     * result code.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                // The limit dialog either refills the pay amount with exceedLimitAmount and
                // retries proceed, or opens the verification flow to raise limits.
                REQUEST_LIMIT_EXCEED -> {
                    data?.apply {
                        if (hasExtra("EXTRA_DIALOG_RESULT")) {
                            val result = getSerializableExtra("EXTRA_DIALOG_RESULT")
                            if (result == BundleLimitExceedDialog.DialogResult.ANOTHER_BUNDLE) {
                                exceedLimitAmount?.apply {
                                    pbpPayCurrencyAmount.setText(first)
                                    cursorToEnd(pbpPayCurrencyAmount)
                                    btnProceed.callOnClick()
                                }
                            } else if (result == BundleLimitExceedDialog.DialogResult.UPGRADE_LIMITS) {
                                VerificationClient.getInstance().startForResult(context, 2000, "bundle", VerificationMode.SINGLE_STAGE)
                            }
                        }
                    }
                }
                // Runs the card deposit once the extra-parameter screen returns OK.
                REQUEST_CODE_EXT_PARAM -> deposit()
                // The PIN screen returns its value under "wpc"; with it stored, withdrawal can
                // send the purchased amount to the entered address.
                REQUEST_WITHDRAWAL_PIN -> {
                    if (data!!.hasExtra("wpc")) {
                        withdrawalPin = data.getStringExtra("wpc")
                        withdrawal()
                    }
                }
                // After the failure screen returns OK, the purchase is retried by clicking proceed
                // again, which goes through the same throttle, terms and limit checks.
                REQUEST_BUNDLE_BUY_FAIL -> btnProceed.callOnClick()
                // From the result screen an OK result re-opens the PIN screen for another
                // withdrawal attempt, storing the current amounts and pair in bundleCase first.
                REQUEST_RESULT_WITHOUT_WITHDRAWAL -> {
                    bundleCase.setCurrentBundle(pbpPayCurrencyAmount.text.toString() to pbpGetCurrencyAmount.text.toString(), payCurrency, getCurrency)
                    startActivityForResult(Intent(requireContext(), ProvideWpcForBundleActivity::class.java).apply {
                        putExtras(bundleOf("isSell" to false))
                    }, REQUEST_WITHDRAWAL_PIN)
                }
                REQUEST_SCAN_ADDRESS_QR -> {
                    // A scanned address is used only when the scanner reports the same currency as
                    // getCurrency; a leading "bitcoin:" URI prefix is removed so only the address
                    // remains.
                    if (data?.getStringExtra("address") != null && data.getStringExtra("curr") == getCurrency) {
                        etAddress.setText(data.getStringExtra("address")!!.removePrefix("bitcoin:"))
                    }
                }
            }
        } else {
            when (requestCode) {
                // Cancelling the PIN screen shows the result screen marked as not withdrawn; that
                // screen reports back under REQUEST_RESULT_WITHOUT_WITHDRAWAL, which can loop back
                // to the PIN screen.
                REQUEST_WITHDRAWAL_PIN -> {
                    val intent = Intent(requireContext(), BundleBuySuccessActivity::class.java).apply {
                        putExtras(bundleOf(
                                "EXTRA_COMMISSION" to tvCommissionValue.text.toString(),
                                "EXTRA_TRANSACTION_FEE" to tvFeeValue.text.toString(),
                                "EXTRA_WITHDRAWN" to false))
                    }
                    startActivityForResult(intent, REQUEST_RESULT_WITHOUT_WITHDRAWAL)
                }
                // Closing the limit dialog without a choice just re-enables or disables proceed
                // from current state.
                REQUEST_LIMIT_EXCEED -> validateProceed()
                // Leaving the result screen without another withdrawal attempt ends the flow and
                // may offer the rate dialog.
                REQUEST_RESULT_WITHOUT_WITHDRAWAL -> showRateDialog()
                // A failed 3-D Secure check opens the failure screen with the title and message
                // that the check returned.
                REQUEST_3DSECURE_CHECK -> {
                    val intent = Intent(requireContext(), BundleBuyFailActivity::class.java).apply {
                        putExtras(bundleOf(
                                "title" to data?.getStringExtra("title"),
                                "message" to data?.getStringExtra("message"),
                                "EXTRA_PAIR" to getCurrency,
                                "EXTRA_SYMBOL_2" to payCurrency))
                    }
                    startActivityForResult(intent, REQUEST_BUNDLE_BUY_FAIL)
                }
            }
        }
        // Passes the Google Pay result to the controller.
        if (requestCode == GOOGLE_PAY_REQUEST_CODE) {
            googlePayController.handleGooglePayResponse(resultCode, data)
        }
    }

    private fun setListeners(payCurrency: String, getCurrency: String) {
        // Edits in the pay field recount the receive field (isLeft true), and edits in the receive
        // field recount the pay field (isLeft false).
        pbpPayCurrencyAmount.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                validateSymbol(payCurrency, getCurrency, true, s.toString())
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })

        pbpGetCurrencyAmount.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                validateSymbol(payCurrency, getCurrency, false, s.toString())
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })

        // Focusing an amount logs a manual amount event and revalidates; losing focus clears the
        // field's activated error look.
        pbpPayCurrencyAmount.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                analytic.logManualBundleAmount()
                validateSymbol(payCurrency, getCurrency, true, pbpPayCurrencyAmount.text.toString())
            } else {
                pbpPayCurrencyAmount.isActivated = false
            }
        }

        pbpGetCurrencyAmount.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                analytic.logManualBundleAmount()
                validateSymbol(payCurrency, getCurrency, false, pbpGetCurrencyAmount.text.toString())
            } else {
                pbpGetCurrencyAmount.isActivated = false
            }
        }

        etAddress.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                validateAddress()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

        })

        // The address row is highlighted while focused and revalidated on every focus change.
        etAddress.setOnFocusChangeListener { v, hasFocus ->
            rlAddressDetails.isActivated = hasFocus
            validateAddress()
        }

        // Opens the QR scanner in address mode for getCurrency; the result is handled under
        // REQUEST_SCAN_ADDRESS_QR.
        ivScanAddressQr.onClick {
            QrActivityWrapper().start(this, REQUEST_SCAN_ADDRESS_QR, bundleOf("curr" to getCurrency, "mode" to "address"))
        }

        // The shaded edges beside the current card page one step left or right in the pager.
        vLeftCardShade.onClick {
            val newPosition = vpCards.currentItem
            if (newPosition > 0) {
                vpCards.setCurrentItem(newPosition - 1, true)
            }
        }

        vRightCardShade.onClick {
            val newPosition = vpCards.currentItem
            val adapter = vpCards.adapter!!
            if (newPosition < adapter.count) {
                vpCards.setCurrentItem(newPosition + 1, true)
            }
        }

        vpCards.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {}

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            // On a new payment page any card flipped for a CVV is turned back, terms must be
            // accepted again, and the payment type is updated. The Google Pay button replaces the
            // normal one only on page 0 when the adapter includes Google Pay.
            override fun onPageSelected(position: Int) {
                viewWithCvv2Request?.apply {
                    rotateCard(false)
                    viewWithCvv2Request = null
                }
                cbTerms.isChecked = false
                paymentOptionChanged(cardsAdapter.getPositionType(position))
                if (vpCards.currentItem == 0 && cardsAdapter.withGooglePay) {
                    btnProceedGooglePay.visibility = View.VISIBLE
                    btnProceed.visibility = View.GONE
                } else {
                    btnProceedGooglePay.visibility = View.GONE
                    btnProceed.visibility = View.VISIBLE
                }
            }
        })
        // Applies the same button choice for the initial page, since the page listener fires only
        // on later changes.
        if (vpCards.currentItem == 0 && cardsAdapter.withGooglePay) {
            btnProceedGooglePay.visibility = View.VISIBLE
            btnProceed.visibility = View.GONE
        } else {
            btnProceedGooglePay.visibility = View.GONE
            btnProceed.visibility = View.VISIBLE
        }

        // The terms box stays activated, which marks it as needing attention, until it is checked.
        cbTerms.onCheckedChanged { _, isChecked ->
            termsAccept = isChecked
            cbTerms.isActivated = !termsAccept
            validateProceed()
        }

        // Socket deposit events show a short success or error notice, or open the 3-D Secure
        // screen with the iframe the event carries.
        socketCommunicator.subscribeToDepositFlow()
                .doOnSubscribe { disposer.disposeOnDestroy(it) }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    when (it.action) {
                        "depositConfirm" -> {
                            NotificationView(requireContext()).apply {
                                message = "Deposit confirmed"
                                type = NotificationType.SUCCESS
                                show(NotificationView.LENGTH_SHORT)
                            }
                        }
                        "depositDecline" -> {
                            NotificationView(requireContext()).apply {
                                message = "Deposit declined"
                                type = NotificationType.ERROR
                                show(NotificationView.LENGTH_SHORT)
                            }
                        }
                        "double3ds" -> {
                            startActivityForResult(Intent(requireContext(), TDSActivity::class.java).apply {
                                putExtras(bundleOf("addCardParams" to Type("", "", "", null, it.iframe)))
                            }, REQUEST_3DSECURE_CHECK)
                        }
                    }
                }

        // Both proceed buttons share one stream; throttleFirst drops further clicks within 2
        // seconds of the first so a double tap cannot start two purchases.
        Observable.merge(
                btnProceedGooglePay.clickRx(),
                btnProceed.clickRx()
        ).throttleFirst(2, TimeUnit.SECONDS)
                .doOnSubscribe { disposer.disposeOnDestroy(it) }
                .subscribe {
                    // Terms are required in address mode or when paying by card; if unchecked, the
                    // screen scrolls to the checkbox, marks it and stops.
                    if (validAddress) {
                        if (!cbTerms.isChecked && (sendToAddress || (paymentType != CardPagerItemType.BALANCE && paymentType != CardPagerItemType.GOOGLE_PAY))) {
                            scrollView.post { scrollView.fullScroll(ScrollView.FOCUS_DOWN) }
                            cbTerms.isActivated = true
                            return@subscribe
                        }
                    }
                    // A CVV already entered on the flipped card goes straight to the deposit
                    // without a second limit check.
                    if (cvvConfirmation) {
                        runCardDeposit(cvv)
                        return@subscribe
                    }
                    // Proceed stays disabled while limits are fetched and the purchase runs;
                    // readyForCvvConfirmation and validateProceed are what enable it again.
                    btnProceed.isEnabled = false
                    exceedLimitAmount = null
                    sharedSessionDataStorage.balanceProvider.getLimitsDeposit(payCurrency)
                            .throttleFirst(4, TimeUnit.SECONDS)
                            .doOnSubscribe { disposer.disposeOnDestroy(it) }
                            .observeOn(AndroidSchedulers.mainThread())
                            .doOnSubscribe { startProgress() }
                            .doFinally { stopProgress() }
                            .subscribe({
                                // Only card payments are blocked by deposit limits: if the pay
                                // amount exceeds the limit the increase-limit screen opens,
                                // otherwise the purchase starts.
                                if (!it.isEnoughLimit(formatter, pbpPayCurrencyAmount.text.toString(), payCurrency) && paymentType != CardPagerItemType.BALANCE && paymentType != CardPagerItemType.GOOGLE_PAY) {
                                    startActivity(Intent(requireContext(), IncreaseLimitActivity::class.java).apply {
                                        putExtras(bundleOf("limit" to it, "curr" to payCurrency))
                                    })
                                } else {
                                    buy(payCurrency, getCurrency)
                                }
                            }, handleWithToast())
                }
    }

    /**
     * Places the order and then waits for it to execute before fetching the final bundle info for
     * buySuccess.
     */
    private fun buy(payCurrency: String, getCurrency: String) {
        // Google Pay instrument data is looked up only when Google Pay is enabled for the pay
        // currency; the !! assumes an enabled currency has an instrument.
        val googlePay = instrumentsProvider.isGooglePayEnable(payCurrency)
        val gpInfo = if(googlePay) instrumentsProvider.getGooglePayInstrument(payCurrency)!! else null
        // Card payments send the selected card's dossier id and the instrument id and provider of
        // its default deposit processing; other types send the Google Pay instrument, repeated,
        // and provider, or nulls when Google Pay is off. Only the first buy result is used.
        val bundleBuyObservable = bundleCase.buyBundle(pbpGetCurrencyAmount.text.toString(),
                pbpPayCurrencyAmount.text.toString(),
                getCurrency to payCurrency,
                sendToAddress,
                paymentType == CardPagerItemType.GOOGLE_PAY || paymentType == CardPagerItemType.CARD,
                if(paymentType == CardPagerItemType.CARD) cardsAdapter.getCard(vpCards.currentItem)?.dossierId else gpInfo?.instrument,
                if(paymentType == CardPagerItemType.CARD) cardsAdapter.getCard(vpCards.currentItem)?.processing?.deposit?.default?.instrumentId else gpInfo?.instrument,
                if(paymentType == CardPagerItemType.CARD) cardsAdapter.getCard(vpCards.currentItem)?.processing?.deposit?.default?.provider else gpInfo?.provider
        ).take(1)

        // Side effects run on the first buy result: an error opens the failure screen, while
        // success starts the Google Pay request or card deposit. Error results are then filtered
        // out, paired with the order-executed signal, and the first pair triggers one bundleInfo
        // fetch.
        val timeoutObservable = Observable.combineLatest(bundleBuyObservable
                .doOnSubscribe { disposer.disposeOnDestroy(it) }
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext {
                    stopProgress()
                    if (it.isError) {
                        val intent = Intent(requireContext(), BundleBuyFailActivity::class.java).apply {
                            putExtras(bundleOf(
                                    "EXTRA_PAIR" to getCurrency,
                                    "EXTRA_SYMBOL_2" to payCurrency))
                        }
                        startActivityForResult(intent, REQUEST_BUNDLE_BUY_FAIL)
                    } else {
                        // Google Pay is asked for the pay amount and bound to the new bundle id
                        // from the buy result.
                        if(paymentType == CardPagerItemType.GOOGLE_PAY) {
                            googlePayController.requestGooglePayments(pbpPayCurrencyAmount.text.toString(), payCurrency, it.bundleId, requireActivity())
                        }
                        if(paymentType == CardPagerItemType.CARD) {
                            runCardDeposit()
                        }
                    }

                }
                .filter { !it.isError },
                bundleCase.listenOrderExecuted(),
                BiFunction { bundleId: BundleId, executed: Boolean -> bundleId to executed })
                .take(1)
                .flatMap { bundleCase.bundleInfo() }
                .take(1)
                .observeOn(AndroidSchedulers.mainThread())

        // The final bundle info goes to buySuccess; errors are shown as a toast and progress stops
        // either way.
        timeoutObservable
                .doOnSubscribe { disposer.disposeOnDestroy(it) }
                .doOnTerminate { stopProgress() }
                .subscribe({
                    buySuccess(it)
                }, handleWithToast())
    }

    /**
     * Only a "completed" status moves on: address mode stores the current bundle and asks for a
     * withdrawal PIN, otherwise the result screen opens with the commission and fee shown.
     */
    private fun buySuccess(bundle: BundleInfo) {
        stopProgress()
        if (bundle.status == "completed") {
            if (sendToAddress) {
                bundleCase.setCurrentBundle(pbpPayCurrencyAmount.text.toString() to pbpGetCurrencyAmount.text.toString(), payCurrency, getCurrency)
                startActivityForResult(Intent(requireContext(), ProvideWpcForBundleActivity::class.java).apply { putExtras(bundleOf("isSell" to false)) }, REQUEST_WITHDRAWAL_PIN)
            } else {
                val intent = Intent(requireContext(), BundleBuySuccessActivity::class.java).apply {
                    putExtras(bundleOf(
                            "EXTRA_COMMISSION" to tvCommissionValue.text.toString(),
                            "EXTRA_TRANSACTION_FEE" to tvFeeValue.text.toString()))
                }
                startActivityForResult(intent, REQUEST_RESULT_WITHOUT_WITHDRAWAL)
            }
        }
    }

    /**
     * Deposits from the card on the current page. If its default processing needs no CVV, or one
     * was passed, or the card already holds one, the card flips back and deposit runs. Otherwise
     * the card flips to collect a CVV and is remembered in viewWithCvv2Request.
     */
    @SuppressLint("CheckResult")
    private fun runCardDeposit(cvv: String? = null) {
        // Cleared first so the CVV entered for this attempt is not reused on a later click.
        cvvConfirmation = false
        (cardsAdapter.views[vpCards.currentItem] as? BankCardView)?.let { cardView ->
            val card = cardsAdapter.getCard(vpCards.currentItem)!!
            if (!card.processing.deposit.default.cvvIsRequired || cvv != null) {
                cardView.rotateCard(false)
                deposit()
            } else {
                if (card.cvv.isNullOrEmpty()) {
                    cardView.rotateCard { this.readyForCvvConfirmation(it) }
                    viewWithCvv2Request = cardView
                } else {
                    cardView.rotateCard(false)
                    deposit()
                }
            }
            // The CVV field is cleared after each attempt.
            cardView.clearCvv()
        }
    }

    /**
     * Called when the flipped card has a CVV: proceed is re-enabled and the next click runs the
     * deposit with this CVV.
     */
    @SuppressLint("CheckResult")
    private fun readyForCvvConfirmation(cvv: String) {
        btnProceed.isEnabled = true
        this.cvv = cvv
        this.cvvConfirmation = true
        showKeyboard()
    }


    /**
     * Sends the deposit for the current pay amount and card. Only an "iframe" response is acted
     * on, by opening the 3-D Secure screen with its data, and only the first response is taken.
     */
    @SuppressLint("CheckResult")
    private fun deposit() {
        startProgress()
        val selectedCardData = cardsAdapter.getCard(vpCards.currentItem)!!
        // Reads the CVV and clears the field together, so each CVV goes into one request only.
        val depositCvv = cvv
        cvv = null
        bundleCase.depositForBundle(payCurrency, pbpPayCurrencyAmount.text.toString(), depositCvv, selectedCardData)
                .observeOn(AndroidSchedulers.mainThread())
                .take(1)
                .doFinally { stopProgress() }
                .filter { it.data?.type == "iframe" }
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { disposer.disposeOnDestroy(it) }
                .subscribe({
                    startActivityForResult(Intent(requireContext(), TDSActivity::class.java).apply {
                        putExtras(bundleOf("addCardParams" to it.data))
                    }, REQUEST_3DSECURE_CHECK)
                }, handleWithToast())
    }

    /**
     * Withdraws the executed amount to the entered addresses with the PIN; both fields are trimmed
     * and the second address is sent even when empty.
     */
    private fun withdrawal() {
        startProgress()
        val info = bundleCase.bundleInfo!!
        // The amount is the actual executed symbol1 amount from the stored bundle info, passed
        // through convertFromCoins, not the amount typed on screen.
        val amount = bundleCase.convertFromCoins(info.symbol1, info.symbol1AmountActual).toString()
        val address2 = etAddress2.text.toString().trim()
        val address = etAddress.text.toString().trim()
        bundleCase.withdraw(getCurrency, amount, address, address2, withdrawalPin!!)
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally { stopProgress() }
                .doOnSubscribe { disposer.disposeOnDestroy(it) }
                .subscribe({
                    val intent = Intent(requireContext(), BundleBuySuccessActivity::class.java).apply {
                        putExtras(bundleOf(
                                "EXTRA_COMMISSION" to tvCommissionValue.text.toString(),
                                "EXTRA_TRANSACTION_FEE" to tvFeeValue.text.toString()))
                    }
                    startActivityForResult(intent, REQUEST_RESULT_WITHOUT_WITHDRAWAL)
                }, handleWithToast {
                    // A failed withdrawal still opens the result screen, marked as not withdrawn
                    // and with the error text looked up by its error key.
                    val intent = Intent(requireContext(), BundleBuySuccessActivity::class.java).apply {
                        putExtras(bundleOf(
                                "EXTRA_COMMISSION" to tvCommissionValue.text.toString(),
                                "EXTRA_TRANSACTION_FEE" to tvFeeValue.text.toString(),
                                "EXTRA_WITHDRAWN" to false,
                                "EXTRA_ERROR" to getErrorMap()[it.error]))
                    }
                    startActivityForResult(intent, REQUEST_RESULT_WITHOUT_WITHDRAWAL)
                })
    }

    /**
     * Parses the pay amount for the Google Pay minimum check; text that does not parse counts as
     * 0.0.
     */
    private fun gpMin(): Double {
        return try {
            pbpPayCurrencyAmount.text.toString().toDouble()
        } catch (e: NumberFormatException) {
            0.0
        }
    }

    /**
     * Proceed needs valid addresses, an amount within limits, a chosen source, a fee that loaded
     * and a usable payment type. Example: BALANCE with enoughBalance false disables it, and
     * GOOGLE_PAY with a pay amount of 15 disables it because the amount is below 20.0. The Google
     * Pay button copies the result.
     */
    private fun validateProceed() {
        btnProceed.isEnabled = validAddress && (if (sendToAddress) validAddress2 else true) && validAmount && paymentSourceSelected && ((paymentType == CardPagerItemType.CARD && validCommission) || (paymentType == CardPagerItemType.BALANCE && enoughBalance) || (paymentType == CardPagerItemType.GOOGLE_PAY && gpMin() >= 20.0)) && validWithdrawalFee
        btnProceedGooglePay.isEnabled = btnProceed.isEnabled
    }

    /**
     * Updates the payment type and its flags; the terms row shows for cards and, for balance and
     * Google Pay, only in address mode.
     */
    private fun paymentOptionChanged(option: CardPagerItemType) {
        paymentType = option
        when (option) {
            CardPagerItemType.CARD -> {
                llDobleCheck.show(true)
                paymentSourceSelected = true
            }

            CardPagerItemType.BALANCE -> {
                paymentSourceSelected = true
                llDobleCheck.show(sendToAddress)
                checkIfEnoughBalance()
            }

            CardPagerItemType.GOOGLE_PAY -> {
                paymentSourceSelected = true
                llDobleCheck.show(sendToAddress)
                checkIfEnoughBalance()
            }

            CardPagerItemType.ADD_CARD -> {
                paymentSourceSelected = false
                llDobleCheck.show(false)
            }

            else -> {}
        }
        // The commission comes from the card on the current page, or none for other pages, and
        // amounts are revalidated from the pay field.
        cardCommission(cardsAdapter.getCard(vpCards.currentItem))
        validateSymbol(payCurrency, getCurrency, true, pbpPayCurrencyAmount.text.toString())
    }

    /**
     * Uses the card's default deposit commission, or the no-commission state when no card is
     * selected.
     */
    private fun cardCommission(card: Card?) {
        if (card != null) {
            Logr.i("Init card commission on for $card")
            setCommission(card.processing.deposit.default.commission)
        } else {
            setCommission(null)
        }
    }

    /**
     * Card commission comes from the card itself, Google Pay commission is fetched for the Google
     * Pay instrument, and other types have none.
     */
    private fun recalcCommission() {
        when (paymentType) {
            CardPagerItemType.CARD -> cardCommission(cardsAdapter.getCard(vpCards.currentItem))
            CardPagerItemType.GOOGLE_PAY -> {
                // Takes the first component of the Google Pay instrument for the commission
                // request; the !! assumes Google Pay is configured when this type is selected.
                val (instrument) = instrumentsProvider.getGooglePayInstrument(payCurrency)!!
                sharedSessionDataStorage.balanceProvider
                        .getCommission(payCurrency, Direction.DEPOSIT, instrument)
                        .doOnSubscribe { disposer.disposeOnDestroy(it) }
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe {
                            setCommission(it)
                        }
            }

            else -> cardCommission(null)
        }
    }

    /**
     * In address mode the receive total is the receive amount minus the withdrawal fee, computed
     * only when both are present; otherwise it mirrors the receive amount with a zero fee.
     */
    private fun recalcWithdrawalFee() {
        if (sendToAddress) {
            if (tvFeeValue.text.toString().isNotEmpty()) {
                if (pbpGetCurrencyAmount.text.toString().isNotEmpty()) {
                    // BigDecimal keeps the subtraction exact: receiving 0.5 with a fee of 0.0005
                    // shows 0.4995.
                    tvGetValue.text = BigDecimal(pbpGetCurrencyAmount.text.toString()).minus(BigDecimal(tvFeeValue.text.toString())).toPlainString()
                }
            }
        } else {
            tvGetValue.text = pbpGetCurrencyAmount.text
            tvFeeValue.text = 0.toString()
        }
        validateProceed()
    }

    /**
     * Shows the commission and the total to pay for the current pay amount; an empty amount shows
     * zeros and marks the commission invalid.
     */
    private fun setCommission(commission: Commission?) {
        if (commission != null) {
            try {
                // Header text is built from the commission percent, the fixed part and the short
                // sign of the pay currency.
                tvCommissionHeader.text = String.format(Locale.US, valueString(R.string.bundle_commission), commission.percent, commission.fixed, CurrencyShortener.shortSign(payCurrency))
                val amount = pbpPayCurrencyAmount.text.toString()
                if (amount.isNotEmpty()) {
                    // Amounts are scaled by 100 and the fee is grossed up so that, after the
                    // percent is taken from the total, the fixed part remains. Example: pay 100,
                    // fixed 0.25, percent 3.5 gives (10000 + 25) / 0.965 - 10000 = 388.6.
                    val totalAmount = amount.toFloat() * 100f
                    val numerator = totalAmount + commission.fixed.toFloat() * 100f
                    val denominator = 1 - commission.percent.toFloat() / 100f
                    val totalFee = numerator / denominator - totalAmount
                    // The fee is rounded up to a whole unit, so 388.6 becomes 389 and the total
                    // passed to convertFromCoins is 10389.
                    val feeAmount = BigDecimal(totalFee.toString())
                            .setScale(0, RoundingMode.UP)
                            .intValueExact()
                    val totalPay = bundleCase.convertFromCoins(payCurrency, (totalAmount + feeAmount).toString())
                    tvCommissionValue.text = bundleCase.trimUselessZeros(bundleCase.convertFromCoins(payCurrency, feeAmount.toString()).toString())
                    tvPayValue.text = bundleCase.trimUselessZeros(totalPay.toString())
                    validCommission = true
                } else {
                    tvCommissionValue.text = 0.toString()
                    tvPayValue.text = 0.toString()
                    validCommission = false
                }
            } catch (e: ArithmeticException) {
                // intValueExact throws ArithmeticException when the rounded fee does not fit in an
                // Int; that is logged and the views keep their previous values.
                Logr.e(e)
            }
        } else {
            // With no commission the total to pay is the pay amount as typed.
            tvCommissionHeader.text = valueString(R.string.all_commission)
            tvCommissionValue.text = 0.toString()
            tvPayValue.text = pbpPayCurrencyAmount.text.toString()
            validCommission = false
        }
        validateProceed()
    }

    /**
     * Shows or hides the address block and fee rows for address mode, and sets up a second address
     * field for currencies listed in CurrencyWithConfirm.
     */
    private fun switchAddressMode(sendToAddress: Boolean) {
        llAddressContainer.show(sendToAddress)

        // Matching is by enum name, so getCurrency must equal an entry name exactly.
        if (CurrencyWithConfirm.values().any { it.name == getCurrency }) {
            doubleAddressCurrency = CurrencyWithConfirm.valueOf(getCurrency)
            rlAddress2Details.show(sendToAddress)
            tvAddress2Header.text = valueString(doubleAddressCurrency.address2name)
            tvAddress2Error.text = valueString(R.string.bundle_wrong_address2, valueString(doubleAddressCurrency.address2name))
            // A mandatory second address starts invalid and blocks proceed until it is filled.
            if (doubleAddressCurrency.mandatoryAddress2) {
                validAddress2 = false
            }
            // QR scanning is hidden for these currencies, and the second field accepts only digits
            // when the currency requires it.
            ivScanAddressQr.visible(false)
            if (doubleAddressCurrency.onlyNumbersAddress2) {
                etAddress2.inputType = InputType.TYPE_CLASS_NUMBER
            }
            etAddress2.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) = validateAddress2()

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            })
            etAddress2.setOnFocusChangeListener { _, hasFocus ->
                rlAddress2Details.isActivated = hasFocus
                validateAddress2()
            }
        }

        tvFeeHeader.show(sendToAddress)
        tvFeeSymbol.show(sendToAddress)
        tvFeeValue.show(sendToAddress)
    }

    /**
     * Loads deposit cards and balance into the pager and wires the adapter actions. Progress
     * started here stops on the first sync or card callback.
     */
    @SuppressLint("CheckResult")
    private fun setCards() {
        startProgress()
        sharedSessionDataStorage.cardProvider.sync(payCurrency)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { disposer.disposeOnDestroy(it) }
                .subscribe {
                    stopProgress()
                }
        // Each card list update resets the pager to a chosen page and reapplies the payment
        // option, as setting currentItem directly may not fire the page listener.
        sharedSessionDataStorage.cardProvider.getDepositCards(payCurrency)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { disposer.disposeOnDestroy(it) }
                .subscribe { cards ->
                    stopProgress()
                    cardsAdapter.setCardData(cards)
                    if (cards.isNotEmpty()) {
                        // Opens on the card last used successfully if it is still in the list.
                        val card = cards.firstOrNull { it.dossierId == sharedSessionDataStorage.lastSuccessDossierId }
                        val cardPosition = card?.let { c -> (0 until cardsAdapter.count).firstOrNull { cardsAdapter.getCard(it)?.dossierId == c.dossierId } }
                        // Otherwise page 0 when Google Pay is offered, else page 1.
                        vpCards.currentItem = cardPosition ?: if (cardsAdapter.withGooglePay) 0 else 1
                    } else {
                        // With no cards, page 0 is used when the balance covers the pay amount or
                        // Google Pay is offered, else page 1.
                        if (checkIfEnoughBalance() || cardsAdapter.withGooglePay) {
                            vpCards.currentItem = 0
                        } else {
                            vpCards.currentItem = 1
                        }
                    }
                    paymentOptionChanged(cardsAdapter.getPositionType(vpCards.currentItem))
                }
        // Shows the pay-currency balance now and refreshes it each time the balance provider
        // emits.
        bundleCase.getSymbolBalance(payCurrency)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { disposer.disposeOnDestroy(it) }
                .subscribe {
                    cardsAdapter.updateBalance(it, payCurrency)
                }
        sharedSessionDataStorage.balanceProvider.balanceObservable
                .flatMap { bundleCase.getSymbolBalance(payCurrency) }
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { disposer.disposeOnDestroy(it) }
                .subscribe { cardsAdapter.updateBalance(it, payCurrency) }
        // Spending the balance puts the given amount into the pay field, which triggers a recount
        // through its watcher.
        cardsAdapter.spendBalanceAction = {
            pbpPayCurrencyAmount.setText(it)
            cursorToEnd(pbpPayCurrencyAmount)
        }
        // Adding a card stores the current amounts and pair in bundleCase before opening the
        // add-card screen.
        cardsAdapter.addNewCardAction = {
            bundleCase.setCurrentBundle(pbpPayCurrencyAmount.text.toString() to pbpGetCurrencyAmount.text.toString(), payCurrency, getCurrency)
            startActivityForResult(Intent(requireContext(), AddCardActivity::class.java).apply {
                putExtras(bundleOf("symbol" to payCurrency, "isBundleFlow" to true))
            }, REQUEST_ADD_CARD)
        }
    }

    /**
     * Recounts from the pay field whenever bundle data for this pair emits a non-null value;
     * errors are only logged.
     */
    private fun subscribeToModel() {
        // The pair key puts the receive symbol first, e.g. "BTC:USD" when paying in USD for BTC.
        val key = "$getCurrency:$payCurrency"
        bundleCase.getBundles(key, false)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { disposer.disposeOnDestroy(it) }
                .subscribe({
                    if (it != null) validateSymbol(payCurrency, getCurrency, true, pbpPayCurrencyAmount.text.toString())
                }, {
                    Logr.e(it)
                })
    }

    /**
     * Recounts the opposite field from the edited one and checks limits on both. isLeft means the
     * pay field was edited. Empty input is treated as "0"; text that does not parse is recounted
     * as 0.0.
     */
    @SuppressLint("CheckResult")
    private fun validateSymbol(symbol1: String, symbol2: String, isLeft: Boolean, amount: String) {
        if (amount.isNotEmpty()) {
            // A call made while a recount is running is dropped; the flag is cleared in the error
            // and completion handlers.
            if (!recalcFlag) {
                recalcFlag = true
                var parsedAmount = try {
                    amount.toDouble()
                } catch (e: NumberFormatException) {
                    validateSymbol(symbol1, symbol2, isLeft, 0.toString())
                    0.0
                }
                // Field roles swap with isLeft: the opposite field is rewritten, and each side
                // gets its own error text and highlight.
                val recountField = if (isLeft) pbpGetCurrencyAmount else pbpPayCurrencyAmount
                val errorField = if (isLeft) pbpPayCurrencyAmount else pbpGetCurrencyAmount
                val errorField2 = if (isLeft) pbpGetCurrencyAmount else pbpPayCurrencyAmount
                val errorMessage = if (isLeft) tvSumbolErrorLeft else tvSumbolErrorRight
                val errorMessage2 = if (isLeft) tvSumbolErrorRight else tvSumbolErrorLeft
                val symbolToUpdate = if (isLeft) symbol1 else symbol2
                val symbolFromState = if (!isLeft) symbol1 else symbol2
                // The balance check joins the recount only when the receive field was edited and
                // balance is the payment source; for balance payments with the pay field edited,
                // the limit check itself includes the balance.
                val withBalanceCheck = !isLeft && paymentType == CardPagerItemType.BALANCE
                val limitObservable: Observable<LimitValidationResult> = if (isLeft && paymentType == CardPagerItemType.BALANCE) {
                    bundleCase.inLimitRange(symbolToUpdate, parsedAmount)
                } else {
                    bundleCase.inLimitRangeNoBalance(symbolToUpdate, parsedAmount, false)
                }

                // Both the recount and the limit result are needed, so they are combined and the
                // first pair is used.
                val serverResponseObservable = Observable.combineLatest(
                        bundleCase.recountAmountAndDefineLimits(symbol1, symbol2, parsedAmount, isLeft, false, withBalanceCheck),
                        limitObservable,
                        BiFunction { t1: Pair<String, LimitValidationResult>, t2: LimitValidationResult -> t1 to t2 }
                ).take(1)
                        .observeOn(AndroidSchedulers.mainThread())
                serverResponseObservable
                        .doOnSubscribe { disposer.disposeOnDestroy(it) }
                        .subscribe({
                            // Writing the recount into the opposite field fires its watcher, which
                            // returns at once because recalcFlag is still set.
                            recountField.setText(bundleCase.formatBundleAmount(it.first.first, symbolFromState))
                            // The amount is valid only when both the edited side's limit and the
                            // recounted side's limit pass.
                            validAmount = it.second.limitValid && it.first.second.limitValid
                            errorMessage.text = if (it.second.limitValid) "" else it.second.limitMessage
                            errorField.isActivated = !it.second.limitValid
                            errorMessage2.text = if (it.first.second.limitValid) "" else it.first.second.limitMessage
                            errorField2.isActivated = !it.first.second.limitValid
                        }, {
                            // On error the amount is marked invalid and the guard is released so
                            // the next edit can recount.
                            Logr.e(it)
                            validAmount = false
                            recalcFlag = false
                        }, {
                            // After the recount, balance, withdrawal fee and commission are
                            // refreshed before the guard is released.
                            checkIfEnoughBalance()
                            recalcWithdrawalFee()
                            recalcCommission()
                            recalcFlag = false
                        })
            }
        } else {
            validateSymbol(symbol1, symbol2, isLeft, 0.toString())
        }
    }

    /**
     * Validates the address for getCurrency; the error shows only for non-empty invalid text, so
     * an empty field is not flagged.
     */
    private fun validateAddress() {
        validAddress = validateCryptoAddress(getCurrency, etAddress.text.toString())
        rlAddressDetails.isSelected = !validAddress && etAddress.text.isNotEmpty()
        tvAddressError.visibility = if (validAddress || etAddress.text.isEmpty()) View.INVISIBLE else View.VISIBLE
        validateProceed()
    }

    /**
     * Only currencies with a mandatory second address check it, and any non-empty text passes.
     */
    private fun validateAddress2() {
        if (doubleAddressCurrency.mandatoryAddress2) {
            validAddress2 = etAddress2.text.toString().isNotEmpty()
            tvAddress2Error.visible(!validAddress2)
            validateProceed()
        }
    }

    /**
     * Loads the fixed withdrawal fee for getCurrency; on failure the fee shows 0 and
     * validWithdrawalFee blocks proceed.
     */
    private fun getCryptoWithdrawalCommission() {
        bundleCase.getCryptoWithdrawalCommission(getCurrency)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { disposer.disposeOnDestroy(it) }
                .subscribe({
                    // The fixed fee goes through BigDecimal plain string, formatting for the
                    // currency and zero trimming before display.
                    tvFeeValue.text = bundleCase.trimUselessZeros(bundleCase.formatBundleAmount(BigDecimal(it.fixed.toDouble()).toPlainString(), getCurrency))
                    validWithdrawalFee = true
                    recalcWithdrawalFee()
                }, handleWithToast {
                    tvFeeValue.text = 0.toString()
                    Logr.e(it.error)
                    validWithdrawalFee = false
                    recalcWithdrawalFee()
                })
    }

    /**
     * Compares the pay-currency balance with the pay amount as BigDecimals. An empty amount
     * returns false without changing enoughBalance, and a value that does not parse sets it to
     * false.
     */
    private fun checkIfEnoughBalance() : Boolean{
        if (pbpPayCurrencyAmount.text.toString().isEmpty()) return false
        enoughBalance = try {
            bundleCase.getSymbolBalanceSync(payCurrency).toBigDecimal() >= pbpPayCurrencyAmount.text.toString().toBigDecimal()
        } catch (e: NumberFormatException) {
            false
        }
        return enoughBalance
    }

    /**
     * Offers the rate prompt when shouldShowRateDialog allows it.
     */
    private fun showRateDialog() {
        val shouldShow = shouldShowRateDialog()
        if (shouldShow) {
            rateApp()
        }
    }

    /**
     * A stored timestamp of 0 means show now; otherwise the prompt is shown only once the current
     * time passes the stored value.
     */
    private fun shouldShowRateDialog(): Boolean {
        return if (timestampPref.get() == 0L) {
            true
        } else {
            System.currentTimeMillis() > timestampPref.get()
        }
    }
}
