// Stand-in for Google Analytics' install-referrer receiver: no analytics service here, so the referrer is written to the local log.
package com.google.android.gms.analytics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/** Takes the install referrer broadcast. */
public class CampaignTrackingReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("CampaignTracking", "referrer " + (intent == null ? null : intent.getStringExtra("referrer")));
    }
}
