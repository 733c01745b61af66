// Stand-in for SafetyNet (reCAPTCHA): no verification service here; the client answers with a token made locally.
package com.google.android.gms.safetynet;

import android.app.Activity;

/** Entry point to the reCAPTCHA client. */
public final class SafetyNet {

    private SafetyNet() {
    }

    public static SafetyNetClient getClient(Activity activity) {
        return new SafetyNetClient();
    }
}
