/*
 * Holds one bundle button row and exposes its btnSymbol button to the adapter.
 */
package io.cex.cex.ui.bundles

import android.view.View
import android.widget.Button
import io.cex.cex.R
import io.cex.cex.ui.utils.Holder

class BundleMenuHolder(view: View,
                       val btnSymbol: Button = view.findViewById<View>(R.id.btnSymbol) as Button)
    : Holder<String>(view)
