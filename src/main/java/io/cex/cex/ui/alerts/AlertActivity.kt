/*
 * Hosts the alerts list in its layout container and ties the alert component's lifetime to this
 * screen.
 */
package io.cex.cex.ui.alerts

import android.os.Bundle
import io.cex.cex.R
import io.cex.cex.app.App
import io.cex.cex.app.BaseActivity
import io.cex.cex.ui.utils.transaction

class AlertActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.alert_layout)

        supportFragmentManager.transaction {
            add(R.id.alertLayout, AlertsFragment())
        }
    }

    override fun onDestroy() {
        // Drops the component from App.getAlertComponent, which the menu dialog injects from, once
        // this screen is destroyed.
        App.releaseAlertComponent()
        super.onDestroy()
    }
}
