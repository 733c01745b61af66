/*
 * Screen titled "Verification" whose button opens the exchange's verification page in a web view
 * and then calls the host activity's back action. It inflates its own layout and relies on
 * BaseRegistrationCardFragment for flow.
 */
package io.cex.cex.ui.card.manager.steps

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.mcxiaoke.koi.ext.onClick

import io.cex.cex.R
import io.cex.cex.ui.card.manager.BaseRegistrationCardFragment
import io.cex.cex.ui.utils.launchWebView

import kotlinx.android.synthetic.main.fragment_go_to_verification.*

@Deprecated(message = "redesign")
class GoToVerificationFragment : BaseRegistrationCardFragment() {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        flow.setTitle("Verification")

        // activity is force-unwrapped in both calls, so a click while the fragment is detached
        // throws.
        btnStartVerification.onClick {
            activity!!.launchWebView("https://exchange.example/verification")
            // Runs right after the web view is launched, so the back action is applied to the host
            // activity without waiting for the page.
            activity!!.onBackPressed()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? =
        inflater.inflate(R.layout.fragment_go_to_verification, container, false)
}
