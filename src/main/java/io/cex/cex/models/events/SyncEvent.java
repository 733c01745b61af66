/*
 * Event holding either a type string such as MARKET or a string pair; the no-argument constructor
 * leaves both null.
 */
package io.cex.cex.models.events;

import android.util.Pair;

public class SyncEvent {
    public String type;
    public Pair<String, String> pair;

    public SyncEvent(String type) {
        this.type = type;
    }

    public SyncEvent() {
    }

    public SyncEvent(Pair<String, String> pair) {
        this.pair = pair;
    }

    public static final String MARKET = "MARKET";
}
