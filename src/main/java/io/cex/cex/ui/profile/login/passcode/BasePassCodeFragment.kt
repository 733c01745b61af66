/*
 * Provides the shared passcode-entry screen that the check, change and first-login fragments
 * extend. It shows the profile name and connects the PassCodeView to the progress indicator. Each
 * input change sets the indicator to the current password length, and a completed entry is passed
 * to the subclass's passwordCompleted. Subclasses call refreshView between attempts or stages to
 * clear both the input and the indicator.
 */
package io.cex.cex.ui.profile.login.passcode

import android.os.Bundle
import android.view.View
import android.widget.TextView
import io.cex.cex.R
import io.cex.cex.app.App
import io.cex.cex.controllers.impl.MagicLinkController
import io.cex.cex.ui.BaseFragment
import io.cex.ui.component.indicator.ProgressIndicator
import io.cex.ui.components.PassCodeView
import io.cex.ui.components.PasswordHolder
import javax.inject.Inject

abstract class BasePassCodeFragment : BaseFragment(R.layout.fragment_base_pass_code) {

    @Inject lateinit var magicLinkController: MagicLinkController

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        App.app.sessionComponent.inject(this)
        super.onViewCreated(view, savedInstanceState)
        // user id, replaced by the alias when one is set
        requireView().findViewById<TextView>(R.id.tvUserName).text = profileCase.activeProfile!!.userId
        profileCase.activeProfile!!.alias?.let {
            requireView().findViewById<TextView>(R.id.tvUserName).text = it
        }
        // The holder is built with 4, and its callback runs on every change. Only an entry flagged
        // as completed reaches the subclass.
        requireView().findViewById<PassCodeView>(R.id.passwordView).setPasswordHolder(PasswordHolder(4) { password, isCompleted ->
            requireView().findViewById<ProgressIndicator>(R.id.indicator).setActive(password.length)
            if (isCompleted) {
                passwordCompleted(password)
            }
        })
    }

    abstract fun passwordCompleted(passcode: String)

    val passwordView: PassCodeView
        get() = requireView().findViewById(R.id.passwordView)

    fun refreshView() {
        requireView().findViewById<PassCodeView>(R.id.passwordView).clear()
        requireView().findViewById<ProgressIndicator>(R.id.indicator).setActive(0)
    }
}
