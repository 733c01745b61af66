/*
 * Lets the user edit either side of a bundle, the amount to pay in s1 or the amount to get in s2,
 * and recalculates the other side through BundleCase whenever a field changes. Text watchers and
 * focus listeners both feed validateSymbol. It runs one limit-and-amount request at a time, keeps
 * only the latest call that arrives meanwhile, and replays that call from finishRecalc. Each
 * result writes the counterpart amount, marks failing fields with their limit messages and sets
 * canContinue, which gates the buy button. Closing the keyboard or tapping the outer container
 * ends the screen.
 */
package io.cex.cex.ui.bundles.ab.old

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.WindowManager
import com.mcxiaoke.koi.ext.onClick
import io.cex.cex.R
import io.cex.cex.app.App
import io.cex.cex.app.BaseActivity
import io.cex.cex.app.utils.KeyboardUtils
import io.cex.cex.logs.Logr
import io.cex.cex.ui.bundles.BundleCase
import io.cex.cex.ui.bundles.BundleTradeActivity
import io.cex.cex.ui.bundles.LimitValidationResult
import io.cex.cex.ui.profile.CredentialStorage
import io.cex.cex.ui.utils.show
import io.reactivex.Observable
import io.reactivex.functions.BiFunction
import kotlinx.android.synthetic.main.activity_random_bundle_amount.*
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent
import java.util.Locale
import java.util.concurrent.atomic.AtomicBoolean
import javax.inject.Inject

class RandomBundleAmountActivity : BaseActivity() {

