/*
 * Binds one bundle row where the user types an amount into either of two currency fields, and the
 * other field is filled with the converted amount. Each text change calls validateSymbol. It
 * combines the conversion with two limit checks from bundleCase, writes the result into the
 * opposite field, and sets error messages on both fields. Recalculations run one at a time under
 * recalcFlag. While one is in flight, only the latest edit is kept in pendingRecalc, and
 * releaseRecalc replays it. setCurrencies must run before the first edit, because the text
 * watchers read s1 and s2.
 */
package io.cex.cex.ui.bundles

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.mcxiaoke.koi.ext.onClick
import io.cex.cex.R
import io.cex.cex.app.App
import io.cex.cex.controllers.IConfigurationProvider
import io.cex.cex.logs.Logr
import io.cex.cex.ui.profile.CredentialStorage
import io.cex.ui.components.TextViewFE
import io.reactivex.Observable
import io.reactivex.functions.BiFunction
import java.util.concurrent.atomic.AtomicBoolean
import javax.inject.Inject

/**
 * The field views default to lookups inside the row view. isSellType also picks which component
 * injects the three fields below.
 */
class CustomBundleHolder(view: View,
                         private val isSellType: Boolean = false,
                         val adapter: BundleAdapter,
                         val bundleLabel: TextView = view.findViewById(R.id.bundleLabel) as TextView,
                         val tvAvailableBalance: TextView = view.findViewById(io.cex.app.prod.R.id.tvAvailableBalance) as TextView,
                         val curr1Title: TextView = view.findViewById(R.id.curr1Title) as TextView,
                         val currency1: TextViewFE = view.findViewById(R.id.currency1) as TextViewFE,
                         val curr2Title: TextView = view.findViewById(R.id.curr2Title) as TextView,
                         val currency2: TextViewFE = view.findViewById(R.id.currency2) as TextViewFE) : RecyclerView.ViewHolder(view) {
    /**
     * These are the pay and get symbols that the watchers pass on. They are lateinit, so an edit
     * made before setCurrencies throws.
     */
    lateinit var s1: String
    lateinit var s2: String
    /**
     * True only when both limit checks of the last applied result passed.
     */
    private var canContinue: Boolean = false
    private var recalcFlag: AtomicBoolean
    private var pendingRecalc: (() -> Unit)? = null
    /**
     * Set while a result is written into a field. The text change that this write triggers is then
     * neither recalculated nor queued, which stops the two fields from updating each other back
     * and forth.
     */
    private var applyingResult: Boolean = false

    @Inject lateinit var configProvider: IConfigurationProvider
    @Inject lateinit var credentialStorage: CredentialStorage
    @Inject lateinit var bundleCase: BundleCase

    init {
        if (isSellType) App.getBundleSellComponent().inject(this) else App.getBundleBuyComponent().inject(this)

        // Tapping the balance copies its first space-separated token into currency1, so a balance
        // shown as "12.5 USD" enters "12.5".
        tvAvailableBalance.onClick {
            if (isSellType) currency1.setText(tvAvailableBalance.text.toString().split(" ").first()) else currency1.setText(tvAvailableBalance.text.toString().split(" ").first())
        }

        initListeners()
        recalcFlag = AtomicBoolean(false)
    }

    fun setBalance(balance: String) {
        tvAvailableBalance.text = balance
    }

    fun setCurrencies(s1: String, s2: String) {
        this.s1 = s1
        this.s2 = s2
    }

    /**
     * isLeft tells which field was edited, and the converted amount goes into the other one. With
     * isLeft true, the result is written to currency2 formatted with symbol2. With isLeft false,
     * it is written to currency1 formatted with symbol1.
     */
    fun validateSymbol(symbol1: String, symbol2: String, isLeft: Boolean, amount: String, isSell: Boolean) {
        if (amount.isNotEmpty()) {
            val a = try { amount.toDouble() } catch (e: NumberFormatException) { validateSymbol(symbol1, symbol2, isLeft, "0", isSell); 0.0 }
            val setTF = if (isLeft) currency2 else currency1
            val anotherTF = if (isLeft) currency1 else currency2
            val validateTF = if (isLeft) currency2 else currency1
            val tmpS1 = if (isLeft) symbol1 else symbol2
            val tmpS2 = if (isLeft) symbol2 else symbol1
            // The balance-aware check is applied to the edited amount only when the left field of
            // an authorized sell is edited. For the right field of an authorized sell, the flag
            // goes to recountAmountAndDefineLimits instead.
            val singleUserLimitRelay = if (isLeft && isSell && credentialStorage.isAuthorized()) {
                bundleCase.inLimitRange2(tmpS1, a, isSell)
            } else {
                bundleCase.inLimitRange2NoBalance(tmpS1, a, isSell)
            }

            // Only one recalculation runs at a time; the flag is released on error or completion
            if (recalcFlag.compareAndSet(false, true))
                // take(1) completes after the first combined pair, and that completion releases
                // the flag. The latest edit made while the flag is held runs after release.
                Observable.combineLatest(
                        bundleCase.recountAmountAndDefineLimits(symbol1, symbol2, a, isLeft, isSell, !isLeft && isSell && credentialStorage.isAuthorized()),
                        singleUserLimitRelay,
                        BiFunction { t1: Pair<String, LimitValidationResult>, t2: LimitValidationResult -> t1 to t2 }
                )
                        .take(1)
                        .subscribe({ convertAndLimitsPair ->
                            val (convertAmount: String, singleUserLimit: LimitValidationResult) = convertAndLimitsPair.first
                            val multiUserLimit: LimitValidationResult = convertAndLimitsPair.second

                            applyingResult = true
                            setTF.setText(bundleCase.formatBundleAmount(convertAmount, tmpS2))
                            applyingResult = false
                            canContinue = multiUserLimit.limitValid && singleUserLimit.limitValid
                            // The relay's result checks the edited amount and marks the edited
                            // field. The limit paired with the conversion marks the field that was
                            // just written.
                            anotherTF.error = if (!multiUserLimit.limitValid) multiUserLimit.limitMessage else null
                            validateTF.error = if (!singleUserLimit.limitValid) singleUserLimit.limitMessage else null
                        }, {
                            Logr.e(it)
                            releaseRecalc()
                        }, {
                            releaseRecalc()
                        })
            else if (!applyingResult) {
                val latest = a.toString()
                pendingRecalc = { validateSymbol(symbol1, symbol2, isLeft, latest, isSell) }
            }
        } else {
            // Empty input is validated as the amount "0".
            validateSymbol(symbol1, symbol2, isLeft, "0", isSell)
        }
    }

    /**
     * The flag is cleared before the queued edit is replayed, so the replay can take the flag
     * itself.
     */
    private fun releaseRecalc() {
        recalcFlag.set(false)
        val next = pendingRecalc
        pendingRecalc = null
        next?.invoke()
    }

    private fun initListeners() {
        currency1.editText.addTextChangedListener(object: TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                validateSymbol(s1, s2, true, s.toString(), isSellType)
            }

            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) { }

            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) { }

        })
        currency2.editText.addTextChangedListener(object: TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                validateSymbol(s1, s2, false, s.toString(), isSellType)
            }

            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) { }

            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) { }
        })
        // Giving focus to either field marks this row as selected in the adapter.
        currency1.editText.setOnFocusChangeListener { view, b ->
            if (b) adapter.selectBundleView(itemView, adapterPosition)
        }
        currency2.editText.setOnFocusChangeListener { view, b ->
            if (b) adapter.selectBundleView(itemView, adapterPosition)
        }
    }
}
