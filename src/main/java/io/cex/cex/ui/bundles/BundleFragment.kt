package io.cex.cex.ui.bundles

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.Button
import android.widget.ImageView
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.mcxiaoke.koi.ext.dpToPx
import com.mcxiaoke.koi.ext.onClick
import io.cex.cex.R
import io.cex.cex.app.App
import io.cex.cex.app.utils.SharedPrefs
import io.cex.cex.controllers.IConfigurationProvider
import io.cex.cex.findCurrencyProfile
import io.cex.cex.logs.Logr
import io.cex.cex.preferences.TradePair
import io.cex.cex.ui.BaseFragment
import io.cex.cex.ui.alerts.OnSnapPositionChangeListener
import io.cex.cex.ui.alerts.SnapOnScrollListener
import io.cex.cex.ui.finance.convert.CoinTextView
import io.cex.cex.ui.profile.login.LoginWithBundlesFragment
import io.cex.cex.ui.utils.SpacesItemDecoration
import io.cex.cex.ui.utils.transaction
import io.cex.cex.ui.utils.valueString
import io.cex.cex.ui.views.clickRx
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import kotlinx.android.extensions.CacheImplementation
import kotlinx.android.extensions.ContainerOptions
import java.util.concurrent.TimeUnit
import javax.inject.Inject

/**
 * The Kotlin Android Extensions view cache is turned off for this fragment, so every view is
 * looked up with findViewById each time it is used.
 */
@ContainerOptions(CacheImplementation.NO_CACHE)
class BundleFragment : BaseFragment(R.layout.fragment_bundle) {

    /**
     * The bundle case keeps the current pay and get currencies and the pending bundle.
     * setCurrentBundle stores the bundle before login, and it is read back as currentBundle when
     * the screen reopens with the "withBundles" extra. Which instance is injected depends on the
     * buy or sell component chosen in onViewCreated.
     */
    @Inject
    lateinit var bundleCase: BundleCase

    // Once disposed, a fresh container is handed out instead of the stored one
    private val screenBundleAliveCompositeSubscription = CompositeDisposable()
        get() {
            if (field.isDisposed) return CompositeDisposable()
            return field
        }

    /**
     * This flag decides how the left and right pickers map onto the pay and get currencies. It
     * also picks the adapter argument and which trade activity is launched.
     */
    private var isBuyType: Boolean = true

