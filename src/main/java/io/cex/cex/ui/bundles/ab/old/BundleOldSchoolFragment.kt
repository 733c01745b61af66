/*
 * Shows a two-column grid of preset bundle amounts for a currency pair and sends a tapped bundle
 * to a trade screen, an amount-entry screen or login. bind writes the chosen pair into the shared
 * BundleCase, saves it to prefs, empties the grid and reloads bundles from getBundles.
 * onViewCreated first picks the pair from saved prefs or from BundleCase's current currencies.
 * When the host activity carries "withBundles" and BundleCase still holds a bundle, the fragment
 * forwards once to a trade screen and removes the extra so a recreated view does not forward
 * again.
 */
package io.cex.cex.ui.bundles.ab.old

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.GridLayoutManager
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
import io.cex.cex.ui.profile.login.LoginWithBundlesFragment
import io.cex.cex.ui.utils.SpacesItemDecoration
import io.cex.cex.ui.utils.transaction
import io.cex.cex.ui.utils.valueString
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import kotlinx.android.synthetic.main.fragment_bundle_old_school.*
import javax.inject.Inject

@Suppress("UNCHECKED_CAST")
class BundleOldSchoolFragment : BaseFragment(R.layout.fragment_bundle_old_school) {

    @Inject
    lateinit var bundleCase: BundleCase

    @Inject
    lateinit var configurationProvider: IConfigurationProvider

    lateinit var adapter: OldSchoolBundleAdapter

    private var screenBundleAliveCompositeSubscription = CompositeDisposable()
    /**
     * While the stored composite is live it is returned; once disposed, each access yields a new
     * CompositeDisposable that is not stored.
     */
    private val currentSubscriptions get() = if (screenBundleAliveCompositeSubscription.isDisposed) CompositeDisposable() else screenBundleAliveCompositeSubscription

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Injection runs before anything below reads bundleCase or configurationProvider.
        App.getBundleBuyComponent().inject(this)
        super.onViewCreated(view, savedInstanceState)

