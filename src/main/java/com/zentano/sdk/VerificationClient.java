package com.zentano.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * Entry of the verification SDK for the host app: opens the SDK's verification screen, whose result reaches
 * the host activity under the given request code.
 */
public final class VerificationClient {

    static final String VERIFICATION_SCREEN = "com.zentano.sdk.ui.verification.VerificationActivity";
    static final String KEY_TAG = "KEY_TAG";
    static final String KEY_MODE = "KEY_MODE";

    private static final VerificationClient INSTANCE = new VerificationClient();

    public static VerificationClient getInstance() {
        return INSTANCE;
    }

    public void startForResult(Context context, int requestCode, VerificationMode mode) {
        startForResult(context, requestCode, null, mode);
    }

    public void startForResult(Context context, int requestCode, String tag, VerificationMode mode) {
        Intent intent = new Intent().setClassName(context, VERIFICATION_SCREEN)
                .putExtra(KEY_TAG, tag)
                .putExtra(KEY_MODE, mode);
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }
}
