/*
 * A holder for String items that adds nothing to its base class.
 */
package io.cex.cex.ui.bundles

import android.view.View
import io.cex.cex.ui.utils.Holder

class BundleTitleHolder(view: View) : Holder<String>(view) {

}
