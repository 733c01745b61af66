/*
 * This verify-email activity variant also hosts a bundle basket and reports itself as the bundle
 * flow.
 */
package io.cex.cex.ui.profile.verification.email

import android.os.Bundle
import androidx.core.os.bundleOf
import io.cex.cex.R
import io.cex.cex.ui.bundles.BundleBasketFragment
import io.cex.cex.ui.utils.transaction

@Deprecated("nahui ono nado???")
open class VerifyEmailWithBundleActivity : VerifyEmailActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        supportFragmentManager.transaction {
            replace(R.id.flBundleBasketContainer, BundleBasketFragment().apply {
                // The basket gets the launching intent's isSell extra, which defaults to false
                // when the extra is absent.
                arguments = bundleOf("isSell" to intent.getBooleanExtra("isSell", false))
            })
        }
    }

    override fun isBundleFlow() = true
}
