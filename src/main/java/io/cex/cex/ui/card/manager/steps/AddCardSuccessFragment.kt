/*
 * Shows the success screen once a card has been added, with a close button that goes back.
 * getInstance puts a currency symbol into the arguments. When the symbol is present, onViewCreated
 * records the registration card's dossier id as the last successful one, syncs the card list for
 * that symbol and marks the card with the same dossier id as the latest selected card. Sync errors
 * are only logged, and the subscription is handed to disposer on subscribe so it is disposed on
 * destroy.
 */
package io.cex.cex.ui.card.manager.steps

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.core.os.bundleOf
import io.cex.cex.R
import io.cex.cex.app.App
import io.cex.cex.controllers.IRegistrationCardProvider
import io.cex.cex.logs.Logr
import io.cex.cex.ui.card.manager.BaseRegistrationCardFragment
import javax.inject.Inject

class AddCardSuccessFragment : BaseRegistrationCardFragment() {

    @Inject
    lateinit var registrationCardProvider: IRegistrationCardProvider

    private var symbol: String? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_add_card_success, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        (requireActivity().application as App).registrationCardComponent.inject(this)
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<Button>(R.id.btnClose).setOnClickListener {
            requireActivity().onBackPressed()
        }

        symbol = arguments?.getString(EXTRA_SYMBOL)
        symbol?.let {
            // The dossier id is stored before the sync starts, so it is set even if the sync fails
            // or never emits.
            sharedSessionDataStorage.lastSuccessDossierId = registrationCardProvider.card?.dossierId
            sharedSessionDataStorage
                    .cardProvider
                    .sync(it)
                    .doOnSubscribe { disposer.disposeOnDestroy(it) }
                    .subscribe({ cardInfo ->
                        val selected = cardInfo.cards.firstOrNull { it.dossierId == registrationCardProvider.card?.dossierId }
                        selected?.let { sharedSessionDataStorage.latestSelectedCard = it.cardNumber }
                    }, { Logr.e(it) })
        }
    }

    companion object {
        val EXTRA_SYMBOL = "EXTRA_SYMBOL"

        fun getInstance(currency: String) = AddCardSuccessFragment().apply {
            arguments = bundleOf(EXTRA_SYMBOL to currency)
        }
    }
}