    override fun onViewCreated(view: View, savedInstanceState: android.os.Bundle?) {
        // If the "isBuyType" argument is missing, the screen opens in buy mode.
        isBuyType = arguments?.getBoolean("isBuyType", true) ?: true
        // Injection runs first because bundleCase and configurationProvider are used throughout
        // the rest of this method. The buy and sell components may provide different BundleCase
        // instances.
        if (isBuyType) {
            App.getBundleBuyComponent().inject(this)
        } else {
            App.getBundleSellComponent().inject(this)
        }

        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<RecyclerView>(R.id.rvBundles).apply {
            // A GridLayoutManager with a span count of 1 and horizontal orientation lays the
            // bundles out as a single scrolling row.
            layoutManager = GridLayoutManager(context, 1, RecyclerView.HORIZONTAL, false)
            addItemDecoration(SpacesItemDecoration(8.dpToPx(), 1))
        }
        // PagerSnapHelper settles the row on one item at a time. The scroll listener added below
        // turns each snapped position into a selection.
        val gravitySnapHelper = PagerSnapHelper()
        gravitySnapHelper.attachToRecyclerView(requireView().findViewById(R.id.rvBundles))

        // Authorization is read once here. The click handler below uses this captured value for as
        // long as the view exists.
        val isAuthorized = credentialStorage.isAuthorized()

        if (!isBuyType) {
            requireView().findViewById<Button>(R.id.actionButton)
                .setBackgroundResource(R.drawable.selector_btn_bg_mb1_5_wtf)
            requireView().findViewById<Button>(R.id.actionButton)
                .setText(R.string.bundle_get_now)
        }

        // throttleFirst drops further taps for two seconds after one is handled, so a quick double
        // tap cannot start two trade screens or two login transactions.
        requireView().findViewById<Button>(R.id.actionButton)
                .clickRx()
                .throttleFirst(2, TimeUnit.SECONDS)
                .doOnSubscribe { disposer.disposeOnDestroy(it) }
                .subscribe {

                    // The adapter's selected position is read at tap time. Nothing happens unless
                    // it falls inside the current list.
                    val position = adapter.selectedBundle

                    if (position < adapter.list.size) {
                        analytic.logPopularBundle(
                                position.toString(),
                                "${bundleCase.currentBundlePayCurrency}:${bundleCase.currentBundleGetCurrency}")
                        // The last position holds the custom bundle whose amounts the user types.
                        // If its holder is not laid out, findViewHolderForLayoutPosition gives
                        // null and the tap is ignored.
                        if (position == adapter.itemCount - 1) {
                            val viewHolder = requireView().findViewById<RecyclerView>(R.id.rvBundles).findViewHolderForLayoutPosition(adapter.itemCount - 1)
                            if (viewHolder is CustomBundleHolder) {
                                val leftCur = viewHolder.currency1.text.toString()
                                val rightCur = viewHolder.currency2.text.toString()
                                analytic.logManualBundleAmount(leftCur, bundleCase.currentBundlePayCurrency)
                                if (!isAuthorized) {
                                    bundleCase.setCurrentBundle(Pair(leftCur, rightCur), bundleCase.currentBundlePayCurrency, bundleCase.currentBundleGetCurrency)
                                    loginWithBundle()
                                } else if (isBuyType) {
                                    val bundle = bundleOf("bundle" to Pair(rightCur, leftCur), "s1" to bundleCase.currentBundlePayCurrency, "s2" to bundleCase.currentBundleGetCurrency)
                                    startActivity(Intent(requireContext(), BundleTradeActivity::class.java).apply {
                                        flags = 0
                                        putExtras(bundle)
                                    })
                                } else {
                                    val bundle = bundleOf("bundle" to Pair(rightCur, leftCur), "s1" to bundleCase.currentBundlePayCurrency, "s2" to bundleCase.currentBundleGetCurrency)
                                    startActivity(Intent(requireContext(), BundleSellTradeActivity::class.java).apply {
                                        flags = 0
                                        putExtras(bundle)
                                    })
                                }
                            }
                        } else {
                            // A preset bundle is an entry whose Double value becomes text; for
                            // example, 0.5 gives "0.5". Before login the pair is stored as (key,
                            // value), while the trade extra uses (value, key).
                            val bundles = adapter.list[position]
                            if (!isAuthorized) {
                                bundleCase.setCurrentBundle(Pair(bundles.key, bundles.value.toDouble().toString()), bundleCase.currentBundlePayCurrency, bundleCase.currentBundleGetCurrency)
                                loginWithBundle()
                            } else if (isBuyType) {
                                val bundleTrade = bundleOf("bundle" to Pair(bundles.value.toDouble().toString(), bundles.key), "s1" to bundleCase.currentBundlePayCurrency, "s2" to bundleCase.currentBundleGetCurrency)
                                startActivity(Intent(requireContext(), BundleTradeActivity::class.java).apply {
                                    flags = 0
                                    putExtras(bundleTrade)
                                })
                            } else {
                                val bundleTradeSell = bundleOf("bundle" to Pair(bundles.value.toDouble().toString(), bundles.key), "s1" to bundleCase.currentBundlePayCurrency, "s2" to bundleCase.currentBundleGetCurrency)
                                startActivity(Intent(requireContext(), BundleSellTradeActivity::class.java).apply {
                                    flags = 0
                                    putExtras(bundleTradeSell)
                                })
                            }
                        }
                    }
                }

        // The adapter is created after the click subscription, but the handler only reads it when
        // tapped, which is after this line has run. bind, which needs the adapter, is first called
        // further below.
        adapter = BundleAdapter(if (isBuyType) 42 else 43)
        requireView().findViewById<RecyclerView>(R.id.rvBundles).adapter = adapter

        requireView().findViewById<RecyclerView>(R.id.rvBundles).addOnScrollListener(SnapOnScrollListener(gravitySnapHelper, onSnapPositionChangeListener = object : OnSnapPositionChangeListener {
            override fun onSnapPositionChange(position: Int) {
                val layoutManager = requireView().findViewById<RecyclerView>(R.id.rvBundles).layoutManager
                // A view that is already selected is skipped, so snapping back onto the current
                // item does not select it again.
                layoutManager?.findViewByPosition(position)?.takeIf { !it.isSelected }?.let {
                    adapter.selectBundleView(it, position)
                }
            }
        }))

        requireView().findViewById<View>(R.id.leftCurrency).onClick {
            val bottomSheetDialog = BundleCurrencyBottomSheetDialog().apply {
                // In buy mode the left picker is filtered by the pay currency, and in sell mode by
                // the get currency. Either way the filter is the currency shown on the right, and
                // the choice is passed to bind with that right currency kept.
                if (isBuyType) arguments = bundleOf("isBuy" to true,
                        "fiatFilter" to this@BundleFragment.bundleCase.currentBundlePayCurrency)
                else arguments = bundleOf("isBuy" to false,
                        "fiatFilter" to this@BundleFragment.bundleCase.currentBundleGetCurrency)
                currencySelected = { leftCurr: String ->
                    if (isBuyType) bind(leftCurr, bundleCase.currentBundlePayCurrency)
                    else bind(leftCurr, bundleCase.currentBundleGetCurrency)
                }
            }
            bottomSheetDialog.show(childFragmentManager, "")
        }

        requireView().findViewById<View>(R.id.rightCurrency).onClick {
            val bottomSheetDialog2 = BundleCurrencyBottomSheetDialog().apply {
                // The right picker receives the currency currently shown on the left as "currKey".
                // The choice replaces only the right side in bind.
                if (isBuyType) arguments = bundleOf("currKey" to this@BundleFragment.bundleCase.currentBundleGetCurrency, "isBuy" to true)
                else arguments = bundleOf("currKey" to this@BundleFragment.bundleCase.currentBundlePayCurrency, "isBuy" to false)
                currencySelected = { rightCurr: String ->
                    if (isBuyType) bind(bundleCase.currentBundleGetCurrency, rightCurr)
                    else bind(bundleCase.currentBundlePayCurrency, rightCurr)
                }
            }
            bottomSheetDialog2.show(childFragmentManager, "")
        }

        bundleCase.refreshTime
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { disposer.disposeOnDestroy(it) }
                .subscribe {
                    // Each refreshTime emission is a pair whose two parts are passed straight to
                    // the timer view.
                    requireView().findViewById<BundleTimerView>(R.id.timerView).run(it.first, it.second)
                }

        // take(1) binds only the first commission value to the help icon. Later commission changes
        // do not reach BundleHowToActivity.
        bundleCase.bundleCommission
                .take(1)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { disposer.disposeOnDestroy(it) }
                .subscribe { fee ->
                    requireView().findViewById<BundleTimerView>(R.id.timerView).findViewById<ImageView>(R.id.hiw).onClick {
                        startActivity(Intent(requireContext(), BundleHowToActivity::class.java).apply {
                            flags = 0
                            putExtras(bundleOf("EXTRA_COMMISSION" to fee))
                        })
                    }
                }

        // The last pair saved by bind is restored only when the configuration has profiles for
        // both codes. Otherwise the case resets to its default pair, and bind gets the currencies
        // in the order that matches the current direction.
        val lastSelectedPair = SharedPrefs.getTradePairPref(context, isBuyType)
        if (lastSelectedPair != null && configurationProvider.getCurrencyProfileByCode(lastSelectedPair.leftCurrency) != null &&
                configurationProvider.getCurrencyProfileByCode(lastSelectedPair.rightCurrency) != null) {
            bind(lastSelectedPair.leftCurrency, lastSelectedPair.rightCurrency)
        } else {
            bundleCase.setDefaultBundlePair()
            if (isBuyType) {
                bind(bundleCase.currentBundleGetCurrency, bundleCase.currentBundlePayCurrency)
            } else {
                bind(bundleCase.currentBundlePayCurrency, bundleCase.currentBundleGetCurrency)
            }
        }

        // This branch handles the return from the login flow. Removing the extra stops later view
        // creations from launching the trade again. The extra stays in place if no bundle was
        // saved.
        if (requireActivity().intent.getBooleanExtra("withBundles", false) && !bundleCase.bundleDropped) {
            bundleCase.currentBundle?.let {
                requireActivity().intent.removeExtra("withBundles")
                // The check is on the get currency in buy mode and the pay currency in sell mode.
                // If that currency has no profile, the pending bundle is only logged and no trade
                // starts.
                if (configurationProvider.getCurrencyProfileByCode(if (isBuyType) bundleCase.currentBundleGetCurrency else bundleCase.currentBundlePayCurrency) != null) {
                    if (isBuyType) {
                        val bundleSell = bundleOf("bundle" to Pair(it.second, it.first), "s1" to bundleCase.currentBundlePayCurrency, "s2" to bundleCase.currentBundleGetCurrency, "withBundles" to true)
                        startActivity(Intent(requireContext(), BundleTradeActivity::class.java).apply {
                            flags = 0
                            putExtras(bundleSell)
                        })
                    } else {
                        val bundleSell = bundleOf("bundle" to Pair(it.second, it.first), "s1" to bundleCase.currentBundlePayCurrency, "s2" to bundleCase.currentBundleGetCurrency, "withBundles" to true)
                        startActivity(Intent(requireContext(), BundleSellTradeActivity::class.java).apply {
                            flags = 0
                            putExtras(bundleSell)
                        })
                    }
                } else {
                    Logr.e("Unavailable bundle pair")
                }
            }
        }
    }