    @Inject
    lateinit var bundleCase: BundleCase
    @Inject
    lateinit var credentialStorage: CredentialStorage
    /**
     * Pay-side symbol: shown in the left header, used for balance lookups, and used as the source
     * symbol when the pay field is edited.
     */
    lateinit var s1: String
    /**
     * Get-side symbol, the counterpart of s1 in every recalculation.
     */
    lateinit var s2: String
    // Blocks re-entrant recalculation while a result is being written back into the fields
    private val recalcFlag = AtomicBoolean(false)
    // Latest call made while a request was in flight; it runs when that request ends
    private var pendingRecalc: (() -> Unit)? = null
    // Set while a result is written into the other field, so its watcher does not queue a call
    private var writingResult = false
    /**
     * Set by each recalculation result to whether both limit checks passed; the buy button click
     * does nothing while it is false.
     */
    private var canContinue: Boolean = false
    /**
     * Read from the launching intent; it decides between opening BundleTradeActivity and returning
     * the bundle to the caller.
     */
    private var unauth = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        App.getBundleBuyComponent().inject(this)
        window.attributes.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }

        setContentView(R.layout.activity_random_bundle_amount)

        // The pair holds the get amount first and the pay amount second, the same order used when
        // this screen starts BundleTradeActivity.
        val b = intent.getSerializableExtra("bundle") as Pair<String, String>
        s1 = intent.getStringExtra("s2")!!
        s2 = intent.getStringExtra("s1")!!
        unauth = intent.getBooleanExtra("unauth", false)

        // Listeners are attached before the fields are filled, so both setText calls below run
        // validateSymbol. The pay text starts a request, and the get text arrives while it is in
        // flight, so it is stored as the pending call and runs once that request completes.
        initListeners()

        tvSymbolHeaderLeft.text = s1
        tvSymbolHeaderRight.text = s2
        pbpPayCurrencyAmount.setText(b.second)
        pbpPayCurrencyAmount.setSelection(pbpPayCurrencyAmount.text.toString().length)
        pbpGetCurrencyAmount.setText(b.first)
        // Shows the synchronous balance at once; subscribeToModel later replaces it with the
        // amount followed by the symbol.
        tvAvailableBalance.text = bundleCase.getSymbolBalanceSync(s1)

        subscribeToModel()

        llBuyWithBalanceContainer.show(unauth)
    }

    private fun initListeners() {

        pbpPayCurrencyAmount.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                validateSymbol(s1, s2, true, s.toString())
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })

        pbpGetCurrencyAmount.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                validateSymbol(s1, s2, false, s.toString())
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })

        // Gaining focus recalculates from this field; losing focus clears its selected state and
        // error text.
        pbpPayCurrencyAmount.setOnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                validateSymbol(s1, s2, true, pbpPayCurrencyAmount.text.toString())
            } else {
                pbpPayCurrencyAmount.isSelected = false
                tvSumbolErrorLeft.text = ""
            }
        }

        pbpGetCurrencyAmount.setOnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                validateSymbol(s1, s2, false, pbpGetCurrencyAmount.text.toString())
            } else {
                pbpGetCurrencyAmount.isSelected = false
                tvSumbolErrorRight.text = ""
            }
        }


        // Writes the whole s1 balance into the pay field, whose watcher then recalculates the get
        // amount and the limits.
        llBuyWithBalanceContainer.onClick {
            bundleCase.getSymbolBalance(s1)
                    .compose(schedulers())
                    .doOnSubscribe { disposer.disposeOnDestroy(it) }
                    .subscribe({
                        pbpPayCurrencyAmount.setText(it.toString())
                    }, {
                        Logr.e(it)
                    })
        }

        // Hiding the soft keyboard closes the screen, so the screen stays open only while the
        // keyboard is shown.
        KeyboardVisibilityEvent.setEventListener(this, { isOpen ->
           if (!isOpen) {
               finish()
           }
        })

        val clickShade = View.OnClickListener {
            // Ignored until the latest result has passed both limit checks.
            if (canContinue) {
                if (unauth) {
                    analytic.logManualBundleAmount(pbpPayCurrencyAmount.text.toString(), s1)

                    startActivity(Intent(this, BundleTradeActivity::class.java).apply {
                        // The get amount comes first and the pay amount second, matching how
                        // onCreate reads this extra.
                        putExtra("bundle", pbpGetCurrencyAmount.text.toString() to pbpPayCurrencyAmount.text.toString())
                        putExtra("s1", bundleCase.currentBundlePayCurrency)
                        putExtra("s2", bundleCase.currentBundleGetCurrency)
                    })
                } else {
                    // Unlike the trade extra, this pair puts the pay amount first.
                    bundleCase.setCurrentBundle(pbpPayCurrencyAmount.text.toString() to pbpGetCurrencyAmount.text.toString(), s1, s2)
                    setResult(Activity.RESULT_OK)
                }
                finish()
            }
        }

        rlChooserContainer.onClick {
            finish()
        }

        btnBuyNow.setOnClickListener(clickShade)


    }

    override fun finish() {
        // Hides the keyboard on every exit path, including the keyboard listener and the container
        // tap.
        KeyboardUtils.hide(this)
        super.finish()
    }

    private fun subscribeToModel() {
        bundleCase.getSymbolBalance(s1)
                .compose(schedulers())
                .doOnSubscribe { disposer.disposeOnDestroy(it) }
                .subscribe({
                    tvAvailableBalance.text = String.format(Locale.US, "%s %s", it, s1)
                }, { Logr.e(it) })
    }

    private fun validateSymbol(symbol1: String, symbol2: String, left: Boolean, amountStr: String) {

        // Empty input is treated as zero by recursing with "0", so clearing a field still
        // recalculates the other side.
        if (amountStr.isNotEmpty()) {
            var amount = 0.0
            try {
                amount = amountStr.toDouble()
            } catch (e: NumberFormatException) {
                validateSymbol(symbol1, symbol2, left, "0")
            }

            // left means the pay field was edited, so the get field receives the result; the roles
            // swap when the get field is edited. The output field is referenced twice, once for
            // its text and once for its selected state.
            val editAmountOutput = if (left) pbpGetCurrencyAmount else pbpPayCurrencyAmount
            val editAmountInput = if (left) pbpPayCurrencyAmount else pbpGetCurrencyAmount
            val editAmountOutputOnInputView = if (left) pbpGetCurrencyAmount else pbpPayCurrencyAmount
            val errorInput = if (left) tvSumbolErrorLeft else tvSumbolErrorRight
            val errorOutput = if (left) tvSumbolErrorRight else tvSumbolErrorLeft

            // The edited field's symbol is checked against the limits, and the other symbol is
            // used to format the result.
            val sourceSymbol = if (left) symbol1 else symbol2
            val targetSymbol = if (left) symbol2 else symbol1

            // A call made while a request is in flight is kept as the pending one and run when
            // the request ends. Writing the result into the other field fires that field's
            // watcher, and the flags stop this from starting a recalculation back the other way.
            // The flag is cleared only on completion or error, and take(1) makes completion follow
            // the first result.
            if (recalcFlag.compareAndSet(false, true)) {
                // Example: typing 1, 12, 123 quickly. "1" starts the request, "12" becomes pending
                // and "123" replaces it, so after the first result only the 123 recalculation
                // runs. Balance is checked only for authorized users who edit the get side.
                Observable.combineLatest(
                        bundleCase.recountAmountAndDefineLimits(symbol1, symbol2, amount, left, isSellType = false, shouldCheckBalance = credentialStorage.isAuthorized() && !left),
                        bundleCase.inLimitRange2NoBalance(sourceSymbol, amount, isSell = false),
                        BiFunction { first: Pair<String, LimitValidationResult>, second: LimitValidationResult -> Pair(first, second) })
                        .take(1)
                        .doOnSubscribe { disposer.disposeOnDestroy(it) }
                        .subscribe({
                            // writingResult is true only during this setText, so the other field's
                            // watcher, which runs synchronously inside it, neither starts nor
                            // queues a call.
                            writingResult = true
                            editAmountOutput.setText(bundleCase.formatBundleAmount(it.first.first, targetSymbol))
                            writingResult = false
                            canContinue = it.second.limitValid && it.first.second.limitValid
                            btnBuyNow.isEnabled = canContinue
                            // A field's selected state marks a failed limit. The edited field
                            // takes it from the no-balance range check, the other field from the
                            // recount's limit result.
                            editAmountInput.isSelected = it.second.limitValid.not()
                            errorInput.text = it.second.limitMessage
                            editAmountOutputOnInputView.isSelected = it.first.second.limitValid.not()
                            errorOutput.text = it.first.second.limitMessage
                        }, {
                            Logr.e(it)
                            finishRecalc()
                        }, {
                            finishRecalc()
                        })

            } else if (!writingResult) {
                // Replaces any earlier pending call, so only the newest input is replayed.
                pendingRecalc = { validateSymbol(symbol1, symbol2, left, amountStr) }
            }
        } else {
            validateSymbol(symbol1, symbol2, left, "0")
        }
    }

    private fun finishRecalc() {
        // The flag is cleared before invoking, which lets the pending call acquire it and start
        // its own request.
        recalcFlag.set(false)
        val next = pendingRecalc
        // The slot is emptied before invoking, so the replayed call starts with no pending call
        // queued.
        pendingRecalc = null
        next?.invoke()
    }

}
