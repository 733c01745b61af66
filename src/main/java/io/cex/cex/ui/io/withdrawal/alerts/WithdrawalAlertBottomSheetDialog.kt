/*
 * Shows a withdrawal alert sheet with two buttons. Cancel only dismisses it. OK runs
 * confirmFunction and then dismisses, so the caller must set confirmFunction before the sheet can
 * be confirmed. The class is marked deprecated.
 */
package io.cex.cex.ui.io.withdrawal.alerts

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.mcxiaoke.koi.ext.onClick
import io.cex.cex.R
import kotlinx.android.synthetic.main.dialog_withdrawal_alert.view.*

@Deprecated(message = "instant withdrawal")
class WithdrawalAlertBottomSheetDialog : BottomSheetDialogFragment() {

    // This is lateinit, so tapping OK before it is assigned throws instead of dismissing.
    lateinit var confirmFunction: () -> Unit

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        return inflater.inflate(R.layout.dialog_withdrawal_alert, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().btnCancel.onClick {
            dismiss()
        }
        requireView().btnOk.onClick {
            confirmFunction()
            dismiss()
        }
    }
}
