/*
 * Shows the unsupported-field screen for a payment card from a country that is not supported. It
 * records one tracking step and two events, fills in the title and message, and reveals the exit
 * button.
 */
package com.zentano.sdk.ui.verificationErrors.unsupportedField;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zentano.sdk.R;
import com.zentano.sdk.metaTracker.TrackerEvent;

public class UnsupportedCardCountryActivity extends UnsupportedFieldActivity {

    public static Intent createIntent(final Context context) {
        return new Intent(context, UnsupportedCardCountryActivity.class);
    }

    @Override
    protected void setupFromState(final Bundle state) {
        super.setupFromState(state);
        getTracker().trackStep("CARD_RED_COUNTRY_STEP");
        getTracker().trackEvent(TrackerEvent.RED_COUNTRY_SELECTED);
        getTracker().trackEvent(TrackerEvent.CARD_EXIT_VERIFICATION);

        titleView.setTextRes(R.string.zn__screen_title_payment_card_not_supported);
        messageView.setTextRes(R.string.zn__payment_card_red_country_info);
        // Unlike the country and state screens, this one sets the exit button's visibility itself.
        exitButton.setVisibility(View.VISIBLE);
    }
}
