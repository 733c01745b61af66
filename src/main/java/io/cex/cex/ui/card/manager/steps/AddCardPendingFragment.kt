/*
 * Shows the pending-verification screen after a card is added, reusing the add-card success layout
 * with its description replaced by the pending text. getInstance puts a currency symbol into the
 * arguments. onViewCreated injects dependencies and makes the close button go back. If the symbol
 * is present, it also stores the registration card's dossier id and syncs the card list for that
 * symbol. When the sync emits, the card matching that dossier id becomes the latest selected card,
 * and errors are only logged.
 */
package io.cex.cex.ui.card.manager.steps

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.core.os.bundleOf
import io.cex.cex.R
import io.cex.cex.app.App
import io.cex.cex.controllers.IRegistrationCardProvider
import io.cex.cex.logs.Logr
import io.cex.cex.ui.card.manager.BaseRegistrationCardFragment
import io.cex.cex.ui.utils.valueString
import javax.inject.Inject

class AddCardPendingFragment : BaseRegistrationCardFragment() {

    @Inject
    lateinit var registrationCardProvider: IRegistrationCardProvider

    private var symbol: String? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_add_card_success, container, false)!!
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        (activity!!.application as App).registrationCardComponent.inject(this)
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<TextView>(R.id.description).text = R.string.card_verification_pending.valueString()
        requireView().findViewById<Button>(R.id.btnClose).setOnClickListener {
            activity!!.onBackPressed()
        }

        symbol = arguments?.getString(EXTRA_SYMBOL)
        // Without the symbol argument nothing is stored or synced, but the text and close button
        // still work.
        symbol?.let {
            sharedSessionDataStorage.lastSuccessDossierId = registrationCardProvider.card?.dossierId
            sharedSessionDataStorage
                    .cardProvider
                    .sync(it)
                    .doOnSubscribe { disposer.disposeOnDestroy(it) }
                    .subscribe({ cardInfo ->
                        val selected = cardInfo.cards.firstOrNull { it.dossierId == registrationCardProvider.card?.dossierId }
                        // When no synced card matches the registered dossier id,
                        // latestSelectedCard keeps its previous value.
                        selected?.let { sharedSessionDataStorage.latestSelectedCard = it.cardNumber }
                    }, { Logr.e(it) })
        }
    }

    companion object {
        val EXTRA_SYMBOL = "EXTRA_SYMBOL"

        fun getInstance(currency: String) = AddCardPendingFragment().apply {
            arguments = bundleOf(EXTRA_SYMBOL to currency)
        }
    }
}
