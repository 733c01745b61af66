/*
 * Adds a bundle basket panel to the inherited WPC screen, once the parent activity has set up its
 * layout.
 */
package io.cex.cex.ui.io.withdrawal.wpc

import android.os.Bundle
import androidx.core.os.bundleOf
import io.cex.cex.R
import io.cex.cex.ui.bundles.BundleBasketFragment
import io.cex.cex.ui.utils.transaction

class ProvideWpcForBundleActivity : ProvideWpcActivity() {

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    supportFragmentManager.transaction {
      replace(R.id.flBundleBasketContainer, BundleBasketFragment().apply {
        // A missing isSell extra defaults to false.
        arguments = bundleOf("isSell" to intent.getBooleanExtra("isSell", false))
      })
    }
  }
}
