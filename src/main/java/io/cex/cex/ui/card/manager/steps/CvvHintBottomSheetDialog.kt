/*
 * Bottom sheet that shows the CVV hint layout and closes when its OK button is tapped;
 * ConfirmOwnershipFragment opens it from the CVV field's secondary action.
 */
package io.cex.cex.ui.card.manager.steps

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.mcxiaoke.koi.ext.onClick

import io.cex.cex.R

import kotlinx.android.synthetic.main.dialog_cvv_hint.*

class CvvHintBottomSheetDialog : BottomSheetDialogFragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? =
        inflater.inflate(R.layout.dialog_cvv_hint, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Dismissing is the sheet's only action.
        dchOk.onClick { dismiss() }
    }
}
