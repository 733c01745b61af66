/*
 * A variant of the check screen with its own initial layout. Its back button uses the activity's
 * back handling, and its title is passcode_enter.
 */
package io.cex.cex.ui.profile.login.passcode

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.mcxiaoke.koi.ext.onClick
import io.cex.cex.R
import io.cex.cex.ui.utils.valueString
import io.cex.cex.ui.utils.visible

class CheckPassCodeInitialFragment : CheckPassCodeFragment() {
    /**
     * Overriding onCreateView replaces the layout given to BaseFragment with the initial variant.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? = inflater.inflate(R.layout.fragment_base_pass_code_initial, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<View>(R.id.toolbarBackButton).visible(true)
        requireView().findViewById<View>(R.id.toolbarBackButton).onClick {
            activity!!.onBackPressed()
        }
        // This is set after super, so it overwrites the check_passcode title set by the parent.
        requireView().findViewById<TextView>(R.id.tvTitle).text = R.string.passcode_enter.valueString()
    }
}
