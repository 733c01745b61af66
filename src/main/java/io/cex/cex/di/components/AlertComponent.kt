/*
 * Dagger subcomponent for the alert screens: it fills the injected fields of the alert fragments
 * and the menu dialog, which share this component's AlertScope objects.
 */
package io.cex.cex.di.components

import dagger.Subcomponent
import io.cex.cex.controllers.IAlertsProvider
import io.cex.cex.di.annotation.AlertScope
import io.cex.cex.di.modules.AlertModule
import io.cex.cex.ui.alerts.AlertMenuBottomSheetDialog
import io.cex.cex.ui.alerts.AlertsFragment
import io.cex.cex.ui.alerts.PriceAlertFragment

@AlertScope
@Subcomponent(modules = [
    AlertModule::class
])
interface AlertComponent {

    fun inject(fragment: AlertsFragment)
    fun inject(fragment: AlertMenuBottomSheetDialog)
    /**
     * Provision method for callers that need IAlertsProvider without being member-injected.
     */
    fun alertProvider(): IAlertsProvider
    fun inject(fragment: PriceAlertFragment)
}
