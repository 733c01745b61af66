/*
 * Runs the buy-or-sell bundle picker screen. The user chooses an amount with a seek bar, one of
 * four preset buttons or the amount text, and picks both currencies through bottom-sheet dialogs.
 * bind pushes the chosen pair into the shared bundleCase, saves it to preferences and fills the
 * buttons and seek bar range from the pair's bundle stream. The buy button recounts the shown
 * amount and then either opens the trade activity or stores the bundle and opens login. After
 * login, a "withBundles" intent extra resumes straight into the trade activity.
 */
package io.cex.cex.ui.bundles.ab

import android.content.Intent
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.view.View
import android.widget.ImageView

import androidx.core.os.bundleOf

import com.mcxiaoke.koi.ext.onClick

import io.cex.cex.R
import io.cex.cex.app.App
import io.cex.cex.app.utils.SharedPrefs
import io.cex.cex.controllers.IConfigurationProvider
import io.cex.cex.findCurrencyProfile
import io.cex.cex.logs.Logr
import io.cex.cex.preferences.TradePair
import io.cex.cex.ui.BaseFragment
import io.cex.cex.ui.bundles.BundleCase
import io.cex.cex.ui.bundles.BundleCurrencyBottomSheetDialog
import io.cex.cex.ui.bundles.BundleHowToActivity
import io.cex.cex.ui.bundles.BundleSellTradeActivity
import io.cex.cex.ui.bundles.BundleTradeActivity
import io.cex.cex.ui.bundles.TopAlignSuperscriptSpan
import io.cex.cex.ui.profile.login.LoginWithBundlesFragment
import io.cex.cex.ui.utils.transaction
import io.cex.cex.ui.utils.valueString
import io.cex.cex.ui.views.clickRx
import io.cex.cex.ui.views.seekRx
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

import kotlinx.android.synthetic.main.fragment_bundle_seekbar.view.*

import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

import javax.inject.Inject

class BundleSeekbarFragment : BaseFragment(R.layout.fragment_bundle_seekbar) {

    companion object {

        private const val AMOUNT_STEP = 20
    }

    @Inject
    lateinit var bundleCase: BundleCase
    @Inject
    lateinit var configurationProvider: IConfigurationProvider

    /**
     * Holds only the subscriptions of the latest bind call, and bind clears it for each new pair.
     */
    private val screenBundleAliveCompositeSubscription = CompositeDisposable()
    /**
     * Once the stored composite is disposed, this returns a new composite that is not kept. RxJava
     * disposes anything added to a disposed composite at once, so the new one lets the added
     * stream run.
     */
    private val screenBundleAliveSubscription: CompositeDisposable
        get() {
            if (screenBundleAliveCompositeSubscription.isDisposed) return CompositeDisposable()
            return screenBundleAliveCompositeSubscription
        }

