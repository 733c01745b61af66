/*
 * A screen confirming that card data was accepted, with a single close button that acts as a back
 * press.
 */
package io.cex.cex.ui.card.manager.steps

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.mcxiaoke.koi.ext.onClick
import io.cex.cex.R
import io.cex.cex.app.App
import io.cex.cex.ui.card.manager.BaseRegistrationCardFragment

class AddCardAcceptDataFragment : BaseRegistrationCardFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_add_card_accept_data, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Injection runs before super.onViewCreated, so injected fields are set before the base
        // class and the code below use them.
        App.app.registrationCardComponent.inject(this)
        super.onViewCreated(view, savedInstanceState)
        this.view?.findViewById<View>(R.id.btnClose)!!.onClick { activity!!.onBackPressed() }
    }
}
