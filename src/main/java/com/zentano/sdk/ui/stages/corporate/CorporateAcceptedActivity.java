/*
 * Confirmation screen after a corporate submission: it shows a message formatted with the email
 * passed in the intent and at once sets RESULT_OK carrying the dossier it was given. It has no
 * presenter, and getTitleResId and resolvePrimaryColor return 0. Closing the screen fades it out.
 */
package com.zentano.sdk.ui.stages.corporate;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.zentano.sdk.R;
import com.zentano.sdk.RequestSource;
import com.zentano.sdk.core.ui.BaseActivity2;
import com.zentano.sdk.core.ui.BasePresenter;
import com.zentano.sdk.profile.Section;
import com.zentano.sdk.ui.custom.SmartTextView;

public class CorporateAcceptedActivity extends BaseActivity2 {

    private SmartTextView messageView;

    /**
     * The keys written here are read back in setupFromState.
     */
    public static Intent createIntent(Context context, RequestSource requestSource, String email, Section dossier) {
        Intent intent = new Intent(context, CorporateAcceptedActivity.class);
        intent.putExtra("KEY_REQUEST_SOURCE", requestSource);
        intent.putExtra("KEY_EMAIL", email);
        intent.putExtra("EXTRAS_DOSSIER", dossier);
        return intent;
    }

    @Override
    protected BasePresenter createPresenter() {
        // No presenter, since the screen only displays what the intent carries.
        return null;
    }

    @Override
    protected void initLayout() {
        messageView = findViewById(R.id.idntAcceptedMessage);
    }

    @Override
    protected int getTitleResId() {
        return 0;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.zn__activity_corporate_accepted;
    }

    @Override
    protected int resolvePrimaryColor() {
        return 0;
    }

    @Override
    public void finish() {
        super.finish();

        // The transition is set right after finish so the screen fades out with no enter
        // animation.
        overridePendingTransition(R.anim.zn__activity_no_animation, R.anim.zn__activity_exit_fade_out);
    }

    @Override
    public void onResume() {
        super.onResume();

        getTracker().trackScreen("CHECK_EMAIL");
    }

    @Override
    protected void setupFromState(Bundle savedInstanceState) {
        setBackNavigation(true);

        String email = getIntent().getStringExtra("KEY_EMAIL");
        messageView.setFormattedText(R.string.zn__check_email_corporate_message_2, email);

        // The result is set during setup, so leaving by back navigation already returns RESULT_OK
        // with the dossier; with a forwarded result it reaches the caller of the screen that
        // opened this one.
        Section dossier = (Section) getIntent().getSerializableExtra("EXTRAS_DOSSIER");
        Intent intent = new Intent();
        intent.putExtra("EXTRAS_DOSSIER", dossier);
        setResult(RESULT_OK, intent);
    }
}
