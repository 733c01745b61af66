/*
 * Bottom sheet asking the user to confirm an address deletion. Cancel only closes it, while Delete
 * runs the caller's callback and then closes.
 */
package io.cex.cex.ui.io.withdrawal

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.mcxiaoke.koi.ext.onClick
import io.cex.cex.R
import kotlinx.android.synthetic.main.dialog_delete_address.*

class DeleteAddressBottomSheetDialog : BottomSheetDialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.dialog_delete_address, container, false)!!
    }

    // The caller must assign this before Delete is tapped, or the lateinit access throws.
    lateinit var confirmFunction: () -> Unit

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        ddaCancel.onClick {
            dismiss()
        }

        ddaDelete.onClick {
            // The callback runs while the sheet is still attached; dismissal follows.
            confirmFunction.invoke()
            dismiss()
        }
    }
}
