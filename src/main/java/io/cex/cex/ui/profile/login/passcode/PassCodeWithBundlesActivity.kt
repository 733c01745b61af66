/*
 * Extends the passcode screen with a BundleBasketFragment placed in flBundleBasketContainer after
 * the parent's setup. The fragment receives the intent's isSell flag, which defaults to false when
 * absent, and isBundleFlow returns true.
 */
package io.cex.cex.ui.profile.login.passcode

import android.os.Bundle
import androidx.core.os.bundleOf
import io.cex.cex.R
import io.cex.cex.ui.bundles.BundleBasketFragment
import io.cex.cex.ui.utils.transaction

class PassCodeWithBundlesActivity : PassCodeActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        supportFragmentManager.transaction {
            replace(R.id.flBundleBasketContainer, BundleBasketFragment().apply {
                arguments = bundleOf("isSell" to intent.getBooleanExtra("isSell", false))
            })
        }
    }

    override fun isBundleFlow(): Boolean = true
}