        rvBundles.layoutManager = GridLayoutManager(context, 2, GridLayoutManager.VERTICAL, false)
        // Converts 10dp to pixels for the grid gaps; at density 2.0 this gives 20px.
        val spanDp = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10f, activity!!.resources.displayMetrics)
        rvBundles.addItemDecoration(SpacesItemDecoration(spanDp.toInt(), 2))

        // Read once here, so every click handler below uses this value even if login state changes
        // later.
        val isAuthorized = credentialStorage.isAuthorized()

        leftCurrency.onClick {
            BundleCurrencyBottomSheetDialog().apply {
                // The left picker is filtered by the current pay currency, and a pick replaces
                // only the left side of the pair.
                arguments = bundleOf("isBuy" to this@BundleOldSchoolFragment.isBuyType, "fiatFilter" to bundleCase.currentBundlePayCurrency)
                setCurrencySelected { bind(it, bundleCase.currentBundlePayCurrency) }
                show(this@BundleOldSchoolFragment.childFragmentManager, "")
            }
        }
        rightCurrency.onClick {
            BundleCurrencyBottomSheetDialog().apply {
                arguments = bundleOf("currKey" to bundleCase.currentBundleGetCurrency, "isBuy" to this@BundleOldSchoolFragment.isBuyType)
                setCurrencySelected { bind(bundleCase.currentBundleGetCurrency, it) }
                show(this@BundleOldSchoolFragment.childFragmentManager, "")
            }
        }

        // The last position is always the custom-amount tile. With 5 items, position 4 opens
        // RandomBundleAmountActivity and positions 0 to 3 open a trade or login.
        adapter = OldSchoolBundleAdapter { pos ->
            when (pos) {
                adapter.list.size - 1 -> {
                    val intent = Intent(activity, RandomBundleAmountActivity::class.java)
                    intent.putExtra("bundle", Pair(adapter.list[pos].value.toString(), adapter.list[pos].key))
                    intent.putExtra("s1", bundleCase.currentBundleGetCurrency)
                    intent.putExtra("s2", bundleCase.currentBundlePayCurrency)
                    intent.putExtra("unauth", isAuthorized)
                    startActivityForResult(intent, REQUEST_RANDOM_BUNDLE_AMOUNTS)
                }
                else -> {
                    if (!isAuthorized) {
                        // Without authorization the tapped bundle is stored in BundleCase as (key,
                        // value) and the login overlay opens instead of the trade screen.
                        bundleCase.setCurrentBundle(Pair(adapter.list[pos].key, adapter.list[pos].value.toString()), bundleCase.currentBundlePayCurrency, bundleCase.currentBundleGetCurrency)
                        loginWithBundle()
                        return@OldSchoolBundleAdapter
                    }

                    val intent = Intent(activity, BundleTradeActivity::class.java)
                    // Trade screens receive the bundle as (value, key), the reverse of what
                    // BundleCase stores.
                    intent.putExtra("bundle", Pair(adapter.list[pos].value.toString(), adapter.list[pos].key))
                    intent.putExtra("s1", bundleCase.currentBundlePayCurrency)
                    intent.putExtra("s2", bundleCase.currentBundleGetCurrency)
                    startActivity(intent)
                }
            }
        }
        rvBundles.adapter = adapter

        // Each emitted pair drives timerView, and the subscription is disposed with the view
        // through disposer.
        bundleCase.refreshTime
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe(disposer::disposeOnDestroy)
            .subscribe { pair -> timerView.run(pair.first, pair.second) }
        // take(1) means only the first commission value is wired to the how-to icon and passed on
        // as EXTRA_COMMISSION.
        bundleCase.bundleCommission.take(1)
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe(disposer::disposeOnDestroy)
            .subscribe { s ->
                timerView.findViewById<ImageView>(R.id.hiw).onClick {
                    val intent = Intent(activity, BundleHowToActivity::class.java)
                    intent.putExtra("EXTRA_COMMISSION", s)
                    startActivity(intent)
                }
            }

        // The saved pair is used only if both currencies still have profiles. Otherwise the
        // fallback passes get then pay, which matches the left/right order bind expects in buy
        // mode.
        val pair = SharedPrefs.getTradePairPref(requireContext())
        if (pair != null && configurationProvider.getCurrencyProfileByCode(pair.leftCurrency) != null && configurationProvider.getCurrencyProfileByCode(pair.rightCurrency) != null)
            bind(pair.leftCurrency, pair.rightCurrency)
        else
            bind(bundleCase.currentBundleGetCurrency, bundleCase.currentBundlePayCurrency)

        // bundleDropped blocks the forward even when the extra is present.
        if (requireActivity().intent.getBooleanExtra("withBundles", false) && !bundleCase.bundleDropped) {
            bundleCase.currentBundle?.let {
                requireActivity().intent.removeExtra("withBundles")

                // check if we have some currencies
                if (configurationProvider.getCurrencyProfileByCode(if (isBuyType) bundleCase.currentBundleGetCurrency else bundleCase.currentBundlePayCurrency) == null) {
                    // The extra has already been removed, so a missing currency skips the forward
                    // for good.
                    Logr.e("Unavailable bundle pair")
                    return@let
                }

                if (isBuyType) {
                    val intent = Intent(activity, BundleTradeActivity::class.java)
                    // currentBundle holds (key, value), so it is swapped into the (value, key)
                    // order the trade screens read, matching grid taps.
                    intent.putExtra("bundle", Pair(it.second, it.first))
                    intent.putExtra("s1", bundleCase.currentBundlePayCurrency)
                    intent.putExtra("s2", bundleCase.currentBundleGetCurrency)
                    intent.putExtra("withBundles", true)
                    startActivity(intent)
                } else {
                    val intent = Intent(activity, BundleSellTradeActivity::class.java)
                    intent.putExtra("bundle", Pair(it.second, it.first))
                    intent.putExtra("s1", bundleCase.currentBundlePayCurrency)
                    intent.putExtra("s2", bundleCase.currentBundleGetCurrency)
                    intent.putExtra("withBundles", true)
                    startActivity(intent)
                }
            }
        }
    }

    /**
     * In buy mode left is the get currency and right is the pay currency; sell mode reverses this.
     * For example, bind("BTC", "USD") in buy mode sets get to BTC and pay to USD and requests
     * bundles for "BTC:USD". The left label shows the code for fiat and the full name otherwise.
     */
    private fun bind(leftCurr: String, rightCurr: String) {
        leftCurrency.set(
            coin = if (sharedSessionDataStorage.configurationProvider.getCurrencyProfileByCode(leftCurr).fiat) leftCurr else findCurrencyProfile(leftCurr).fullName,
            info = findCurrencyProfile(leftCurr),
            action = valueString(if (isBuyType) R.string.all_buy else R.string.all_sell))
        rightCurrency.set(
            coin = rightCurr,
            info = findCurrencyProfile(rightCurr),
            action = valueString(if (isBuyType) R.string.with else R.string.get))

        if (isBuyType) {
            bundleCase.currentBundlePayCurrency = rightCurr
            bundleCase.currentBundleGetCurrency = leftCurr
        } else {
            bundleCase.currentBundlePayCurrency = leftCurr
            bundleCase.currentBundleGetCurrency = rightCurr
        }

        SharedPrefs.saveTradePairPref(context, TradePair(leftCurr, rightCurr), isBuyType)

        // clear disposes the earlier bundle request, so a late response for the previous pair
        // cannot fill the grid after the switch.
        currentSubscriptions.clear()
        adapter.list.clear()
        adapter.notifyDataSetChanged()
        currentSubscriptions.add(
            bundleCase.getBundles("$leftCurr:$rightCurr", false)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposer::disposeOnDestroy)
                .subscribe({
                    Logr.d("New bundles $it")
                    it?.let {
                        // Sorts numerically by key: "100", "25", "50" becomes 25, 50, 100, whereas
                        // a string sort would put "100" first.
                        if (it.size > 1)
                            it.sortBy { it.key.toFloat() }

                        // currPair is set before the list so the adapter has the matching pair
                        // when the new items arrive.
                        adapter.currPair = Pair(leftCurr, rightCurr)
                        adapter.list = it
                    }
                }, {
                    Logr.e(it)
                })
        )
    }

    /**
     * Fixed at true, so every branch keyed on it takes the buy side.
     */
    val isBuyType = true

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only an OK result from the custom-amount screen leads to login. Other results and
        // request codes are ignored.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_RANDOM_BUNDLE_AMOUNTS) {
            loginWithBundle()
        }
    }

    private fun loginWithBundle() {
        // The login fragment is added over the container and put on the back stack, so Back
        // returns here. isSell is the negation of isBuyType.
        activity!!.supportFragmentManager.transaction {
            add(R.id.baseFragmentContainer, LoginWithBundlesFragment().apply { arguments = bundleOf("isSell" to !this@BundleOldSchoolFragment.isBuyType) })
            addToBackStack("loginFromBundleFragment")
        }
    }

    companion object {
        /**
         * Matches the request code passed to startActivityForResult for the custom-amount screen.
         */
        const val REQUEST_RANDOM_BUNDLE_AMOUNTS = 1
    }
}
