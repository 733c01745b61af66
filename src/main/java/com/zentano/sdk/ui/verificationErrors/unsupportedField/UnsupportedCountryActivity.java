/*
 * Shows the unsupported-field screen for a country that is not supported. It records the country
 * event and sets only the title, so the message and exit button stay as the shared layout leaves
 * them.
 */
package com.zentano.sdk.ui.verificationErrors.unsupportedField;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.zentano.sdk.R;
import com.zentano.sdk.metaTracker.TrackerEvent;

public class UnsupportedCountryActivity extends UnsupportedFieldActivity {

    public static Intent createIntent(final Context context) {
        return new Intent(context, UnsupportedCountryActivity.class);
    }

    @Override
    protected void setupFromState(final Bundle state) {
        super.setupFromState(state);
        getTracker().trackEvent(TrackerEvent.RED_COUNTRY_SELECTED);

        titleView.setTextRes(R.string.zn__screen_title_country_unsupported);
    }
}
