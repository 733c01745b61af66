/*
 * Checks the card-registration form. validate copies each field's text into extractedModel and
 * asks getValidator for a rule object per field id; the form passes only when no rule reports
 * failure. Text rules share EditTextValidator, which reads the pacInput child, tests its text and
 * sets or clears that child's error. The state and terms rules read the states list, so it must be
 * filled before validate or getValidator is called.
 */
package io.cex.cex.ui.card.manager

import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import io.cex.app.prod.R
import io.cex.cex.models.State
import io.cex.cex.models.StateVerification
import javax.inject.Inject

class FormValidator @Inject constructor() {
    /**
     * Holds the raw text of every field from the last validate call, invalid ones included; it is
     * cleared at the start of each call.
     */
    var extractedModel: HashMap<String, String> = hashMapOf()
    var states: List<State> = emptyList()

    /**
     * Every field gets its validator run, with no early stop, so each invalid field shows its own
     * error. Fields whose id has no validator count as valid.
     */
    fun validate(list: Map<String, EditText>): Boolean {
        extractedModel.clear()

        val errors = list.mapNotNull { (k, v) ->
            val value = v.text.toString()
            if (k == "userRuPhone") {
                // Russian phone numbers are stored with the country code in front
                extractedModel[k] = "7$value"
            } else {
               extractedModel[k] = value
            }
            // takeIf keeps only a false result, and mapNotNull drops the nulls, so errors holds
            // one entry per failed field.
            getValidator(k, v)?.validate().takeIf { it == false }
        }

        return errors.isEmpty()
    }


    /**
     * Returns null for an unknown id. The states list is read when the validator is built, not
     * when it validates.
     */
    fun getValidator(id: String, view: View, userStateCode: String = ""): Validator? {
        return when (id) {
            "userRuPhone" -> PhoneValidator(view, "Please provide correct number")
            "userRuPassport" -> RuPassportValidator(view, "Please provide correct number")
            "billingState" -> USStateValidator(view, "Wrong state", states)
            "billingSsn" -> SnnValidator(view, "Please provide correct SNN")
            "tos" -> TOSValidator(userStateCode, view, "Please, accept our Terms of Use", states)

            else -> null
        }
    }


    abstract class Validator(val view: View, val errorMsg: String) {
        /**
         * TOSValidator overrides this to report which of its checks failed last.
         */
        open val errorMessage: String get() = errorMsg
        abstract fun validate(): Boolean
    }

    abstract class EditTextValidator(view: View, errorMsg: String) : Validator(view, errorMsg) {
        /**
         * The view passed in must contain an EditText with id pacInput; it is looked up once, when
         * the validator is built.
         */
        private var input: EditText? = view.findViewById<View>(R.id.pacInput) as EditText

        override fun validate(): Boolean {
            val isValid = rules(input?.text.toString())
            input?.error = if (isValid) null else errorMsg
            return isValid
        }

        abstract fun rules(text: String): Boolean
    }

    class RuPassportValidator(view: View, errorMsg: String) : EditTextValidator(view, errorMsg) {
        override fun rules(text: String): Boolean {
            // Accepts 7 to 10 characters, both ends included.
            return (7..10).contains(text.length)
        }
    }

    class PhoneValidator(view: View, errorMsg: String) : EditTextValidator(view, errorMsg) {
        override fun rules(text: String): Boolean {
            // Exactly 10 characters; the country code is added later in validate.
            return text.length == 10
        }
    }

    class SnnValidator(view: View, errorMsg: String) : EditTextValidator(view, errorMsg) {
        override fun rules(text: String): Boolean {
            return (7..11).contains(text.length)
        }
    }



    class ZipValidator(view: View, errorMsg: String) : EditTextValidator(view, errorMsg) {
        override fun rules(text: String): Boolean {
            return (5..10).contains(text.length)
        }
    }

    class USStateValidator(view: View, errorMsg: String, val state: List<State>) :
        EditTextValidator(view, errorMsg) {
        override fun rules(text: String): Boolean {
            // Matches the state by exact name; blank text fails, and so does a state marked
            // NOT_ALLOWED.
            return StateVerification.NOT_ALLOWED != state.find { it.name == text }?.verificationAllowed && text.isNotBlank()
        }
    }


    class TOSValidator(private val userStateCode: String, view: View, errorMsg: String, val state: List<State>) :
        Validator(view, errorMsg) {
        /**
         * Starts as the terms message and is overwritten on every validate call.
         */
        var currentError: String = errorMsg

        override val errorMessage: String get() = currentError

        override fun validate(): Boolean {
            return when (state.find { it.code == userStateCode }) {
                null -> {
                    // No state has the given code, so a state message replaces the terms message.
                    currentError = "Please, enter valid state"
                    false
                }

                else -> {
                    currentError = this.errorMsg
                    when (state.find { it.code == userStateCode }?.verificationAllowed) {
                        // For an MTL state the view must be a CheckBox; an unticked box is marked
                        // activated and the check fails.
                        StateVerification.MTL -> {
                            view.let { checkBoxView ->
                                return (checkBoxView as CheckBox).isChecked.apply {
                                    if (!this) checkBoxView.isActivated = true
                                }
                            }
                        }
                        // An ALLOWED state passes without looking at the checkbox; any other
                        // verification value fails with the terms message.
                        StateVerification.ALLOWED -> return true
                        else -> return false
                    }
                }
            }

        }
    }
}
