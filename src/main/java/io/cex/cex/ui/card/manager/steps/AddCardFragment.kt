/*
 * Runs the first card step. Helper functions check the card number, expiry and holder name.
 * addCard shows an error on each bad field and stops if any field fails. Otherwise it requests the
 * card's BIN info, then adds the card, and on success stores the card and moves the flow to the
 * photo step. While the request runs a progress indicator is shown, and the subscription is
 * disposed with the fragment.
 */
package io.cex.cex.ui.card.manager.steps

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.mcxiaoke.koi.ext.onClick
import io.cex.cex.R
import io.cex.cex.app.App
import io.cex.cex.controllers.IRegistrationCardProvider
import io.cex.cex.logs.Logr
import io.cex.cex.network.getErrorMap
import io.cex.cex.ui.card.manager.BaseRegistrationCardFragment
import io.cex.cex.ui.card.manager.DataProcessor
import io.cex.cex.ui.card.manager.FormBuilder
import io.cex.cex.ui.card.manager.FormValidator
import io.cex.cex.ui.card.manager.UPLOAD_PHOTO
import io.cex.cex.ui.utils.valueString
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.fragment_add_card.*
import java.util.Calendar
import javax.inject.Inject

/**
 * Takes a two-digit year: "25" becomes 2025, which must not be before the current year.
 */
fun yearValidator(number: String) =
        number.toInt() + 2000 >= Calendar.getInstance().get(Calendar.YEAR)

fun monthValidator(number: String) = number.toInt() in 1..12

/**
 * The whole name may contain only word characters, plus signs and whitespace.
 */
fun holderValidator(txt: String) = Regex("[\\w+\\s]+").matches(txt)
fun holderValidatorLess2LettersPerWord(txt: String) = txt.split(" ").firstOrNull { it.length < 1 }?.isBlank() ?: true

/**
 * The name must split into two or three parts on single spaces. "ANNA MARIA LEE" gives 3 and
 * passes; "ANNA" gives 1 and fails.
 */
fun holderValidatorLess2Words(txt: String)  = listOf(2, 3).contains(txt.trim().split(" ").size)
/**
 * Needs exactly 16 characters, the first of which is 2, 4, 5 or 6.
 */
fun cardValidator(txt: String) = txt.length == 16 && listOf('2', '4', '5', '6').contains(txt.first())

/**
 * First step: takes number, expiry (MM/YY) and holder name, looks up the card's BIN country and
 * adds the card, then moves on to the photo step.
 */
class AddCardFragment : BaseRegistrationCardFragment() {

    @Inject
    lateinit var registrationCardProvider: IRegistrationCardProvider
    @Inject
    lateinit var builder: FormBuilder
    @Inject
    lateinit var validator: FormValidator
    @Inject
    lateinit var dataProcessor: DataProcessor

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_add_card, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        (requireActivity().application as App).registrationCardComponent.inject(this)
        super.onViewCreated(view, savedInstanceState)

        // Clears the card-number error as soon as the number changes.
        facCardNumber.setCardNumberListener { _, _ -> facCardNumber.error = null }
        facHolderName.setSecondaryAction {
            NameHintBottomSheetDialog().show(parentFragmentManager, "help")
        }
        facProceed.onClick { addCard() }
    }

    private fun addCard() {
        val cardNumber = facCardNumber.text
        // Expiry is typed as MM/YY, so a valid entry splits into exactly two parts.
        val expDate = facExpDate.text.split("/")
        val holderName = facHolderName.text.trim()

        val isCardValid = cardValidator(cardNumber)
        // The digit checks run first, so toInt below never sees non-numeric text. Calendar.MONTH
        // counts from zero: in the third month it gives 2, so a current-year "03" passes and "02"
        // fails.
        val isDateValid = expDate.size == 2 && expDate.all { it.length == 2 && it.all(Char::isDigit) } &&
                monthValidator(expDate[0]) && yearValidator(expDate[1]) &&
                (expDate[1].toInt() + 2000 > Calendar.getInstance().get(Calendar.YEAR) ||
                        expDate[0].toInt() > Calendar.getInstance().get(Calendar.MONTH))
        val isHolderValid = holderValidator(holderName) && holderValidatorLess2LettersPerWord(holderName) &&
                holderValidatorLess2Words(holderName)
        // All three errors are set before returning, so every bad field is marked at once.
        facCardNumber.error = if (isCardValid) null else "Please provide correct card number"
        facExpDate.error = if (isDateValid) null else "Please provide correct expiration date"
        facHolderName.error = if (isHolderValid) null else "Please provide name and surname as on the card"
        if (!isCardValid || !isDateValid || !isHolderValid) return

        // The BIN lookup sets the card's country, which decides the extra fields of the next step.
        registrationCardProvider.requestBinInfoObservable(cardNumber)
            .flatMap {
                // The year is sent as four digits, "27" becoming "2027"; the extra-fields map is
                // empty at this step.
                registrationCardProvider.addCard(
                    holderName, cardNumber, expDate[0], (expDate[1].toInt() + 2000).toString(), emptyMap()
                )
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { startProgress() }
            .doFinally { stopProgress() }
            .doOnSubscribe { disposer.disposeOnDestroy(it) }
            .subscribe({ card ->
                registrationCardProvider.card = card
                registrationCardProvider.cardApproved()
                flow.nextStep(UPLOAD_PHOTO)
            }, {
                // The error message is mapped through getErrorMap to a user-facing text. If there
                // is no mapping, the raw message is shown, or a generic error when the message is
                // null.
                if (it is IllegalArgumentException || it is IllegalStateException) {
                    Logr.e(it)
                    showErrorToast(getErrorMap()[it.message] ?: it.message ?: valueString(R.string.error_unexpected))
                } else {
                    // Any other error type is shown by the shared toast handler.
                    handleWithToast().accept(it)
                }
            })
    }
}
