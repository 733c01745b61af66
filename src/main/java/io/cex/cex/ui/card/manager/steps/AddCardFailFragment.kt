/*
 * A card-failure screen: its close button acts as a back press, and it shows the current user's
 * email from credentialStorage.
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

class AddCardFailFragment : BaseRegistrationCardFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_add_card_fail, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        App.app.registrationCardComponent.inject(this)
        super.onViewCreated(view, savedInstanceState)
        // requireActivity throws if the fragment is detached, instead of returning null.
        this.view?.findViewById<Button>(R.id.btnClose)!!.setOnClickListener { requireActivity().onBackPressed() }
        this.view?.findViewById<TextView>(R.id.tvEmail)!!.text = credentialStorage.currentUserConfig.user.email
    }
}
