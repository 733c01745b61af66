/*
 * Shows the timeout screen of the add-card flow. It injects dependencies, makes the close button
 * go back and fills the email field from the current user config in credentialStorage.
 */
package io.cex.cex.ui.card.manager.steps

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import io.cex.cex.R
import io.cex.cex.app.App
import io.cex.cex.ui.card.manager.BaseRegistrationCardFragment

class AddCardTimeOutFragment : BaseRegistrationCardFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_add_card_time_out, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        App.app.registrationCardComponent.inject(this)
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<Button>(R.id.btnClose).setOnClickListener {
            activity!!.onBackPressed()
        }

        // The email is read once when the view is created, so a later change to it is not shown
        // here.
        requireView().findViewById<TextView>(R.id.tvEmail).text = credentialStorage.currentUserConfig.user.email
    }
}
