// Stand-in for Firebase Dynamic Links' short link result: the short link made locally by FirebaseDynamicLinks.
package com.google.firebase.dynamiclinks;

import android.net.Uri;

/** A shortened dynamic link. */
public interface ShortDynamicLink {

    Uri getShortLink();

    /** Path length of the short link: UNGUESSABLE is long, SHORT is short. */
    final class Suffix {
        public static final int UNGUESSABLE = 1;
        public static final int SHORT = 2;

        private Suffix() {
        }
    }
}
