/*
 * Runs the 2FA verification activity with a BundleBasketFragment added to flBundleBasketContainer.
 * The fragment is given the intent's isSell extra, or false when it is missing. super.onCreate
 * comes first because the container must already exist in the activity's layout before the
 * replace.
 */
package io.cex.cex.ui.profile.registration

import android.os.Bundle
import androidx.core.os.bundleOf
import io.cex.cex.R
import io.cex.cex.ui.bundles.BundleBasketFragment
import io.cex.cex.ui.profile.login.Verify2FAActivity
import io.cex.cex.ui.utils.transaction

class Verify2FAWithBundleActivity : Verify2FAActivity() {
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
