/*
 * Base for registration screens that takes its host activity as the RegistrationNavigator on
 * attach and injects session dependencies before the base view setup.
 */
package io.cex.cex.ui.profile.registration

import android.content.Context
import android.os.Bundle
import android.view.View
import io.cex.cex.app.App
import io.cex.cex.ui.BaseFragment
import kotlin.properties.Delegates

open class BaseRegistrationFragment : BaseFragment() {

    protected var registrationNavigator: RegistrationNavigator by Delegates.notNull()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Throws if the host does not implement RegistrationNavigator.
        registrationNavigator = context as RegistrationNavigator
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        App.app.sessionComponent.inject(this)
        super.onViewCreated(view, savedInstanceState)
    }
}
