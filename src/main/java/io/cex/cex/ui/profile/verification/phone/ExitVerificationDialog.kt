/*
 * This bottom-sheet dialog asks the user to confirm leaving verification. Exit logs out through
 * the injected ProfileCase, and cancel just closes the sheet.
 */
package io.cex.cex.ui.profile.verification.phone

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.mcxiaoke.koi.ext.onClick
import io.cex.cex.R
import io.cex.cex.app.App
import io.cex.cex.ui.profile.ProfileCase
import kotlinx.android.synthetic.main.exit_verification_layout.*
import javax.inject.Inject

class ExitVerificationDialog : BottomSheetDialogFragment() {

    /**
     * This is filled by the sessionComponent injection in onViewCreated, so it must not be used
     * before that runs.
     */
    @Inject lateinit var profileCase: ProfileCase

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.exit_verification_layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        App.app.sessionComponent.inject(this)
        super.onViewCreated(view, savedInstanceState)

        btnExit.onClick {
            // logout may receive null if the dialog is detached.
            profileCase.logout(activity)
        }

        btnCancel.onClick {
            // Cancel does nothing beyond closing the sheet.
            dismiss()
        }
    }
}
