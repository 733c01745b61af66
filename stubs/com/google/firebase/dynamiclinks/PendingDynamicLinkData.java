// Stand-in for Firebase Dynamic Links' resolved link: the deep link that an opened dynamic link stands for.
package com.google.firebase.dynamiclinks;

import android.net.Uri;

/** Holds the resolved deep link. */
public final class PendingDynamicLinkData {
    private final Uri link;

    PendingDynamicLinkData(Uri link) {
        this.link = link;
    }

    public Uri getLink() {
        return link;
    }
}
