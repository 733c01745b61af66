/*
 * Shows a bottom-sheet menu for the one alert passed in its arguments under "alert". Clicks on the
 * edit, activate/deactivate, delete and cancel buttons are merged into one stream. Each click
 * passes its id to the injected alerts provider and then closes the sheet.
 */
package io.cex.cex.ui.alerts

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import io.cex.cex.R
import io.cex.cex.app.App
import io.cex.cex.controllers.IAlertsProvider
import io.cex.cex.ui.utils.valueString
import io.cex.cex.ui.views.clickRx
import io.reactivex.Observable
import javax.inject.Inject

class AlertMenuBottomSheetDialog : BottomSheetDialogFragment() {

    @Inject lateinit var alertsProvider: IAlertsProvider

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View
            = inflater.inflate(R.layout.alert_menu_dialog, container, false)

    @SuppressLint("CheckResult")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Injection has to run before any click, because the handler reads alertsProvider.
        App.getAlertComponent().inject(this)
        super.onViewCreated(view, savedInstanceState)

        // The cast fails unless the dialog was built with an "alert" argument, as
        // instanceOfAlertMenuBottomSheetDialog does.
        val alert = arguments?.getSerializable("alert") as Alert

        // An ACTIVE alert offers deactivate; INACTIVE or COMPLETED offers activate.
        this.view?.findViewById<Button>(R.id.deactivate)!!.text = valueString(if (alert.status == AlertStatus.ACTIVE) R.string.deactivate else R.string.activate_action)

        Observable.merge(this.view?.findViewById<Button>(R.id.edit)!!.clickRx(),
                this.view?.findViewById<Button>(R.id.deactivate)!!.clickRx(),
                this.view?.findViewById<Button>(R.id.delete)!!.clickRx(),
                this.view?.findViewById<Button>(R.id.cancel)!!.clickRx())
                .doOnNext({
                    // The provider tells edit, toggle, delete and cancel apart only by this id.
                    alertsProvider.pushSelectedMenuID(it.id)
                    dismiss()
                }).subscribe()
    }
}
