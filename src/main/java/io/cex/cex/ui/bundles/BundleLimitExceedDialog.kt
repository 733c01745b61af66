/*
 * Shows a bottom sheet offering to buy another bundle, upgrade limits or cancel, and reports the
 * choice to its target fragment. getInstance stores the optional label for the buy-another button
 * in the arguments, and onViewCreated reads it back to show and label that button. Each button
 * calls the target fragment's onActivityResult with a DialogResult extra, then dismisses the
 * sheet. A target fragment must be set before the sheet is shown.
 */
package io.cex.cex.ui.bundles

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.mcxiaoke.koi.ext.onClick
import io.cex.cex.R
import kotlinx.android.synthetic.main.dialog_bundle_limit_exceed.*

class BundleLimitExceedDialog : BottomSheetDialogFragment() {

    enum class DialogResult {
        ANOTHER_BUNDLE,
        UPGRADE_LIMITS,
        CLOSE
    }

    companion object {
        const val EXTRA_DIALOG_RESULT = "EXTRA_DIALOG_RESULT"
        const val EXTRA_ANOTHER_BUNDLE = "EXTRA_ANOTHER_BUNDLE"

        /**
         * A null label leaves the key out, so onViewCreated falls back to its default and keeps
         * btnBuyAnother as the layout declares it.
         */
        fun getInstance(anotherBundle: String?): BundleLimitExceedDialog {
            val bundle = Bundle()
            anotherBundle?.let {
                bundle.putString(EXTRA_ANOTHER_BUNDLE, it)
            }

            val fragment = BundleLimitExceedDialog()
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_bundle_limit_exceed, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The `!!` requires arguments, which getInstance always supplies; an empty label behaves
        // like a missing one.
        arguments!!.getString(EXTRA_ANOTHER_BUNDLE, "").let {
            if (it.isNotEmpty()) {
                btnBuyAnother.visibility = View.VISIBLE
                btnBuyAnother.text = it
            }
        }

        initListeners()
    }

    private fun initListeners() {
        btnBuyAnother.onClick {
            // Both buy-another and upgrade report RESULT_OK, so the receiver must tell them apart
            // by the DialogResult extra.
            targetFragment!!.onActivityResult(targetRequestCode, Activity.RESULT_OK, Intent().putExtra(EXTRA_DIALOG_RESULT, DialogResult.ANOTHER_BUNDLE))
            dismissAllowingStateLoss()
        }

        btnUpgradeLimits.onClick {
            targetFragment!!.onActivityResult(targetRequestCode, Activity.RESULT_OK, Intent().putExtra(EXTRA_DIALOG_RESULT, DialogResult.UPGRADE_LIMITS))
            dismissAllowingStateLoss()
        }

        btnCancel.onClick {
            // Only this button reports CLOSE with RESULT_CANCELED; dismissing the sheet any other
            // way sends no result.
            targetFragment!!.onActivityResult(targetRequestCode, Activity.RESULT_CANCELED, Intent().putExtra(EXTRA_DIALOG_RESULT, DialogResult.CLOSE))
            dismissAllowingStateLoss()
        }
    }
}
