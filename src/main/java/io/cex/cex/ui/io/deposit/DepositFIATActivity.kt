/*
 * Runs the fiat deposit screen, where the user picks a saved bank card or, if available, Google
 * Pay from a ViewPager and enters an amount. onCreate first asks whether Google Pay is ready for
 * the currency, then builds the pager adapter and calls sync, which loads deposit cards and wires
 * the pager, the amount field and the two proceed buttons. Each amount edit recomputes the fee and
 * total and enables only the button that matches the selected page type. Proceeding checks deposit
 * limits before the card is charged or Google Pay is requested. Outcomes arrive through socket
 * events and activity results, and the success and cvv flags carry them into onResume.
 */
package io.cex.cex.ui.io.deposit

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.CheckBox
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageButton
import androidx.core.os.bundleOf
import androidx.viewpager.widget.ViewPager
import com.mcxiaoke.koi.ext.dpToPx
import io.cex.cex.R
import io.cex.cex.app.App
import io.cex.cex.app.utils.KeyboardUtils
import io.cex.cex.controllers.impl.InstrumentsProvider
import io.cex.cex.gp.GOOGLE_PAY_REQUEST_CODE
import io.cex.cex.gp.GooglePayController
import io.cex.cex.logs.Logr
import io.cex.cex.models.Card
import io.cex.cex.models.CardLimit
import io.cex.cex.models.Commission
import io.cex.cex.network.requests.Direction
import io.cex.cex.network.responses.Type
import io.cex.cex.network.responses.isEnoughLimit
import io.cex.cex.ui.IPageSyncProtocol
import io.cex.cex.ui.card.manager.CardManagerTabActivity
import io.cex.cex.ui.io.IOCardActivity
import io.cex.cex.ui.io.IncreaseLimitActivity
import io.cex.cex.ui.io.ResultIntent
import io.cex.cex.ui.io.adapters.CardPagerItemType
import io.cex.cex.ui.io.adapters.CardsPagerAdapter
import io.cex.cex.ui.trade.ValidateUtils
import io.cex.cex.ui.utils.valueString
import io.cex.cex.ui.views.BankCardView
import io.cex.cex.ui.views.TermsChecker
import io.cex.cex.ui.views.clickRx
import io.cex.ui.components.NotificationType
import io.cex.ui.components.NotificationView
import io.cex.ui.components.setDefaultValue
import io.reactivex.android.schedulers.AndroidSchedulers
import java.math.BigDecimal
import java.math.RoundingMode
import java.util.concurrent.TimeUnit
import javax.inject.Inject

/**
 * pageDirectionType reports DEPOSIT, and initLimits passes the same value when it looks up a
 * cached limit report.
 */
class DepositFIATActivity : IOCardActivity(), IPageSyncProtocol {

    /**
     * Passed to isEnoughLimit when the entered amount is checked against the fetched deposit
     * limits.
     */
    @Inject
    lateinit var formatter: ValidateUtils
    @Inject
    lateinit var googlePayController: GooglePayController
    /**
     * Supplies the Google Pay instrument whose id is used for commission lookups; its result is
     * force-unwrapped, so a currency with no such instrument throws.
     */
    @Inject
    lateinit var instrumentsProvider: InstrumentsProvider
    /**
     * Assigned only in the Google Pay availability callback in onCreate, so any code that reads it
     * before that callback has run throws UninitializedPropertyAccessException.
     */
    lateinit var depositCreditCardsAdapter: CardsPagerAdapter
    /**
     * Result of the latest limit check on a parsed amount; validateProceed combines it with
     * paymentType.
     */
    private var validAmounts = false
    /**
     * When this is non-null at onResume, a deposit runs with it and it is then cleared; a non-OK
     * result for request code 2 also clears it.
     */
    private var cvv: String? = null

    /**
     * Set when the success screen (request 202) returns; onResume then re-syncs, clears cached
     * limits and reloads limits once before resetting it.
     */
    private var success = false
    /**
     * Stops repeated sync calls from stacking a second page listener on the pager.
     */
    private var pageListenerAdded = false
    /**
     * Stops repeated initCurrency calls from stacking a second watcher on the amount field.
     */
    private var amountWatcherAdded = false

    /**
     * Collects the commission text, amount, total and currency as the user edits, and is handed to
     * the success screen under "addCardParams".
     */
    val resultIntent = ResultIntent()

