// Stand-in for the Credentials API: there is no account store on the device here, so the phone-number hint picker is an intent nothing answers.
package com.google.android.gms.auth.api.credentials;

import android.app.PendingIntent;
import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

/** Gives the intent that asks the user to pick a phone number. */
public final class CredentialsApi {
    public static final String ACTION_HINT_PICKER = "com.google.android.gms.auth.api.credentials.HINT_PICKER";
    private static final String EXTRA_PHONE_NUMBER_IDENTIFIER_SUPPORTED = "phoneNumberIdentifierSupported";

    public PendingIntent getHintPickerIntent(GoogleApiClient client, HintRequest request) {
        Intent intent = new Intent(ACTION_HINT_PICKER)
                .setPackage(client.getContext().getPackageName())
                .putExtra(EXTRA_PHONE_NUMBER_IDENTIFIER_SUPPORTED, request.isPhoneNumberIdentifierSupported());
        return PendingIntent.getActivity(client.getContext(), 0, intent, PendingIntent.FLAG_IMMUTABLE);
    }
}
