/*
 * Shows a bottom sheet with a marketing opt-in checkbox; tapping OK sends the checkbox state to
 * ProfileCase and closes the sheet.
 */
package io.cex.cex.ui.gdpr

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox

import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.mcxiaoke.koi.ext.onClick

import io.cex.cex.R
import io.cex.cex.app.App
import io.cex.cex.ui.profile.ProfileCase

import javax.inject.Inject

class MarketingAcceptFragment : BottomSheetDialogFragment() {

    @Inject
    lateinit var profileCase: ProfileCase

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.marketing_accept_layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Injection must run before the OK handler below can read profileCase.
        App.app.sessionComponent.inject(this)
        super.onViewCreated(view, savedInstanceState)


        view.findViewById<View>(R.id.btnOk).onClick {
            // Sends only the checkbox state at the moment of the tap.
            profileCase.updateUserMarketingPreference(view?.findViewById<CheckBox>(R.id.checkboxMarketing)!!.isChecked)
            dismiss()
        }
    }

}
