/*
 * Shows a bottom sheet with a deposit address and its tag, each with buttons to copy or share it,
 * using arguments packed by getInstance. onViewCreated gets the clipboard service and reads the
 * three arguments into the text views. Only after that does it install the click handlers. Those
 * handlers read back the text views rather than the arguments, so they copy or share exactly what
 * is on screen.
 */
package io.cex.cex.ui.io.deposit

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.os.bundleOf
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.mcxiaoke.koi.ext.onClick
import io.cex.cex.R
import io.cex.cex.ui.about.Utils
import io.cex.cex.ui.utils.valueString
import io.cex.ui.components.notifySuccess

class DepositConfirmDialog : BottomSheetDialogFragment() {
    /**
     * Assigned in onViewCreated before any click handler exists, so copyToClipboard, reached only
     * from those handlers, always finds it set.
     */
    lateinit var clipboardManager: ClipboardManager

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        clipboardManager = requireActivity().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager

        // The bundle must carry a CurrencyWithConfirm under this key, as getInstance guarantees.
        // Without it the non-null cast fails.
        val currConfirm = requireArguments().getSerializable(EXTRA_CURRENCY) as CurrencyWithConfirm
        val address = requireArguments().getString(EXTRA_ADDRESS)
        val address2 = requireArguments().getString(EXTRA_TAG)

        requireView().findViewById<TextView>(R.id.tvAddress).text = address
        requireView().findViewById<TextView>(R.id.tvAddress2).text = address2
        // The label for the second field and the info text below come from the currency entry, not
        // from the bundle.
        requireView().findViewById<TextView>(R.id.tvAddress2Name).text = currConfirm.address2name.valueString()

        requireView().findViewById<TextView>(R.id.tvDepositAttentionInfo5).text = currConfirm.info5.valueString()

        // Called last so the handlers can rely on the text views already holding the address and
        // tag.
        initListeners()
    }

    private fun initListeners() {
        requireView().findViewById<View>(R.id.btnClose).onClick { dismissAllowingStateLoss() }
        requireView().findViewById<View>(R.id.btnCopyAddress).onClick {
            // Copies the text currently displayed, which onViewCreated set from EXTRA_ADDRESS.
            copyToClipboard(requireView().findViewById<TextView>(R.id.tvAddress).text as String)
            requireActivity().notifySuccess(getString(R.string.address_copied_message))
        }

        requireView().findViewById<View>(R.id.btnCopyAddress2).onClick {
            copyToClipboard(requireView().findViewById<TextView>(R.id.tvAddress2).text as String)
            requireActivity().notifySuccess(getString(R.string.tag_copied_message))
        }

        requireView().findViewById<View>(R.id.btnShareAddress).onClick {
            val address = requireView().findViewById<TextView>(R.id.tvAddress)
            Utils.share(requireActivity(), address.text as String)
        }

        requireView().findViewById<View>(R.id.btnShareAddress2).onClick {
            val address2 = requireView().findViewById<TextView>(R.id.tvAddress2)
            Utils.share(requireActivity(), address2.text as String)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.dialog_deposit_confirm, container, false)
    }

    private fun copyToClipboard(message: String) {
        // "qr" is only the clip's label; the copied content is message.
        val clip = ClipData.newPlainText("qr", message)
        clipboardManager.setPrimaryClip(clip)
    }

    companion object {
        val EXTRA_CURRENCY = "EXTRA_CURRENCY"
        val EXTRA_ADDRESS = "EXTRA_ADDRESS"
        val EXTRA_TAG = "EXTRA_TAG"

        /**
         * The only place the three argument keys are written; they must match the keys read in
         * onViewCreated.
         */
        fun getInstance(currency: CurrencyWithConfirm, address: String, tag: String): DepositConfirmDialog {
            val arguments = bundleOf(
                    EXTRA_CURRENCY to currency,
                    EXTRA_ADDRESS to address,
                    EXTRA_TAG to tag
            )

            // Passing data as fragment arguments rather than constructor parameters lets it be
            // restored when the framework recreates the dialog.
            return DepositConfirmDialog().apply {
                this.arguments = arguments
            }
        }
    }
}