    /**
     * Starts as ADD_CARD, so both proceed buttons stay disabled until a real page type is
     * selected.
     */
    private var paymentType = CardPagerItemType.ADD_CARD

    override fun pageDirectionType(): Direction {
        return Direction.DEPOSIT
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        App.app.sessionComponent
            .inject(this)
        super.onCreate(savedInstanceState)
        findViewById<TextView>(io.cex.app.prod.R.id.tvTitle).text = getString(R.string.deposit)

        findViewById<TermsChecker>(R.id.llDobleCheck).iAgreeWith()

        googlePayController.link(this)

        // Building the adapter waits for this answer because googlePayReady decides whether
        // position 0 is a Google Pay page, which shifts every card position by one.
        googlePayController.isGooglePlayAvailableObservable(currency)
            .doOnSubscribe { disposer.disposeOnDestroy(it) }
            .subscribe { googlePayReady ->
                depositCreditCardsAdapter = CardsPagerAdapter(true, googlePayReady)
                depositCreditCardsAdapter.addActionTitle = valueString(R.string.add_new_card)
                sync()
            }

        // "depositConfirm" logs and shows a success notice. "double3ds" opens the 3-D Secure page
        // under request 201, the same path onSuccess uses. "depositDecline" shows an error. Any
        // other action is ignored.
        socketCommunicator.subscribeToDepositFlow()
            .doOnSubscribe { disposer.disposeOnDestroy(it) }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { event ->
                when (event.action) {
                    "depositConfirm" -> {
                        analytic.logSuccessDeposit(currency)
                        val notification = NotificationView(this)
                        notification.message = "Deposit confirmed"
                        notification.type = NotificationType.SUCCESS
                        notification.show(NotificationView.LENGTH_SHORT)
                    }
                    "double3ds" -> {
                        // Only the iframe from the event is carried; the other Type fields are
                        // empty strings or null.
                        val bundle = bundleOf(
                            "addCardParams" to Type("", "", "", null, event.iframe)
                        )
                        val intent = Intent(this, TDSActivity::class.java)
                        intent.flags = 0
                        intent.putExtras(bundle)
                        startActivityForResult(intent, 201)
                    }
                    "depositDecline" -> {
                        val notification = NotificationView(this)
                        notification.message = "Deposit declined"
                        notification.type = NotificationType.ERROR
                        notification.show(NotificationView.LENGTH_SHORT)
                    }
                }
            }

        // A Google Pay confirmation error shows the same declined notice as a socket decline.
        googlePayController.onConfirmationError = {
            val notification = NotificationView(this)
            notification.message = "Deposit declined"
            notification.type = NotificationType.ERROR
            notification.show(NotificationView.LENGTH_SHORT)
        }
    }

    /**
     * Reloads the currency and cards, then rebinds the pager. It runs on the first Google Pay
     * answer and again after a successful deposit.
     */
    override fun sync() {
        super.sync()
        Logr.i("Sync $currency")
        initCurrency()
        initCardsLayout()
    }

