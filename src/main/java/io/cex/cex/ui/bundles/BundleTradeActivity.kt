/*
 * A screen that hosts the bundle trade flow. It shows a toolbar with a back button and the buy
 * title. It builds a one-tab pager adapter on the computation scheduler and attaches it to the
 * view pager on the main thread. The subscription is disposed on destroy, and activity results are
 * passed on to the fragments and their child fragments.
 */
package io.cex.cex.ui.bundles

import android.content.Intent
import android.os.Bundle
import android.util.Pair
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.mcxiaoke.koi.ext.onClick
import io.cex.cex.R
import io.cex.cex.app.App
import io.cex.cex.app.BaseActivity
import io.cex.cex.ui.TabsPagerAdapter
import io.cex.cex.ui.utils.show
import io.cex.cex.ui.utils.valueString
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_bundle_trade.*
import javax.inject.Inject

class BundleTradeActivity : BaseActivity() {
    @Inject
    lateinit var bundleCase: BundleCase

    private var adapterDisposable: Disposable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate so bundleCase is already set when any base-class
        // setup runs.
        App.bundleBuyComponent.inject(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bundle_trade)

        val fixedSide = intent.getStringExtra(EXTRA_GET_CURRENCY)
        val withBundles = intent.getBooleanExtra("withBundles", false)

        toolbarBackButton.show(true)
        toolbarBackButton.onClick {
            onBackPressed()
        }
        toolbar.findViewById<TextView>(R.id.tvTitle).setText(R.string.all_buy)
        tlBundles.setupWithViewPager(vpBundles)
        // The tab strip is linked to the pager but hidden, as only one tab is added.
        tlBundles.show(false)

        adapterDisposable = Single
                .create<TabsPagerAdapter> { emitter ->

                    val items = listOf<Pair<String, Fragment>>(
                            Pair.create(R.string.bundle_store_cex.valueString(), BundleTradeFragment.getInstance(false))
                    )

                    emitter.onSuccess(TabsPagerAdapter(supportFragmentManager, items))
                }
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { it ->
                    with(vpBundles) {
                        offscreenPageLimit = 1
                        adapter = it
                    }
                }
    }

    override fun onDestroy() {
        // Disposing here drops the adapter emission if the activity is destroyed before it
        // arrives.
        adapterDisposable?.dispose()
        super.onDestroy()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results go down two levels, so fragments held by child fragment managers also get them;
        // fragments nested deeper are not reached.
        supportFragmentManager.fragments.forEach {
            it?.onActivityResult(requestCode, resultCode, data)
            it?.childFragmentManager?.fragments?.forEach {
                it?.onActivityResult(requestCode, resultCode, data)
            }
        }
    }

    companion object {
        /**
         * These are intent extra keys; only EXTRA_GET_CURRENCY is read in this class.
         */
        const val EXTRA_PAY_CURRENCY = "s1"
        const val EXTRA_GET_CURRENCY = "s2"
    }
}
