/*
 * Base for the email verification fragments. On attach it takes the host activity as the
 * navigator, and it injects session dependencies before the superclass sets up the view.
 */
package io.cex.cex.ui.profile.verification.email

import android.content.Context
import android.os.Bundle
import android.view.View
import io.cex.cex.app.App
import io.cex.cex.ui.BaseFragment
import kotlin.properties.Delegates

open class BaseVerifyEmailFragment : BaseFragment() {
    protected var verifyEmailNavigator: VerifyEmailNavigator by Delegates.notNull()

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // The cast throws if the host activity does not implement VerifyEmailNavigator.
        verifyEmailNavigator = context as VerifyEmailNavigator
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Injection runs before super.onViewCreated, so subclasses that call super first can use
        // injected members.
        App.app.sessionComponent.inject(this)
        super.onViewCreated(view, savedInstanceState)
    }
}
