/*
 * Shows the basket summary for the bundle currently held by the injected BundleCase, in buy or
 * sell mode as set by the "isSell" argument. Once the view exists, the fragment injects from the
 * matching component, checks that a current bundle is set and initialises BundleBasketView with
 * it. It then subscribes to the refresh-time and current-bundles streams. Each bundles emission
 * recounts the amount and writes one formatted total into a text view.
 */
package io.cex.cex.ui.bundles

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import io.cex.cex.R
import io.cex.cex.app.App
import io.cex.cex.ui.BaseFragment
import io.cex.cex.ui.views.BundleBasketView
import javax.inject.Inject

class BundleBasketFragment : BaseFragment() {
    @Inject
    lateinit var bundleCase: BundleCase

    /**
     * Read from arguments on each onViewCreated. It picks both the injection component and which
     * text view recalcAmount fills.
     */
    private var isSell: Boolean = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: android.os.Bundle?): android.view.View? {
        return inflater.inflate(R.layout.fragment_bundle_basket, container, false)
    }

    override fun onViewCreated(view: android.view.View, savedInstanceState: android.os.Bundle?) {
        isSell = arguments?.getBoolean("isSell") ?: false
        // Injection must run before bundleCase is touched below, because the lateinit property is
        // unset until then.
        if (isSell)
            App.getBundleSellComponent().inject(this)
        else
            App.getBundleBuyComponent().inject(this)
        super.onViewCreated(view, savedInstanceState)

        // This guard lets the later `!!` uses of getCurrentBundle() rely on a non-null bundle.
        if (bundleCase.getCurrentBundle() == null)
            throw IllegalStateException("bundleCase currentBundle have to be preset")
        requireView().findViewById<BundleBasketView>(R.id.bundleBasket)
                .initView(bundleCase.getCurrentBundle()!!, bundleCase.getCurrentBundlePayCurrency(),
                        bundleCase.getCurrentBundleGetCurrency(), isSell)
        subscribeToModel()
    }

    private fun subscribeToModel() {
        // Each emitted pair is converted to two Longs and passed to the basket view's start.
        // Subscriptions are registered with disposer so they end when the fragment is destroyed.
        bundleCase.getRefreshTime().doOnSubscribe { disposer.disposeOnDestroy(it) }
                .subscribe {
                    requireView().findViewById<BundleBasketView>(R.id.bundleBasket)
                            .start(it.first.toLong(), it.second.toLong())
                }

        bundleCase.getCurrentBundles().doOnSubscribe { disposer.disposeOnDestroy(it) }
                .subscribe {
                    recalcAmount()
                }
    }

    /**
     * Both branches recount from the bundle's first value and format the result in the get
     * currency. Sell passes an extra true flag and writes to tvSecondSymbol. Buy writes to
     * tvFirstSymbol.
     */
    private fun recalcAmount() {
        if (isSell)
            bundleCase.recountAmount(bundleCase.getCurrentBundlePayCurrency(),
                    bundleCase.getCurrentBundleGetCurrency(), bundleCase.getCurrentBundle()!!.first.toDouble(), true, true)
                    .take(1)
                    .doOnSubscribe { disposer.disposeOnDestroy(it) }
                    .subscribe {
                        val totalString = bundleCase.formatBundleAmount(it, bundleCase.getCurrentBundleGetCurrency())
                        requireView().findViewById<TextView>(R.id.tvSecondSymbol).text = "$totalString ${bundleCase.getCurrentBundleGetCurrency()}"
                    }
        else
            bundleCase.recountAmount(bundleCase.getCurrentBundlePayCurrency(),
                    bundleCase.getCurrentBundleGetCurrency(), bundleCase.getCurrentBundle()!!.first.toDouble(), true)
                    .take(1)
                    .doOnSubscribe { disposer.disposeOnDestroy(it) }
                    .subscribe {
                        val amountString = bundleCase.formatBundleAmount(it, bundleCase.getCurrentBundleGetCurrency())
                        requireView().findViewById<TextView>(R.id.tvFirstSymbol).text = "$amountString ${bundleCase.getCurrentBundleGetCurrency()}"
                    }
    }

}
