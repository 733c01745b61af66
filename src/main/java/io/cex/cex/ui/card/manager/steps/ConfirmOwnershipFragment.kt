/*
 * Collects a CVV for the card held by registrationCardProvider, submits it, and moves the
 * registration flow according to the server's nextStep. The card details on screen are redrawn
 * each time the provider's bus emits. A CVV submission either opens TDSActivity for 3-D Secure
 * with request code 3, asks for user verification, or goes straight to the checksum stage. After a
 * successful 3-D Secure return, onActivityResult sets accepted3ds and onResume then runs the
 * checksum stage. That stage fetches the card's requested amount, calls verifyCardInfo, and maps
 * the reply to a flow transition; every subscription is registered with disposer.
 */
package io.cex.cex.ui.card.manager.steps

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.os.bundleOf

import com.mcxiaoke.koi.ext.onClick

import io.cex.cex.R
import io.cex.cex.app.App
import io.cex.cex.controllers.IRegistrationCardProvider
import io.cex.cex.logs.Logr
import io.cex.cex.models.ManageCardResponse
import io.cex.cex.network.getErrorMap
import io.cex.cex.network.responses.Type
import io.cex.cex.ui.card.manager.BaseRegistrationCardFragment
import io.cex.cex.ui.card.manager.VERIFICATION_CHARGE
import io.cex.cex.ui.io.deposit.TDSActivity
import io.cex.ui.components.NotificationType
import io.cex.ui.components.NotificationView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.fragment_confirm_ownership.*

import javax.inject.Inject

@Deprecated(message = "deprecated flow")
class ConfirmOwnershipFragment : BaseRegistrationCardFragment() {

    /**
     * Filled by the inject call in onViewCreated, so it must not be touched before that call.
     */
    @Inject
    lateinit var registrationCardProvider: IRegistrationCardProvider

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(
        R.layout.fragment_confirm_ownership, container, false
    )

    /**
     * Injection runs before super.onViewCreated and before the bus subscription below, both of
     * which need registrationCardProvider.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        (requireActivity().application as App)
            .registrationCardComponent
            .inject(this)
        super.onViewCreated(view, savedInstanceState)
        // The emitted value is ignored; updateCardData reads the current card straight from the
        // provider.
        registrationCardProvider
            .bus
            .doOnSubscribe { disposer.disposeOnDestroy(it) }
            .subscribe(
                {
                    updateCardData()
                }
            )
        // Proceed is enabled only while the field is non-empty; the length rule is enforced on
        // click.
        fcoCvv.editText!!.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                fcoProceed.isEnabled = !s.isNullOrEmpty()
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
            }
        })
        // The field's secondary action opens the CVV hint sheet under the tag "help".
        fcoCvv.setSecondaryAction {
            CvvHintBottomSheetDialog().show(
                requireFragmentManager(), "help"
            )
        }
        fcoProceed.onClick {
            // Clamps the length to 3..4 and accepts only if clamping changed nothing: 2 gives 3
            // (rejected), 5 gives 4 (rejected), 3 or 4 pass.
            val length =
                Math.min(Math.max(fcoCvv.text.length, 3), 4)
            if (length == fcoCvv.text.length) {
                val csCurrency =
                    registrationCardProvider.csCurrency
                // card, provider and instrumentId are force-unwrapped, so a missing value throws
                // here on click.
                val dossierId = registrationCardProvider.card!!.dossierId
                val cvv = fcoCvv.text
                val provider = registrationCardProvider.card!!.processing.deposit.default.provider
                val instrumentId = registrationCardProvider.card!!.processing.deposit.default.instrumentId
                // The request runs on the io scheduler and results arrive on the main thread, with
                // progress shown until it ends.
                registrationCardProvider.submitCvv(
                    csCurrency,
                    dossierId,
                    cvv,
                    provider!!,
                    instrumentId!!
                )
                    .subscribeOn(
                        Schedulers.io()
                    )
                    .observeOn(
                        AndroidSchedulers.mainThread()
                    )
                    .doOnSubscribe { startProgress() }
                    .doOnTerminate { stopProgress() }
                    .doOnSubscribe { disposer.disposeOnDestroy(it) }
                    .subscribe(
                        { cardResponse ->
                            when (cardResponse.data?.nextStep) {
                                "3dsVerification" -> {
                                    // type, method, url and parameters are force-unwrapped; only
                                    // hiddenForm may be null.
                                    val addCardParams =
                                        Type(
                                            cardResponse.data!!.type!!,
                                            cardResponse.data!!.method!!,
                                            cardResponse.data!!.url!!,
                                            cardResponse.data!!.hiddenForm,
                                            cardResponse.data!!.parameters!!
                                        )
                                    val bundle =
                                        bundleOf("addCardParams" to addCardParams)
                                    val intent = Intent(
                                        requireContext(), TDSActivity::class.java
                                    )
                                    intent.flags = 0
                                    intent.putExtras(bundle)
                                    // Request code 3 must match the check in onActivityResult, or
                                    // the checksum stage never runs after 3-D Secure.
                                    startActivityForResult(intent, 3)
                                }
                                "userVerification" -> {
                                    flow.needVerification()
                                }
                                "startCheckSum" -> {
                                    // Every nextStep other than 3dsVerification and
                                    // userVerification, including a null one, leads to the
                                    // checksum stage.
                                    checkSumFlow()
                                }
                                "popUpSuccess" -> {
                                    checkSumFlow()
                                }
                                else -> {
                                    checkSumFlow()
                                }
                            }
                        }
                    ) {
                            // Failures are logged and shown, falling back to "Unexpected error"
                            // when the throwable has no message.
                            it: Throwable ->
                        Logr.e(it)
                        NotificationView(requireActivity()).apply {
                            type = NotificationType.ERROR
                            message =
                                it.message ?: "Unexpected error"
                            show(NotificationView.LENGTH_SHORT)
                        }
                    }
            } else {
                NotificationView(requireActivity()).apply {
                    type = NotificationType.ERROR
                    message = "Wrong length of cvv code"
                    show(NotificationView.LENGTH_SHORT)
                }
            }
        }
    }

    /**
     * Set by onActivityResult and consumed in onResume; it is cleared before checkSumFlow so one
     * 3-D Secure return triggers one check.
     */
    private var accepted3ds = false

