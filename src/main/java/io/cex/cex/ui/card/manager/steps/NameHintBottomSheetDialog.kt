/*
 * Shows a bottom sheet built from the dialog_name_hint layout, whose only behaviour is an OK
 * button that closes it.
 */
package io.cex.cex.ui.card.manager.steps

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.mcxiaoke.koi.ext.onClick
import io.cex.cex.R

class NameHintBottomSheetDialog: BottomSheetDialogFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_name_hint, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Tapping the OK button just dismisses the sheet; nothing is returned to the caller.
        requireView().findViewById<View>(R.id.dnhOk).onClick {
            dismiss()
        }
    }
}
