/*
 * A bottom sheet that asks the user what to do after a bundle sell goes over a limit, and reports
 * the choice by calling onActivityResult on its target fragment. The Intent it passes carries a
 * DialogResult under EXTRA_DIALOG_RESULT. When the view is created, it first sends CLOSE with
 * RESULT_CANCELED as a default, so the target still gets an answer if the sheet is dismissed
 * without a tap. Each button then sends its own result and dismisses the sheet. A target fragment
 * must be set before the sheet is shown, because every report dereferences targetFragment with !!.
 */
package io.cex.cex.ui.bundles

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.core.os.bundleOf
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.mcxiaoke.koi.ext.onClick
import io.cex.cex.R

class BundleSellLimitExceedDialog : BottomSheetDialogFragment() {

    companion object {
        const val EXTRA_DIALOG_RESULT = "EXTRA_DIALOG_RESULT"
        const val EXTRA_ANOTHER_BUNDLE = "EXTRA_ANOTHER_BUNDLE"

        /**
         * A null label still gets an empty Bundle as arguments, so arguments!! in onViewCreated
         * does not throw, and the buy-another button keeps the visibility set in the layout.
         */
        fun getInstance(anotherBundle: String?): BundleSellLimitExceedDialog {
            var args = Bundle()
            val dialog = BundleSellLimitExceedDialog()
            if(anotherBundle != null)
                args = bundleOf(EXTRA_ANOTHER_BUNDLE to anotherBundle)
            dialog.arguments = args
            return dialog
        }
    }

    enum class DialogResult {
        ANOTHER_BUNDLE,
        UPGRADE_LIMITS,
        CLOSE
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_bundle_sell_limit_exceed, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The "" default covers both a missing key and the instance built from a null label, so
        // only a non-empty label reveals the button and becomes its text.
        val anotherBundle = arguments!!.getString(EXTRA_ANOTHER_BUNDLE, "")
        if(anotherBundle.isNotEmpty()) {
            view!!.findViewById<Button>(R.id.btnBuyAnother).visibility = View.VISIBLE
            view.findViewById<Button>(R.id.btnBuyAnother).text = anotherBundle
        }
        //initial result
        targetFragment!!.onActivityResult(targetRequestCode, Activity.RESULT_CANCELED, Intent().putExtra(EXTRA_DIALOG_RESULT, DialogResult.CLOSE))
        // Listeners are wired only after the default CLOSE was sent, so a tap makes a second
        // onActivityResult call on the same target; the target sees CLOSE first and then the real
        // choice.
        initListeners()
    }

    /**
     * Every handler reports before it calls dismissAllowingStateLoss; Cancel repeats the same
     * CLOSE/RESULT_CANCELED pair that was sent as the default.
     */
    private fun initListeners(){
        view!!.findViewById<View>(R.id.btnBuyAnother).onClick {
            targetFragment!!.onActivityResult(targetRequestCode, Activity.RESULT_OK, Intent().putExtra(EXTRA_DIALOG_RESULT, DialogResult.ANOTHER_BUNDLE))
            dismissAllowingStateLoss()
        }

        view!!.findViewById<View>(R.id.btnUpgradeLimits).onClick {
            targetFragment!!.onActivityResult(targetRequestCode, Activity.RESULT_OK, Intent().putExtra(EXTRA_DIALOG_RESULT, DialogResult.UPGRADE_LIMITS))
            dismissAllowingStateLoss()
        }

        view!!.findViewById<View>(R.id.btnCancel).onClick {
            targetFragment!!.onActivityResult(targetRequestCode, Activity.RESULT_CANCELED, Intent().putExtra(EXTRA_DIALOG_RESULT, DialogResult.CLOSE))
            dismissAllowingStateLoss()
        }
    }
}