    /**
     * Sets which currency fills each side. In buy mode the left currency is the get currency and
     * the right one is the pay currency; sell mode reverses this.
     */
    var isBuyType = true

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Injection comes first because everything below reads bundleCase and
        // configurationProvider.
        App.getBundleBuyComponent().inject(this)
        super.onViewCreated(view, savedInstanceState)
        // Read once here, so a login that finishes while this view exists does not change the
        // branch taken at 81.
        val isAutorized = credentialStorage.isAuthorized
        requireView().fbsBuy.clickRx()
                .throttleFirst(2, TimeUnit.SECONDS)
                .flatMap {
                    val amount = requireView().fbsAmount.text.split(" ").first()
                    bundleCase.recountAmount(bundleCase.currentBundlePayCurrency, bundleCase.currentBundleGetCurrency, amount.toDouble(), true)
                            .take(1)
                            .map { Pair(it, amount) }
                }
                .doOnSubscribe { disposer.disposeOnDestroy(it) }
                .subscribe {
                    if (isAutorized) {
                        if (isBuyType) {
                            startActivity(Intent(requireContext(), BundleTradeActivity::class.java).apply {
                                flags = 0
                                putExtras(bundleOf("bundle" to it, "s1" to bundleCase.currentBundlePayCurrency,
                                        "s2" to bundleCase.currentBundleGetCurrency))
                            })
                        } else {
                            startActivity(Intent(requireContext(), BundleSellTradeActivity::class.java).apply {
                                flags = 0
                                putExtras(bundleOf("bundle" to it, "s1" to bundleCase.currentBundlePayCurrency,
                                        "s2" to bundleCase.currentBundleGetCurrency))
                            })
                        }
                    } else {
                        bundleCase.setCurrentBundle(Pair(it.second, it.first), bundleCase.currentBundlePayCurrency, bundleCase.currentBundleGetCurrency)
                        loginWithBundle()
                    }
                }
        // Only user drags count; progress set in code is ignored. The amount is (progress + 1) ×
        // minimum, so with a minimum of 20, progress 4 gives 100.
        requireView().fbsSeekBar
                .seekRx().filter { it.fromUser }
                .flatMap {
                    bundleCase.getBundleLimit(bundleCase.currentBundlePayCurrency)
                            .map { limit -> (it.progress + 1) * limit.min.toInt() }
                }
                .doOnSubscribe { disposer.disposeOnDestroy(it) }
                .map { it.toString() }
                .subscribe { setAmount(it) }
        // Each preset button's text is "amount CURRENCY" (set at 233). A tap copies the number
        // into the amount and moves the seek bar to match.
        Observable.merge(requireView().fbsPop1.clickRx(), requireView().fbsPop2.clickRx(),
                requireView().fbsPop3.clickRx(), requireView().fbsPop4.clickRx())
                .map { it.text }
                .flatMap { price -> bundleCase.getBundleLimit(bundleCase.currentBundlePayCurrency).map { Pair(price, it.min.toInt()) } }
                .doOnSubscribe { disposer.disposeOnDestroy(it) }
                .subscribe {
                    val amount = it.first.split(" ").first()
                    setAmount(amount)
                    requireView().fbsSeekBar.progress = convertAmountToProgress(amount, it.second)
                }
        requireView().fbsLeftCurrency.onClick {
            val fragment = BundleCurrencyBottomSheetDialog().apply {
                // The dialog gets the fiat to filter by, which is the pay currency when buying.
                // The selection becomes the new left currency, and the other side stays as it is.
                arguments = bundleOf("isBuy" to isBuyType, "fiatFilter" to if (isBuyType) bundleCase.currentBundlePayCurrency else bundleCase.currentBundleGetCurrency)
                setCurrencySelected {
                    if (isBuyType) {
                        bind(it, bundleCase.currentBundlePayCurrency)
                    } else {
                        bind(it, bundleCase.currentBundleGetCurrency)
                    }
                }
            }
            fragment.show(childFragmentManager, "")
        }
        requireView().fbsRightCurrency.onClick {
            val fragment = BundleCurrencyBottomSheetDialog().apply {
                // The selection becomes the new right currency, and the left side keeps its
                // current currency.
                arguments = bundleOf("currKey" to if (isBuyType) bundleCase.currentBundleGetCurrency else bundleCase.currentBundlePayCurrency,
                        "isBuy" to isBuyType)
                setCurrencySelected {
                    if (isBuyType) {
                        bind(bundleCase.currentBundleGetCurrency, it)
                    } else {
                        bind(bundleCase.currentBundlePayCurrency, it)
                    }
                }
            }
            fragment.show(childFragmentManager, "")
        }
        // Each emission restarts the refresh countdown with the two values it carries.
        bundleCase.getRefreshTime()
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { disposer.disposeOnDestroy(it) }
                .subscribe {
                    requireView().fbsTimer.run(it.first, it.second)
                }
        // Only the first commission value is used. It is wired to the info icon inside the timer,
        // which opens the how-to screen with that fee.
        bundleCase.getBundleCommission()
                .take(1)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { disposer.disposeOnDestroy(it) }
                .subscribe { fee ->
                    requireView().fbsTimer.findViewById<ImageView>(R.id.hiw).onClick {
                        startActivity(Intent(requireContext(), BundleHowToActivity::class.java).apply {
                            flags = 0
                            putExtras(bundleOf("EXTRA_COMMISSION" to fee))
                        })
                    }
                }
        // Restores the last pair saved for this mode only if the configuration still has profiles
        // for both codes. Otherwise it falls back to the default pair, passed in left/right order
        // for the mode.
        val pref = SharedPrefs.getTradePairPref(context, isBuyType)
        if (pref != null && configurationProvider.getCurrencyProfileByCode(pref.leftCurrency) != null
                && configurationProvider.getCurrencyProfileByCode(pref.rightCurrency) != null) {
            bind(pref.leftCurrency, pref.rightCurrency)
        } else {
            bundleCase.setDefaultBundlePair()
            if (isBuyType) {
                bind(bundleCase.currentBundleGetCurrency, bundleCase.currentBundlePayCurrency)
            } else {
                bind(bundleCase.currentBundlePayCurrency, bundleCase.currentBundleGetCurrency)
            }
        }
        // Resumes a bundle picked before login. The extra is reset to false at once, so the trade
        // screen is not opened again when the view is recreated.
        if (requireActivity().intent.getBooleanExtra("withBundles", false) && !bundleCase.bundleDropped) {
            val bundleP = bundleCase.getCurrentBundle()
            if (bundleP != null) {
                requireActivity().intent.putExtra("withBundles", false)
                // Checks the crypto side of the current pair, which is the get currency when
                // buying and the pay currency when selling.
                if (configurationProvider.getCurrencyProfileByCode(if (isBuyType) bundleCase.currentBundleGetCurrency else bundleCase.currentBundlePayCurrency) != null) {
                    if (isBuyType) {
                        startActivity(Intent(requireContext(), BundleTradeActivity::class.java).apply {
                            flags = 0
                            putExtras(bundleOf("bundle" to Pair(bundleP.second, bundleP.first), "s1" to bundleCase.currentBundlePayCurrency,
                                    "s2" to bundleCase.currentBundleGetCurrency, "withBundles" to true))
                        })
                    } else {
                        startActivity(Intent(requireContext(), BundleSellTradeActivity::class.java).apply {
                            flags = 0
                            putExtras(bundleOf("bundle" to Pair(bundleP.second, bundleP.first), "s1" to bundleCase.currentBundlePayCurrency,
                                    "s2" to bundleCase.currentBundleGetCurrency, "withBundles" to true))
                        })
                    }
                } else {
                    Logr.e("Unavailable bundle pair")
                }
            }
        }
    }

    /**
     * Both branches give the same result: right is pay and left is get when buying, and the
     * reverse when selling. Code that reads the current pay and get currencies after this call
     * depends on that mapping.
     */
    fun bind(leftCurr: String, rightCurr: String) {
        val isLeftTitleFiat = sharedSessionDataStorage.configurationProvider
                .getCurrencyProfileByCode(leftCurr).fiat
        requireView().fbsLeftCurrency.set(if (isLeftTitleFiat) leftCurr else findCurrencyProfile(leftCurr).fullName, findCurrencyProfile(leftCurr),
                valueString(if (isBuyType) R.string.all_buy else R.string.all_sell))
        requireView().fbsRightCurrency.set(rightCurr, findCurrencyProfile(rightCurr),
                valueString(if (isBuyType) R.string.with else R.string.get))
        if (isBuyType) {
            bundleCase.currentBundlePayCurrency = rightCurr
            bundleCase.currentBundleGetCurrency = leftCurr
        } else {
            bundleCase.currentBundlePayCurrency = leftCurr
            bundleCase.currentBundleGetCurrency = rightCurr
        }
        // Saved per mode, which lets buy and sell each restore their own last pair.
        SharedPrefs.saveTradePairPref(context, TradePair(leftCurr, rightCurr), isBuyType)
        // Drops the previous pair's bundle stream so its late emissions cannot overwrite buttons
        // for the new pair.
        screenBundleAliveSubscription.clear()
        // The stream is keyed "LEFT:RIGHT", and the flag is true in sell mode.
        val bundles = bundleCase.getBundles("$leftCurr:$rightCurr", !isBuyType)
        // These flags are fresh for each bind, so the popular amount and the seek bar range are
        // applied once per pair. Later emissions only relabel the buttons.
        var popularSet = AtomicBoolean(false)
        var progressSet = AtomicBoolean(false)
        screenBundleAliveSubscription.add(bundles
                .doOnNext {
                    // There are exactly four preset buttons, so a list with a fifth entry throws
                    // inside the stream.
                    it.forEachIndexed { index, bundleSeekPrice ->
                        val button = when (index) {
                            0 -> requireView().fbsPop1
                            1 -> requireView().fbsPop2
                            2 -> requireView().fbsPop3
                            3 -> requireView().fbsPop4
                            else -> throw IllegalStateException("Illegal bundle index")
                        }
                        if (index == bundleCase.getPopularBundlePosition() && popularSet.compareAndSet(false, true)) {
                            setAmount(bundleCase.trimUselessZeros(bundleSeekPrice.key))
                        }
                        button.text = "${bundleCase.trimUselessZeros(bundleSeekPrice.key)} ${bundleCase.currentBundlePayCurrency}"
                    }
                }
                .flatMap { bundleCase.getBundleLimit(bundleCase.currentBundlePayCurrency) }
                .doOnSubscribe { disposer.disposeOnDestroy(it) }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // The range is set once, from the first non-null limit.
                    if (it != null && progressSet.compareAndSet(false, true)) {
                        // number of progress steps
                        val maxProgress = ((it.max - it.min) / it.min).toInt()
                        requireView().fbsSeekBar.max = maxProgress
                        // Aligns the thumb with the amount already shown, for example the popular
                        // amount set at 231.
                        requireView().fbsSeekBar.progress = convertAmountToProgress(requireView().fbsAmount.text.split(" ").first(), it.min.toInt())
                    }
                })

    }

    /**
     * Adds the login screen over the activity's container and puts it on the back stack, so Back
     * returns here. It tells the login screen whether this is a sale.
     */
    private fun loginWithBundle() {
        activity!!.supportFragmentManager.transaction {
            add(R.id.baseFragmentContainer, LoginWithBundlesFragment().apply {
                arguments = bundleOf("isSell" to !isBuyType)
            })
            addToBackStack("loginFromBundleSeekbarFragment")
        }
    }

    /**
     * Integer division, so the remainder is dropped: "100" with a minimum of 20 gives 4, and "110"
     * also gives 4. Text that is not a whole number makes toInt throw, and a minimum of 0 throws
     * ArithmeticException.
     */
    private fun convertAmountToProgress(amount: CharSequence, minLimit: Int): Int {
        return amount.toString().toInt() / minLimit - 1
    }

    /**
     * The pay currency is appended after a space as a smaller, top-aligned superscript. Other code
     * splits on that space to get the number back out.
     */
    private fun setAmount(amount: String) {
        val amountCurrValue = " ${bundleCase.currentBundlePayCurrency}"
        val spanAmountCurrValue = SpannableString(amountCurrValue)
        spanAmountCurrValue.setSpan(TopAlignSuperscriptSpan(0.3f), 0, amountCurrValue.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        val builder = SpannableStringBuilder(amount)
                .append(spanAmountCurrValue)
        requireView().fbsAmount.text = builder
    }
}