    /**
     * Each call resets the pager adapter and subscribes both proceed buttons. The 24dp page margin
     * becomes pixels through screen density; for example, density 2.0 gives 48px. Turning
     * clipToPadding off lets neighbouring pages show inside the padding.
     */
    private fun initCardsLayout() {
        findViewById<ViewPager>(R.id.vpCards).clipToPadding = false
        val density = resources.displayMetrics.density
        val pageMargin = (24 * density).toInt()
        findViewById<ViewPager>(R.id.vpCards).pageMargin = pageMargin
        findViewById<ViewPager>(R.id.vpCards).adapter = depositCreditCardsAdapter
        // On each page change, limits are reloaded for the new page, the CVV editor action is
        // wired, paymentType is updated and the visible proceed button is swapped.
        if (!pageListenerAdded) findViewById<ViewPager>(R.id.vpCards).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                this@DepositFIATActivity.initLimits(position)
                // The force-unwrap throws if the adapter holds no created view for the selected
                // position.
                val view = depositCreditCardsAdapter.views[position]!!
                if (view is BankCardView) {
                    // The keyboard action on the CVV field runs the same limit check and deposit
                    // as the proceed button; returning false leaves the default IME handling in
                    // place.
                    view.findViewById<EditText>(R.id.etCvv)?.setOnEditorActionListener { _, _, _ ->
                        val amount = findViewById<EditText>(R.id.currencyAmount).text.toString()
                        checkLimitsAndDeposit(amount) {
                            performDeposit(amount)
                        }
                        false
                    }
                }
                paymentOptionChanged(depositCreditCardsAdapter.getPositionType(position))
                // The Google Pay page exists only at position 0 and only when withGooglePay is
                // set; every other page uses the regular proceed button.
                if (position == 0 && depositCreditCardsAdapter.withGooglePay) {
                    findViewById<AppCompatImageButton>(R.id.btnProceedGooglePay).visibility = View.VISIBLE
                    findViewById<AppCompatButton>(R.id.btnProceed).visibility = View.GONE
                } else {
                    findViewById<AppCompatImageButton>(R.id.btnProceedGooglePay).visibility = View.GONE
                    findViewById<AppCompatButton>(R.id.btnProceed).visibility = View.VISIBLE
                }
            }
        })
        pageListenerAdded = true

        // Applies the same button rule to the page already shown when this runs, independently of
        // the listener.
        if (findViewById<ViewPager>(R.id.vpCards).currentItem == 0 && depositCreditCardsAdapter.withGooglePay) {
            findViewById<AppCompatImageButton>(R.id.btnProceedGooglePay).visibility = View.VISIBLE
            findViewById<AppCompatButton>(R.id.btnProceed).visibility = View.GONE
        } else {
            findViewById<AppCompatImageButton>(R.id.btnProceedGooglePay).visibility = View.GONE
            findViewById<AppCompatButton>(R.id.btnProceed).visibility = View.VISIBLE
        }
        // throttleFirst accepts one tap and ignores further taps for the next 2 seconds.
        findViewById<AppCompatButton>(R.id.btnProceed).clickRx()
            .throttleFirst(2, TimeUnit.SECONDS)
            .doOnSubscribe { disposer.disposeOnDestroy(it) }
            .subscribe {
                val termAccepted = findViewById<CheckBox>(R.id.cbTerms).isChecked
                if (termAccepted) {
                    val currCard = depositCreditCardsAdapter
                        .getCard(findViewById<ViewPager>(R.id.vpCards).currentItem)

                    // The deposit-start analytics event is logged only when the selected card
                    // holds no stored CVV.
                    if (currCard?.cvv.isNullOrEmpty()) {
                        analytic.logDepositStart(
                            findViewById<EditText>(R.id.currencyAmount).text.toString().toDouble(),
                            currency
                        )
                    }

                    val amount = findViewById<EditText>(R.id.currencyAmount).text.toString()
                    checkLimitsAndDeposit(amount) {
                        performDeposit(amount)
                    }
                } else {
                    // Without accepted terms, the checkbox is marked activated, a toast is shown
                    // and the scroll view moves to 68dp below the checkbox's bottom edge.
                    findViewById<CheckBox>(R.id.cbTerms).isActivated = true
                    showToast(getString(R.string.accept_terms_nofication))
                    findViewById<ScrollView>(R.id.depositScroll).smoothScrollTo(
                        findViewById<CheckBox>(R.id.cbTerms).left,
                        findViewById<CheckBox>(R.id.cbTerms).bottom + 68.dpToPx()
                    )
                }
            }

        // Same terms gate and limit check as the card button. It then requests Google Pay for the
        // raw amount string, and the response returns through onActivityResult under
        // GOOGLE_PAY_REQUEST_CODE.
        findViewById<AppCompatImageButton>(R.id.btnProceedGooglePay).clickRx()
            .throttleFirst(2, TimeUnit.SECONDS)
            .doOnSubscribe { disposer.disposeOnDestroy(it) }
            .subscribe {
                val termAccepted = findViewById<CheckBox>(R.id.cbTerms).isChecked
                if (termAccepted) {
                    val amount = findViewById<EditText>(R.id.currencyAmount).text.toString()
                    checkLimitsAndDeposit(amount) {
                        googlePayController.requestGooglePayments(amount, currency, null, this)
                    }
                } else {
                    findViewById<CheckBox>(R.id.cbTerms).isActivated = true
                    showToast(getString(R.string.accept_terms_nofication))
                    findViewById<ScrollView>(R.id.depositScroll).smoothScrollTo(
                        findViewById<CheckBox>(R.id.cbTerms).left,
                        findViewById<CheckBox>(R.id.cbTerms).bottom + 68.dpToPx()
                    )
                }

            }
    }

    /**
     * Stores the selected page type and re-evaluates both proceed buttons at once.
     */
    private fun paymentOptionChanged(option: CardPagerItemType) {
        paymentType = option
        validateProceed()
    }

    /**
     * Fetches the currency's deposit limits with progress shown. If isEnoughLimit accepts the
     * amount, action runs on the main thread; otherwise IncreaseLimitActivity opens with the limit
     * object and currency. On failure, handleWithToast stops progress and the error is logged.
     */
    private fun checkLimitsAndDeposit(amount: String, action: () -> Unit) {
        sharedSessionDataStorage.balanceProvider.getLimitsDeposit(currency)
            .doOnSubscribe { disposer.disposeOnDestroy(it) }
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { startProgress() }
            .doOnError(handleWithToast { stopProgress() })
            .subscribe({
                stopProgress()
                if (it.isEnoughLimit(formatter, amount, currency)) {
                    action()
                } else {
                    stopProgress()
                    val intent = Intent(this, IncreaseLimitActivity::class.java)
                    intent.putExtra("limit", it)
                    intent.putExtra("curr", currency)
                    startActivity(intent)
                }
            }) {
                Logr.e(it)
            }
    }

    /**
     * Returns false when there are no cards or the current page has no card. If the card requires
     * a CVV and has none stored, the card flips to its CVV side and no deposit is sent. Otherwise
     * it flips back and deposits with the stored CVV, which may be null. It returns true in both
     * of those cases, after clearing the CVV field.
     */
    fun performDeposit(amount: String): Boolean {
        KeyboardUtils.hide(this)
        if (depositCreditCardsAdapter.cards.isEmpty()) {
            return false
        }
        val currCard = depositCreditCardsAdapter
            .getCard(findViewById<ViewPager>(R.id.vpCards).currentItem) ?: return false
        val itemView = depositCreditCardsAdapter.views[findViewById<ViewPager>(R.id.vpCards).currentItem]
        // This cast throws if the current page view is null or is not a BankCardView.
        itemView as BankCardView

        if (currCard.processing.deposit.default.cvvIsRequired) {
            if (currCard.cvv.isNullOrEmpty()) {
                itemView.rotateCard(true)
            } else {
                itemView.rotateCard(false)
                deposit(amount, currCard.cvv)
            }
        } else {
            itemView.rotateCard(false)
            deposit(amount, currCard.cvv)
        }

        itemView.clearCvv()
        return true
    }

    /**
     * Does nothing when the current page has no card. It sends the amount with the card's default
     * deposit provider, instrument id, dossier id and CVV, with an empty final argument. Progress
     * spans subscription to completion. A response goes to onSuccess; a server error logs a
     * failure and opens DepositFailedActivity with the error text.
     */
    fun deposit(amount: String, cvv: String?) {
        depositCreditCardsAdapter
            .getCard(findViewById<ViewPager>(R.id.vpCards).currentItem)?.let {
            sharedSessionDataStorage.balanceProvider
                .deposit(
                    currency,
                    amount,
                    it.processing.deposit.default.provider,
                    it.processing.deposit.default.instrumentId,
                    it.dossierId,
                    cvv,
                    ""
                )
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { disposer.disposeOnDestroy(it) }
                .doOnSubscribe { startProgress() }
                .doFinally { stopProgress() }
                .subscribe({
                    onSuccess(it.data)
                }, handleServerError {
                    analytic.logFailedDeposit(currency)
                    val bundle = bundleOf(
                        "curr" to currency,
                        "message" to it.error
                    )
                    val intent = Intent(this, DepositFailedActivity::class.java)
                    intent.flags = 0
                    intent.putExtras(bundle)
                    startActivity(intent)
                })
        }
    }

    /**
     * Only an "iframe" response opens the 3-D Secure page, under request 201; null data or any
     * other type does nothing here.
     */
    private fun onSuccess(data: Type?) {
        if (data?.type == "iframe") {
            val bundle = bundleOf(
                "addCardParams" to data
            )
            val intent = Intent(this, TDSActivity::class.java)
            intent.flags = 0
            intent.putExtras(bundle)
            startActivityForResult(intent, 201)
        }
    }

    /**
     * initLimits runs after clearLimits so that its getLimitReport check sees the cleared state. A
     * pending cvv triggers a deposit with the amount currently typed.
     */
    override fun onResume() {
        super.onResume()
        if (success) {
            sync()
            sharedSessionDataStorage.balanceProvider.clearLimits()
            initLimits(findViewById<ViewPager>(R.id.vpCards).currentItem)
            success = false
        }
        cvv?.let {
            val amount = findViewById<EditText>(R.id.currencyAmount).text.toString()
            deposit(amount, it)
            cvv = null
        }
    }

    /**
     * For request 201, an OK result logs success and opens the success screen (request 202) with
     * resultIntent plus any title and message; any other result logs failure and opens the failed
     * screen. Request 202 with any result sets success. Request 2 clears cvv unless OK. Google Pay
     * results are forwarded to the controller.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 201) {
            if (resultCode == Activity.RESULT_OK) {
                analytic.logSuccessDeposit(currency)
                val bundle = bundleOf(
                    "addCardParams" to resultIntent,
                    "title" to data?.getStringExtra("title"),
                    "message" to data?.getStringExtra("message")
                )
                val intent = Intent(this, DepositSuccessActivity::class.java)
                intent.flags = 0
                intent.putExtras(bundle)
                startActivityForResult(intent, 202)
            } else {
                analytic.logFailedDeposit(currency)
                val bundle = bundleOf(
                    "curr" to currency,
                    "title" to data?.getStringExtra("title"),
                    "message" to data?.getStringExtra("message")
                )
                val intent = Intent(this, DepositFailedActivity::class.java)
                intent.flags = 0
                intent.putExtras(bundle)
                startActivity(intent)
            }
        }

        if (requestCode == 202) {
            success = true
        }

        if (requestCode == 2) {
            if (resultCode != Activity.RESULT_OK) {
                cvv = null
            }
        }

        if (requestCode == GOOGLE_PAY_REQUEST_CODE) {
            googlePayController.handleGooglePayResponse(resultCode, data)
        }
    }

    /**
     * Starts progress, then triggers a card sync and separately subscribes to the deposit card
     * list; both paths stop progress. Every card list emission rebuilds the adapter data through
     * initAdapter. The editor action listener is replaced on each call rather than stacked.
     */
    override fun initCurrency() {
        super.initCurrency()
        startProgress()
        sharedSessionDataStorage.cardProvider.sync(currency)
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { disposer.disposeOnDestroy(it) }
            .subscribe({
                stopProgress()
            }) {
                stopProgress()
                Logr.e(it)
            }
        sharedSessionDataStorage.cardProvider.getDepositCards(currency)
            .doOnSubscribe { disposer.disposeOnDestroy(it) }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                stopProgress()
                initAdapter(it)
            }) {
                Logr.e(it)
            }

        // Recomputes the fee, total and button state after every edit of the amount.
        if (!amountWatcherAdded) findViewById<EditText>(R.id.currencyAmount).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                updateFeeField(s.toString())
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
        amountWatcherAdded = true
        findViewById<EditText>(R.id.currencyAmount).setOnEditorActionListener { _, actionId, _ ->
            handleIME(actionId)
        }
    }

    /**
     * On Next, if the card proceed button is enabled, the current bank card flips to its CVV side
     * and the CVV field gets focus and the keyboard. It always returns false, so the system still
     * handles the action.
     */
    private fun handleIME(actionId: Int): Boolean {
        if (actionId == EditorInfo.IME_ACTION_NEXT && findViewById<AppCompatButton>(R.id.btnProceed).isEnabled) {
            val cardView = depositCreditCardsAdapter.views[findViewById<ViewPager>(R.id.vpCards).currentItem]
            if (cardView is BankCardView) {
                cardView.rotateCard(true)
                cardView.findViewById<EditText>(R.id.etCvv)?.let {
                    it.requestFocus()
                    KeyboardUtils.showKeyBoard(it)
                }
            }
        }
        return false
    }

    /**
     * Restores the last selected card. indexOf gives -1 when that card is absent, and the Google
     * Pay page adds one. For example, a match at index 2 with Google Pay gives position 3, while
     * no match with Google Pay gives 0, the Google Pay page.
     */
    private fun initAdapter(cards: List<Card>) {
        depositCreditCardsAdapter.addNewCardAction = {
            startActivity(Intent(this, CardManagerTabActivity::class.java))
        }
        val currentCard = cards.firstOrNull {
            it.cardNumber == sharedSessionDataStorage.latestSelectedCard
        }
        val currentCardPosition = cards.indexOf(currentCard) + if (depositCreditCardsAdapter.withGooglePay) 1 else 0
        depositCreditCardsAdapter.setCardData(cards)
        // paymentType is taken from position 0. If setting currentItem then changes the page, the
        // page listener replaces it.
        paymentOptionChanged(depositCreditCardsAdapter.getPositionType(0))
        findViewById<ViewPager>(R.id.vpCards).currentItem = currentCardPosition
        initLimits(findViewById<ViewPager>(R.id.vpCards).currentItem)

        // Only the view at position 0 gets the CVV action here; other pages get it when
        // onPageSelected fires.
        val view = depositCreditCardsAdapter.views[0]
        if (view != null && view is BankCardView) {
            view.findViewById<EditText>(R.id.etCvv)?.setOnEditorActionListener { _, _, _ ->
                val amount = findViewById<EditText>(R.id.currencyAmount).text.toString()
                checkLimitsAndDeposit(amount) {
                    performDeposit(amount)
                }
                false
            }
        }
    }

    /**
     * For the Google Pay page, it fetches that instrument's commission, shows it and records it,
     * then recomputes the fee if an amount is present. For a card page, it shows the card's own
     * commission and requests limit synchronization when no limit report is cached for that
     * instrument. With no card, the commission fields are reset.
     */
    private fun initLimits(cardPosition: Int = 0) {
        Logr.i("Init limits on $cardPosition")
        if (cardPosition == 0 && depositCreditCardsAdapter.withGooglePay) {
            // Destructuring takes the first component of the instrument as its id.
            val (instrumentId) = instrumentsProvider.getGooglePayInstrument(currency)!!
            sharedSessionDataStorage.balanceProvider.getCommission(
                currency,
                Direction.DEPOSIT,
                instrumentId
            )
                .doOnSubscribe { disposer.disposeOnDestroy(it) }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ commission ->
                    findViewById<TextView>(R.id.pftdProviderCommission).text = valueString(R.string.all_commission) +
                        " ${commission.percent} % + ${commission.fixed} $currency"
                    resultIntent.commissionText = findViewById<TextView>(R.id.pftdProviderCommission).text.toString()
                    val amount = findViewById<EditText>(R.id.currencyAmount).text.toString()
                    if (amount.isNotEmpty()) {
                        updateFeeField(amount)
                    }
                }, { Logr.e(it) })
        } else if (depositCreditCardsAdapter.cards.isNotEmpty()) {
            val card = depositCreditCardsAdapter.getCard(cardPosition)
            if (card != null) {
                initCardCommissions(card)

                if (sharedSessionDataStorage.balanceProvider.getLimitReport(
                        currency,
                        card.processing.deposit.default.instrumentId,
                        pageDirectionType()
                    ) == null
                ) {
                    sharedSessionDataStorage.balanceProvider.synchronizeLimits(
                        currency,
                        Direction.DEPOSIT,
                        card.processing.deposit.default.instrumentId
                    )
                }
            } else {
                initCardCommissions(null)
            }
        } else {
            initCardCommissions(null)
        }
    }

    /**
     * A non-null card shows "percent % + fixed currency", stores that text in resultIntent and
     * refreshes the fee for any typed amount; null resets the commission label, fee and total.
     */
    private fun initCardCommissions(card: Card?) {
        Logr.i("Init card commission  on for $card")
        if (card != null) {
            val commission = card.processing.deposit.default.commission
            findViewById<TextView>(R.id.pftdProviderCommission).text = valueString(R.string.all_commission) +
                " ${commission.percent} % + ${commission.fixed} $currency"
            resultIntent.commissionText = findViewById<TextView>(R.id.pftdProviderCommission).text.toString()
            val amount = findViewById<EditText>(R.id.currencyAmount).text.toString()
            if (amount.isNotEmpty()) {
                updateFeeField(amount)
            }
        } else {
            findViewById<TextView>(R.id.pftdProviderCommission).text = valueString(R.string.all_commission)
            findViewById<TextView>(R.id.pftdProviderCommissionValue).setDefaultValue()
            findViewById<TextView>(R.id.total).setDefaultValue()
        }
    }

    private fun validate(value: Float, card: Card): Boolean {
        // Uses the card's default deposit limit, which is force-unwrapped and throws when absent.
        return validate(value, card.processing.deposit.default.limit!!, true)
    }

    /**
     * Amounts are converted to minor units by multiplying by 100; for example, "12.5" becomes
     * 1250. Text that does not parse as a float resets the fee and total, hides the limit alert
     * and deselects the input layout.
     */
    private fun updateFeeField(input: String) {
        if (input.toFloatOrNull() != null) {
            if (depositCreditCardsAdapter.getPositionType(findViewById<ViewPager>(R.id.vpCards).currentItem) == CardPagerItemType.GOOGLE_PAY) {
                // For example, a minimum of 1000 minor units becomes a limit of 10.00 before the
                // entered amount is compared.
                val (minLimit, maxLimit) = googlePayController.getLimits(currency)
                // Google Pay limits come in minor units
                validAmounts =
                    validate(input.toFloat(), CardLimit(minLimit.toFloat() / 100, maxLimit.toFloat() / 100), true)
                validateProceed()

                // The Google Pay commission is fetched again on every parsed edit, and this branch
                // does not write the amount or total into resultIntent.
                val (instrumentId) = instrumentsProvider.getGooglePayInstrument(currency)!!
                sharedSessionDataStorage.balanceProvider.getCommission(
                    currency,
                    Direction.DEPOSIT,
                    instrumentId
                )

                    .doOnSubscribe { disposer.disposeOnDestroy(it) }
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ commission ->
                        setCommission(input.toFloat() * 100, commission)
                    }, { Logr.e(it) })
            } else {
                val value = input.toFloat() * 100
                val card = depositCreditCardsAdapter
                    .getCard(findViewById<ViewPager>(R.id.vpCards).currentItem)
                card?.let {
                    setCommission(value, card.processing.deposit.default.commission)

                    // These read the fee and total texts that setCommission has just written
                    // synchronously above.
                    resultIntent.amount = input
                    resultIntent.commission = findViewById<TextView>(R.id.pftdProviderCommissionValue).text.toString()
                    resultIntent.total = findViewById<TextView>(R.id.total).text.toString()
                    resultIntent.curr = currency

                    validAmounts = validate(value / 100, card)
                    validateProceed()
                }
            }
        } else {
            validateProceed()
            findViewById<TextView>(R.id.limitAlert).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.inputLayout).isSelected = false
            findViewById<TextView>(R.id.pftdProviderCommissionValue).setDefaultValue()
            findViewById<TextView>(R.id.total).setDefaultValue()
        }
    }

    /**
     * Grosses up the fee in minor units so that the net amount survives the percentage: fee =
     * (fixed*100 + clear)/(1 - percent/100) - clear, rounded up to a whole minor unit. For
     * example, clear 10000, fixed 0.5 and percent 2 give 10050/0.98 - 10000 = 255.10, rounded up
     * to 256, so the fee shows 2.56 and the total 102.56.
     */
    private fun setCommission(clear: Float, commission: Commission) {
        val rawValue = ((commission.fixed.toFloat() * 100 + clear) /
            (1 - commission.percent.toFloat() / 100) - clear)
        try {
            val bigDecimal = BigDecimal(rawValue.toString())
            val fee =
                bigDecimal.setScale(0, RoundingMode.UP).longValueExact().toFloat()
            findViewById<TextView>(R.id.pftdProviderCommissionValue).text =
                sharedSessionDataStorage.configurationProvider.formatAmount(
                    (fee / 100).toString(),
                    currency
                )
            findViewById<TextView>(R.id.total).text = sharedSessionDataStorage.configurationProvider.formatAmount(
                ((clear + fee) / 100).toString(),
                currency
            )
        } catch (ex: ArithmeticException) {
            Logr.e(ex)
        }
    }

    /**
     * Each button is enabled only when its page type is selected and the amount passed validation;
     * the add-card page disables both.
     */
    private fun validateProceed() {
        findViewById<AppCompatButton>(R.id.btnProceed).isEnabled = paymentType == CardPagerItemType.CARD && validAmounts
        findViewById<AppCompatImageButton>(R.id.btnProceedGooglePay).isEnabled = paymentType == CardPagerItemType.GOOGLE_PAY && validAmounts
    }
}
