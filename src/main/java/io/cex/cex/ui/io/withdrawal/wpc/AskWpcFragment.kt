/*
 * Shows a pin entry screen and, once the holder reports the pin complete, sets RESULT_OK on the
 * host activity with the pin as the "wpc" extra and calls finish(). The toolbar is titled through
 * the hosting ToolbarActivity.
 */
package io.cex.cex.ui.io.withdrawal.wpc

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.mcxiaoke.koi.ext.finish

import io.cex.cex.R
import io.cex.cex.app.App
import io.cex.cex.ui.ToolbarActivity
import io.cex.cex.ui.utils.valueString
import io.cex.ui.components.PasswordHolder

import kotlinx.android.synthetic.main.fragment_ask_wpc.*

class AskWpcFragment : BaseWpcFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_ask_wpc, container, false)!!
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Injection runs before the superclass call, so members injected here are already set when
        // BaseFragment's onViewCreated runs.
        App.app.sessionComponent.inject(this)
        super.onViewCreated(view, savedInstanceState)
        (activity as ToolbarActivity).setupToolbar(valueString(R.string.wpc_enter_pin))

        // The holder reports every digit typed; once all five are in, the pin goes back to the caller
        passwordView.passwordHolder = PasswordHolder(5) { passCode, completed ->
            indicator.active = passCode.length
            if (completed) {
                // The result goes on the activity, not the fragment, so the pin reaches whoever
                // launched the host activity.
                requireActivity().setResult(Activity.RESULT_OK, Intent().putExtra("wpc", passCode))
                finish()
            }
        }
    }
}
