/*
 * Drives the card-verification step, where the user types a small charged amount. On view creation
 * it injects the provider, refreshes the card preview on each bus emission, and on checksum expiry
 * resyncs the cards and routes the flow by the matching card's status. A text watcher reshapes
 * input toward a "0.xx" form and tracks the last accepted length in amountPrevPosition. The
 * proceed button checks the amount, sends the digits after "0." to verifyCardInfo, and routes the
 * flow by the response's nextStep and status.
 */
package io.cex.cex.ui.card.manager.steps

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.mcxiaoke.koi.ext.onClick
import io.cex.cex.R
import io.cex.cex.app.App
import io.cex.cex.controllers.IRegistrationCardProvider
import io.cex.cex.logs.Logr
import io.cex.cex.network.getErrorMap
import io.cex.cex.ui.card.manager.BaseRegistrationCardFragment
import io.cex.cex.ui.utils.valueString
import io.cex.cex.ui.views.CardStatus
import io.cex.ui.components.CardUtils
import io.cex.ui.components.NotificationType
import io.cex.ui.components.NotificationView
import javax.inject.Inject

class VerificationChargeFragment: BaseRegistrationCardFragment() {
    @Inject
    lateinit var registrationCardProvider: IRegistrationCardProvider
    /**
     * Length of the amount text the last time the watcher reached its default branch. Zero means
     * no input yet, which lets a first keystroke be rewritten as "0." or "0.d".
     */
    private var amountPrevPosition = 0


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_verification_charge, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        (activity!!.application as App).registrationCardComponent.inject(this)
        super.onViewCreated(view, savedInstanceState)

        registrationCardProvider.bus
                .doOnSubscribe { disposer.disposeOnDestroy(it) }
                .subscribe {
                    updateCardData()
                }

        // On checksum expiry, cards are resynced for the "symbol" extra of the host activity's
        // intent; the !! operators throw if the intent or the extra is missing.
        registrationCardProvider.subscribeToCheckSumExpire()
                .flatMap { sharedSessionDataStorage.cardProvider.sync(activity?.intent!!.getStringExtra("symbol")!!) }
                .doOnSubscribe { disposer.disposeOnDestroy(it) }
                .subscribe({
                    // The resynced card with the same dossierId as the card being registered
                    // decides the next step; if no card matches, the flow goes to failure.
                    val currentCard = it.cards.firstOrNull { it.dossierId == registrationCardProvider.card!!.dossierId }
                    if (currentCard != null) {
                        sharedSessionDataStorage.latestSelectedCard = currentCard.cardNumber
                        // "approved" and "expiring" count as success; any other status waits for
                        // approval in bundle flow and goes to accept-data otherwise.
                        when (currentCard.status) {
                            "approved", "expiring" -> flow.submitCardSuccess()
                            else ->
                                if (flow.isBundleFlow) {
                                    flow.submitCardWaitForApprove(registrationCardProvider.card!!.dossierId)
                                } else {
                                    flow.submitCardAcceptData()
                                }
                        }
                    } else {
                        flow.submitCardFail()
                    }

                }, handleWithToast())

