/*
 * Bottom-sheet version of destination entry that reads "curr" and "tag" from its arguments and
 * sets up the tag field and labels for that currency. Both fields show their error views live
 * while the user types. On OK it validates the address, tag and terms checkbox, passes the address
 * and tag to confirmAction and dismisses. Its OK check short-circuits, so when the address is
 * empty the tag check does not run and the tag's error view is left as it was.
 */
package io.cex.cex.ui.io.withdrawal.alerts

import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.text.method.DigitsKeyListener
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.mcxiaoke.koi.ext.onClick
import io.cex.cex.R
import io.cex.cex.ui.utils.valueString
import kotlinx.android.synthetic.main.dialog_destination.view.*

class DestinationBottomSheetDialog : BottomSheetDialogFragment() {

    // This must be assigned before OK is tapped, because reading an unset lateinit property throws
    // UninitializedPropertyAccessException.
    lateinit var confirmAction: (String, String) -> Unit

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        return inflater.inflate(R.layout.dialog_destination, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val curr = requireArguments().getString("curr")!!
        val addressLabelValue: String = when (curr) {
            "XRP" -> {
                // XRP gets a numeric input type for the tag, and the label shown is the
                // destination-address string.
                requireView().ddTag.inputType = InputType.TYPE_CLASS_NUMBER
                valueString(R.string.enter_destination_address)
            }
            "XLM", "ATOM", "TON", "KAVA" -> valueString(R.string.enter_memo_address)
            else -> {
                // Currencies outside the XRP and memo groups get a tag limited to digits, while
                // the memo currencies keep the input settings from the layout.
                requireView().ddTag.keyListener = DigitsKeyListener()
                valueString(R.string.enter_address)
            }
        }
        // removePrefix strips the "enter" string only when the label starts with it, so otherwise
        // the full label is shown before trimming.
        requireView().findViewById<TextView>(R.id.destinationLabel).text = addressLabelValue.removePrefix(valueString(R.string.enter)).trim()
        // Every occurrence of the "enter" string is swapped for the "empty" string to build the
        // tag error text used by checkTag.
        val emptyTagError = addressLabelValue.replace(valueString(R.string.enter), valueString(R.string.empty))

        requireView().ddAddress.addTextChangedListener(object: TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Whitespace-only text counts as blank here and shows the error view, but its text
                // is not changed, so it keeps the message that was last set or the layout's text.
                s?.let { requireView().findViewById<TextView>(R.id.ddAddressErrorView).visibility = if(it.isBlank()) View.VISIBLE else View.INVISIBLE }
            }

            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
        requireView().ddTag.hint = addressLabelValue
        // The prefilled tag is set before its watcher is attached, so the initial value never
        // toggles the error view.
        requireView().ddTag.setText(requireArguments().getString("tag"))
        requireView().ddTag.addTextChangedListener(object: TextWatcher{
            override fun afterTextChanged(s: Editable?) {
                // This watcher shows the error for a blank tag in any currency, even though
                // checkTag fails only for XRP.
                s?.let { requireView().findViewById<TextView>(R.id.ddTagErrorView).visibility = if(it.isBlank()) View.VISIBLE else View.INVISIBLE }
            }

            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })

        requireView().btnCancel.onClick {
            dismiss()
        }

        requireView().btnOk.onClick {
            val isAddressOk = checkAddress()
            if(isAddressOk && checkTag(curr, emptyTagError) && requireView().findViewById<CheckBox>(R.id.cbTerms).isChecked) {
                val address = requireView().ddAddress.text.toString()
                val tag = requireView().ddTag.text.toString()
                confirmAction(address, tag)
                dismiss()
            } else requireView().findViewById<CheckBox>(R.id.cbTerms).isActivated = true
        }
    }

    private fun checkAddress(): Boolean {
        // isEmpty lets whitespace-only input pass, unlike the live watcher, which treats it as
        // blank.
        return if (requireView().ddAddress.text.isEmpty()) {
            requireView().findViewById<TextView>(R.id.ddAddressErrorView).apply {
                text = valueString(R.string.enter_address)
                visibility = View.VISIBLE
            }
            false
        } else {
            requireView().findViewById<TextView>(R.id.ddAddressErrorView).visibility = View.INVISIBLE
            true
        }
    }

    private fun checkTag(curr: String?, errorMessage: String): Boolean {
        return if ("XRP" == curr && requireView().ddTag.text.isEmpty()) {
            requireView().findViewById<TextView>(R.id.ddTagErrorView).apply {
                text = errorMessage
                visibility = View.VISIBLE
            }
            false
        } else {
            requireView().findViewById<TextView>(R.id.ddTagErrorView).visibility = View.INVISIBLE
            true
        }
    }
}
