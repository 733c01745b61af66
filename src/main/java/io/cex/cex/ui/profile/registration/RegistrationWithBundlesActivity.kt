/*
 * Runs the normal registration activity and additionally places a BundleBasketFragment in
 * flBundleBasketContainer. The fragment receives the launching intent's isSell extra, which
 * defaults to false when absent. The replace runs on every onCreate, after super has set up the
 * activity.
 */
package io.cex.cex.ui.profile.registration

import android.os.Bundle
import androidx.core.os.bundleOf
import io.cex.cex.R
import io.cex.cex.ui.bundles.BundleBasketFragment
import io.cex.cex.ui.utils.transaction

class RegistrationWithBundlesActivity : RegistrationActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        supportFragmentManager.transaction {
            val fragment = BundleBasketFragment().apply {
                arguments = bundleOf("isSell" to intent.getBooleanExtra("isSell", false))
            }
            replace(R.id.flBundleBasketContainer, fragment)
        }
    }
}