        initListeners()
        requireView().findViewById<CardStatus>(R.id.cardStatus).setStatus("pending")
    }

    private fun initListeners() {
        // Normalises the typed amount into the "0.xx" form
        requireView().findViewById<EditText>(R.id.etChargedAmount).addTextChangedListener(object: TextWatcher {
            override fun afterTextChanged(editable: Editable?) {
                val text = requireView().findViewById<EditText>(R.id.etChargedAmount).text.toString()
                // Text longer than four characters, or holding anything but digits and dots, gets
                // a notice and is left as typed; e.g. "0.123" fails the four-character limit.
                if (text.isNotEmpty() && !text.matches(AMOUNT_WITH_DOT_REGEX.toRegex())) {
                    NotificationView(activity!!).apply {
                        type = NotificationType.ERROR
                        message = "Please re-enter checksum"
                    }.show(NotificationView.LENGTH_SHORT)
                    return
                }

                when {
                    // Each setText below fires this watcher again. A first "0" or "." becomes
                    // "0."; on its second pass amountPrevPosition is still 0, so it falls to the
                    // default branch and records 2.
                    text.length == 1 && amountPrevPosition == 0 && (text == "0" || text == ".") -> {
                        requireView().findViewById<EditText>(R.id.etChargedAmount).setText("0.")
                        requireView().findViewById<EditText>(R.id.etChargedAmount).setSelection(requireView().findViewById<EditText>(R.id.etChargedAmount).text.toString().length)
                    }
                    // Typing "5" into an empty field gives "0.5"; its second pass has length 3,
                    // reaches the default branch, and sets amountPrevPosition to 3.
                    text.length == 1 && CardUtils.onlyNumbers(text) && amountPrevPosition == 0 -> {
                        requireView().findViewById<EditText>(R.id.etChargedAmount).setText("0.$text")
                        requireView().findViewById<EditText>(R.id.etChargedAmount).setSelection(requireView().findViewById<EditText>(R.id.etChargedAmount).text.toString().length)
                    }
                    // Reached after deleting back to one character, which records
                    // amountPrevPosition 1, and then typing again. For example, "0" then "7" gives
                    // "07", rewritten as "0.7", while "57" would become "0.57".
                    text.length == 2 && CardUtils.onlyNumbers(text) && amountPrevPosition == 1 -> {
                        val amount = when {
                            text.take(1) == "0" -> text.take(1) + "." + text.takeLast(1)
                            else -> "0.$text"
                        }
                        requireView().findViewById<EditText>(R.id.etChargedAmount).setText(amount)
                        requireView().findViewById<EditText>(R.id.etChargedAmount).setSelection(requireView().findViewById<EditText>(R.id.etChargedAmount).text.toString().length)
                    }
                    // A doubled trailing dot loses its last dot, e.g. "0.." becomes "0.".
                    text.takeLast(2) == ".." -> {
                        requireView().findViewById<EditText>(R.id.etChargedAmount).setText(text.take(text.length - 1))
                        requireView().findViewById<EditText>(R.id.etChargedAmount).setSelection(requireView().findViewById<EditText>(R.id.etChargedAmount).text.toString().length)
                    }
                    else -> amountPrevPosition = text.length
                }
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) = Unit

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) = Unit
        })

        requireView().findViewById<View>(R.id.btnProceed).onClick {
            val chargedAmount = requireView().findViewById<EditText>(R.id.etChargedAmount).text.toString()
            // Proceed needs one 0, an optional dot and one or two digits. So "0.45", "0.4" and
            // "045" pass, while "0." and "1.5" are rejected.
            if (chargedAmount.isEmpty() || !chargedAmount.matches(CHARGED_AMOUNT_REGEX.toRegex())) {
                NotificationView(activity!!).apply {
                    type = NotificationType.ERROR
                    message = "Amount is empty or has wrong format"
                }.show(NotificationView.LENGTH_SHORT)
                return@onClick
            }
            // startProgress here and stopProgress in doFinally bracket the request, whether it
            // succeeds or errors.
            startProgress()
            // Only the part after "0." is sent, e.g. "0.45" sends "45"; "045" is sent unchanged
            // because it lacks that prefix. The second argument is "bundle" in bundle flow and
            // null otherwise.
            registrationCardProvider.verifyCardInfo(
                    requireView().findViewById<EditText>(R.id.etChargedAmount).text.toString().removePrefix("0."),
                    if (flow.isBundleFlow) "bundle" else null
            ).doFinally {
                stopProgress()
            }
                    .doOnSubscribe { disposer.disposeOnDestroy(it) }
                    .subscribe({
                        // With no data, a non-blank error is shown, translated through getErrorMap
                        // when it has an entry and raw otherwise. Without any error text, the flow
                        // moves on as in the bundle and non-bundle cases.
                        if (it.data == null) {
                            if (!it.error.isNullOrBlank()) {
                                NotificationView(activity!!).apply {
                                    type = NotificationType.ERROR
                                    message = getErrorMap()[it.error] ?: it.error
                                }.show(NotificationView.LENGTH_SHORT)
                            } else {
                                if (flow.isBundleFlow) {
                                    flow.submitCardWaitForApprove(registrationCardProvider.card!!.dossierId)
                                } else {
                                    flow.submitCardAcceptData()
                                }
                            }
                            return@subscribe
                        }
                        // "reEntryCheckSum" keeps the user here with a notice.
                        // "cardVerificationResult" sends approve to success, reject to failure and
                        // anything else to accept-data, and any other step also goes to
                        // accept-data.
                        when (it.data!!.nextStep) {
                            "reEntryCheckSum" -> {
                                NotificationView(activity!!).apply {
                                    type = NotificationType.ERROR
                                    message = valueString(R.string.re_enter_checksum)
                                }.show(NotificationView.LENGTH_SHORT)
                            }
                            "cardVerificationResult" -> {
                                when (it.data!!.status) {
                                    "approve" -> flow.submitCardSuccess()
                                    "reject" -> flow.submitCardFail()
                                    else -> flow.submitCardAcceptData()
                                }
                            }

                            else -> {
                                flow.submitCardAcceptData()
                            }
                        }
                    }, {
                        // Request failures are logged and shown to the user.
                        Logr.e(it)
                        NotificationView(activity!!).apply {
                            type = NotificationType.ERROR
                            message = it.message ?: "Card verification failed"
                        }.show(NotificationView.LENGTH_SHORT)
                    })
        }
    }

    /**
     * Fills the card preview from the provider's current card, showing only the last four digits
     * of the number; card!! throws if no card is set.
     */
    private fun updateCardData() {
        Logr.i("Card view was refreshed")
        requireView().findViewById<TextView>(R.id.tvCardHolder).text = registrationCardProvider.card!!.holderName
        requireView().findViewById<TextView>(R.id.tvExpDate).text = registrationCardProvider.getExpDate()
        requireView().findViewById<TextView>(R.id.tvCardNumber).text = registrationCardProvider.card!!.cardNumber.takeLast(4)
        // The Visa icon is used when isVisa is true, the other icon otherwise.
        requireView().findViewById<ImageView>(R.id.ivCardType).setImageResource(if (registrationCardProvider.isVisa) R.drawable.ic_color_visa_24 else R.drawable.ic_color_mc_24)
        requireView().findViewById<CardStatus>(R.id.cardStatus).setStatus("pending")
    }

    companion object {
        const val AMOUNT_WITH_DOT_REGEX = "[0-9.]{1,4}+"
        /**
         * Checked only on proceed, while AMOUNT_WITH_DOT_REGEX is checked on every edit, so
         * partial input like "0." is allowed while typing.
         */
        const val CHARGED_AMOUNT_REGEX = "[0]{1}+[.]?[0-9]{1,2}+"
    }
}
