// Stand-in for Play Core's SplitCompat: the app is installed whole, with no split modules, so there is nothing to make available.
package com.google.android.play.core.splitcompat;

import android.content.Context;

/** Gives a context access to installed split modules. */
public final class SplitCompat {

    private SplitCompat() {
    }

    /** Returns whether split access is in place; with no splits it trivially is. */
    public static boolean install(Context context) {
        return true;
    }
}
