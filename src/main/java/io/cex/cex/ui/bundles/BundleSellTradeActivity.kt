/*
 * Sets up the bundle sell trade screen. It injects BundleCase, shows a toolbar with a working back
 * button and the sell title, and then cancels the bundle promotion held in shared session storage.
 */
package io.cex.cex.ui.bundles

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.mcxiaoke.koi.ext.onClick
import io.cex.cex.R
import io.cex.cex.app.App
import io.cex.cex.app.BaseActivity
import io.cex.cex.ui.utils.show
import javax.inject.Inject

class BundleSellTradeActivity : BaseActivity() {

    companion object {
        const val EXTRA_PAY_CURRENCY = "s1"
        const val EXTRA_GET_CURRENCY = "s2"
    }

    @Inject lateinit var bundleCase: BundleCase

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate here, so bundleCase is ready before any base-class
        // setup.
        App.bundleSellComponent.inject(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bundle_sell_trade)

        findViewById<ImageView>(R.id.toolbarBackButton).show(true)
        findViewById<ImageView>(R.id.toolbarBackButton).onClick {
            onBackPressed()
        }
        findViewById<View>(R.id.toolbar).findViewById<TextView>(R.id.tvTitle).setText(R.string.all_sell)

        // savedInstanceState is not checked, so the promotion is cancelled on every onCreate,
        // including when the activity is recreated.
        sharedSessionDataStorage.cancelPromoteBundle(this)
    }

}
