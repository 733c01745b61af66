/*
 * Stores the install referrer in a string preference, then passes the same intent on to the
 * analytics campaign receiver. Dependencies are injected at the start of each onReceive, so the
 * preference can be used only after that call begins. The delegate receiver is either created by
 * default or passed in through the secondary constructor.
 */
package io.cex.cex.receivers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import com.f2prateek.rx.preferences2.Preference
import com.google.android.gms.analytics.CampaignTrackingReceiver

import io.cex.cex.app.App

import javax.inject.Inject
import javax.inject.Named

/**
 * Saves the "referrer" extra of a received intent to the UTM preferences
 * and then forwards the intent to [CampaignTrackingReceiver.onReceive].
 */
class MultipleCampaignTrackingReceiver : BroadcastReceiver {

    @Inject
    @Named("UTMs")
    lateinit var utmPreferences: Preference<String?>

    private var campaignTrackingReceiver: CampaignTrackingReceiver = CampaignTrackingReceiver()

    constructor(campaignTrackingReceiver: CampaignTrackingReceiver) {
        this.campaignTrackingReceiver = campaignTrackingReceiver
    }

    constructor()

    override fun onReceive(context: Context, intent: Intent?) {
        // This must run before utmPreferences is touched, because reading a lateinit property
        // before it is set throws.
        App.app.sessionComponent.inject(this)
        intent?.let {
            val rawUTMs = intent.getStringExtra("referrer")
            rawUTMs?.let { utmPreferences.set(it) }
        }
        // This runs even when the intent is null or has no referrer.
        campaignTrackingReceiver.onReceive(context, intent)
    }
}
