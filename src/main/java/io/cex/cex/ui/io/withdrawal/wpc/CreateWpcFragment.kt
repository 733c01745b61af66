/*
 * Asks for a new pin twice and, when both entries match, hands it to the host's WpcNavigator for
 * the 2FA check. The first entry is kept in wpc, and a mismatch clears it so the user starts over.
 * A keyboard listener registered in onViewCreated hides the header and the create button while the
 * keyboard is open. onDestroyView unregisters that listener.
 */
package io.cex.cex.ui.io.withdrawal.wpc

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.mcxiaoke.koi.ext.onClick

import io.cex.cex.R
import io.cex.cex.app.App
import io.cex.cex.app.utils.KeyboardUtils
import io.cex.cex.ui.ToolbarActivity
import io.cex.cex.ui.utils.valueString

import kotlinx.android.synthetic.main.fragment_create_wpc.*

import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent
import net.yslibrary.android.keyboardvisibilityevent.Unregistrar

class CreateWpcFragment : BaseWpcFragment() {
    /**
     * An empty string means no first entry yet; otherwise it holds the first pin, which the second
     * entry is compared against.
     */
    private var wpc = ""
    private lateinit var keyboardListener: Unregistrar

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_create_wpc, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        (requireActivity().application as App).sessionComponent.inject(this)
        super.onViewCreated(view, savedInstanceState)
        val activity = (activity as ToolbarActivity)
        activity.setupToolbar(valueString(R.string.wpc_title))

        // First entry stores the pin, second entry must match it before moving on to 2FA
        passwordView.onPasswordFilledListener {
            tvWpcAction.setText(valueString(R.string.all_confirm))

            // Example: the first entry 12345 is stored, a second 12345 calls verify2FA, and a
            // second 12399 calls tryAgain, which clears the stored pin.
            if (wpc == it) {
                wpcNavigator.verify2FA(wpc)
            } else if (wpc != it && wpc != "") {
                tryAgain()
            } else {
                wpc = it
            }

            // The view is cleared after every branch, so each entry starts from an empty field.
            passwordView.clear()
        }

        create.onClick {
            passwordView.requestFocus()
            KeyboardUtils.showKeyBoard(passwordView)
        }

        keyboardListener = KeyboardVisibilityEvent.registerEventListener(activity) { isOpen ->
            tvCreateWpcHeader.visibility = if (isOpen) View.GONE else View.VISIBLE
            // INVISIBLE keeps the button's layout space, unlike the header's GONE.
            create.visibility = if (isOpen) View.INVISIBLE else View.VISIBLE
        }
    }

    private fun tryAgain() {
        wpc = ""
        tvWpcAction.setText(valueString(R.string.wpc_create_5_digit))
        showErrorToast("Pin codes don't match. Try again")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // keyboardListener is set in onViewCreated, so this assumes that method ran for the view
        // being destroyed.
        keyboardListener.unregister()
    }

}
