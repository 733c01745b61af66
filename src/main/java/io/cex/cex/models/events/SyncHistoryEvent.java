/*
 * Event carrying one string pair, which the constructor stores as given.
 */
package io.cex.cex.models.events;

import android.util.Pair;

public class SyncHistoryEvent {
    public Pair<String, String> pair;

    public SyncHistoryEvent(Pair<String, String> pair) {
        this.pair = pair;
    }
}