    override fun onResume() {
        super.onResume()
        // An activity result is delivered before onResume, so the flag set there is already
        // visible here.
        if (accepted3ds) {
            accepted3ds = false
            checkSumFlow()
        }
    }

    /**
     * Chains getCard, then csRequestedAmount, then verifyCardInfo tagged "bundle" in the bundle
     * flow or null otherwise; it sets no schedulers itself.
     */
    private fun checkSumFlow() {
        val csCurrency =
            registrationCardProvider.csCurrency
        val dossierId = registrationCardProvider.card!!.dossierId
        sharedSessionDataStorage.cardProvider.getCard(csCurrency, dossierId)
            .map { it.csRequestedAmount!! }
            .flatMap {
                registrationCardProvider.verifyCardInfo(
                    it,
                    if (flow.isBundleFlow) "bundle" else null
                )
            }
            .doOnSubscribe { startProgress() }
            .doOnTerminate { stopProgress() }
            .doOnSubscribe { disposer.disposeOnDestroy(it) }
            .subscribe(
                { cardResponse ->
                    if (cardResponse.data == null && !cardResponse.error.isNullOrBlank()
                    ) {
                        // No data plus a non-blank error: shows the mapped text from getErrorMap,
                        // or the raw error code if it has no entry.
                        NotificationView(requireActivity()).apply {
                            type = NotificationType.ERROR
                            message =
                                getErrorMap()[cardResponse.error] ?: cardResponse.error
                            show(NotificationView.LENGTH_SHORT)
                        }
                    } else if (cardResponse.data == null) {
                        // No data and no error: the bundle flow waits for approval of this
                        // dossier, any other flow goes to the accept-data step.
                        if (flow.isBundleFlow) {
                            flow.submitCardWaitForApprove(
                                registrationCardProvider.card!!.dossierId
                            )
                        } else if (flow.isBundleFlow.not()) {
                            flow.submitCardAcceptData()
                        }
                    } else {
                        // A non-null data block is resolved by handleNextStep.
                        handleNextStep(cardResponse)
                    }
                }
            ) {
                // Any failure in the chain, including a null csRequestedAmount, sends the flow to
                // VERIFICATION_CHARGE.
                flow.nextStep(VERIFICATION_CHARGE)
            }
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any other result code or request code clears the flag, so onResume skips the check.
        accepted3ds =
            resultCode == Activity.RESULT_OK && requestCode == 3
    }

    /**
     * Only a cardVerificationResult with status approve or reject ends the card flow; every other
     * combination goes to the accept-data step.
     */
    private fun handleNextStep(cardResponse: ManageCardResponse) {
        if (cardResponse.data!!.nextStep ==
            "cardVerificationResult"
        ) {
            when (cardResponse.data!!.status) {
                "approve" -> {
                    flow.submitCardSuccess()
                }
                "reject" -> {
                    flow.submitCardFail()
                }
                else -> {
                    flow.submitCardAcceptData()
                }
            }
        } else {
            flow.submitCardAcceptData()
        }
    }

    private fun updateCardData() {
        // card info
        tvCardHolder.text =
            registrationCardProvider.card!!.holderName!!.toUpperCase()
        tvExpDate.text =
            registrationCardProvider.getExpDate()
        // Only the last four characters of the card number are shown.
        tvCardNumber.text =
            registrationCardProvider.card!!.cardNumber.takeLast(4)
        // Any card that isVisa does not report as Visa gets the Mastercard icon.
        ivCardType.setImageResource(
            if (registrationCardProvider.isVisa)
                R.drawable.ic_color_visa_24
            else
                R.drawable.ic_color_mc_24
        )
        cardStatus.setStatus("pending")
    }
}