    /**
     * bind shows the pair, maps the sides to pay and get, saves the pair and reloads the bundles.
     * For example, in buy mode bind("BTC", "USD") sets get to BTC and pay to USD, then requests
     * "BTC:USD" with false. In sell mode the same call sets pay to BTC and get to USD, then
     * requests with true.
     */
    fun bind(leftCurr: String, rightCurr: String) {
        requireView().findViewById<CoinTextView>(R.id.leftCurrency).set(leftCurr, findCurrencyProfile(leftCurr), valueString(if (isBuyType) R.string.all_buy else R.string.all_sell))
        requireView().findViewById<CoinTextView>(R.id.rightCurrency).set(rightCurr, findCurrencyProfile(rightCurr), getString(if (isBuyType) R.string.with else R.string.get))

        if (isBuyType) {
            bundleCase.currentBundlePayCurrency = rightCurr
            bundleCase.currentBundleGetCurrency = leftCurr
        } else {
            bundleCase.currentBundlePayCurrency = leftCurr
            bundleCase.currentBundleGetCurrency = rightCurr
        }

        SharedPrefs.saveTradePairPref(context, TradePair(leftCurr, rightCurr), isBuyType)

        // Clearing disposes the previous pair's bundle and balance subscriptions, so late
        // emissions cannot overwrite the new list. The list is emptied at once so old bundles are
        // not shown while the new ones load.
        screenBundleAliveCompositeSubscription.clear()
        adapter.list.clear()
        adapter.notifyDataSetChanged()

        // These locals belong to a single bind call. Every new pair therefore scrolls to its
        // popular bundle once and keeps its own balance subscription.
        var firstScroll = true
        var balanceSubscription: Disposable? = null
        val disposable = bundleCase.getBundles("$leftCurr:$rightCurr", !isBuyType)
                .doOnSubscribe { disposer.disposeOnDestroy(it) }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { bundles ->
                    if (isBuyType) adapter.currencyPair = Pair(leftCurr, rightCurr)
                    else adapter.currencyPair = Pair(rightCurr, leftCurr)

                    // Every emission replaces the adapter's list as a whole.
                    adapter.list = bundles as ArrayList<MutableMap.MutableEntry<String, Double>>

                    if (firstScroll && bundles.isNotEmpty()) {
                        firstScroll = false
                        val layoutManager = requireView().findViewById<RecyclerView>(R.id.rvBundles).layoutManager!!
                        layoutManager.scrollToPosition(adapter.popularBundle)

                        // Selection is posted after scrollToPosition so that findViewByPosition
                        // runs once the row has laid out the scrolled-to item. The isAdded check
                        // skips it if the fragment is no longer added by then.
                        Handler().postDelayed({
                            if (isAdded) {
                                val layoutManager1 = requireView().findViewById<RecyclerView>(R.id.rvBundles).layoutManager!!
                                adapter.selectBundleView(layoutManager1.findViewByPosition(adapter.popularBundle), adapter.popularBundle)
                            }
                        }, 1L)
                    }

                    // The balance subscription from the previous bundles emission is replaced; the
                    // new one is added to the same container, so the next bind clears it too.
                    balanceSubscription?.let { screenBundleAliveCompositeSubscription.remove(it) }
                    // Each balance update refreshes only the custom bundle in the last position.
                    // If that item is not laid out, nothing is updated.
                    val subscription = sharedSessionDataStorage.balanceProvider.balanceObservable
                            .doOnSubscribe { disposer.disposeOnDestroy(it) }
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe { _ ->
                                // Balance of the currency being paid with
                                val currency = if (isBuyType) rightCurr else leftCurr

                                val layoutManager = requireView().findViewById<RecyclerView>(R.id.rvBundles).layoutManager!!
                                val viewHolder = layoutManager.findViewByPosition(adapter.list.size - 1)?.let {
                                    requireView().findViewById<RecyclerView>(R.id.rvBundles).findContainingViewHolder(it)
                                }
                                if (viewHolder is CustomBundleHolder) {
                                    viewHolder.setBalance("${sharedSessionDataStorage.balanceProvider.getBalance(currency)} $currency")
                                    viewHolder.validateSymbol(viewHolder.s1, viewHolder.s2, true, viewHolder.currency1.text.toString(), !isBuyType)
                                }
                            }

                    screenBundleAliveCompositeSubscription.add(subscription)
                    balanceSubscription = subscription
                }
        // The bundles subscription goes into the same container as the balance ones, so the next
        // bind cancels both. doOnSubscribe also registers it with the destroy-time disposer.
        screenBundleAliveCompositeSubscription.add(disposable)
    }

    /**
     * The login fragment is added on top of the base container and put on the back stack, so going
     * back returns to this screen. "isSell" is the inverse of the buy flag.
     */
    private fun loginWithBundle() {
        requireActivity().supportFragmentManager.transaction {
            add(R.id.baseFragmentContainer, LoginWithBundlesFragment().apply {
                arguments = Bundle().apply {
                    putBoolean("isSell", !isBuyType)
                }
            })
            addToBackStack("loginFromBundleFragment")
        }
    }

    /**
     * The configuration provider is used to check that a currency code has a profile before a
     * saved pair or pending bundle is used.
     */
    @Inject
    lateinit var configurationProvider: IConfigurationProvider

    /**
     * This adapter is assigned in onViewCreated before the first bind call. bind and the click
     * handler both need it to be set by then.
     */
    lateinit var adapter: BundleAdapter
}
