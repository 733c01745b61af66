/*
 * Shows the success screen at the end of a verification flow, with one continue button whose click
 * goes to the presenter, which finishes the activity. The activity supplies its layout, presenter
 * and setup through overrides of BaseActivity2. It keeps the presenter it creates in a field for
 * the click handler and re-attaches the click listener on each resume.
 */
package com.zentano.sdk.ui.verificationStatuses.success;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zentano.sdk.R;
import com.zentano.sdk.RequestSource;
import com.zentano.sdk.core.ui.BaseActivity2;
import com.zentano.sdk.core.ui.BasePresenter;
import com.zentano.sdk.ui.custom.SmartButton;
import com.zentano.sdk.util.ViewUtils;

public class VerificationSuccessActivity extends BaseActivity2 implements VerificationSuccessPresenter.VerificationSuccessView {
    private VerificationSuccessPresenter presenter;
    private SmartButton continueButton;

    /**
     * Builds the launch intent, with the request source carried under the KEY_REQUEST_SOURCE
     * extra, the same key the other status screens use.
     */
    public static Intent createIntent(Context context, RequestSource requestSource) {
        Intent intent = new Intent(context, VerificationSuccessActivity.class);
        intent.putExtra("KEY_REQUEST_SOURCE", requestSource);
        return intent;
    }

    @Override
    protected void initLayout() {
        continueButton = findViewById(R.id.idntBtnContinue);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.zn__activity_verification_success;
    }

    @Override
    protected int getTitleResId() {
        return 0;
    }

    @Override
    protected BasePresenter createPresenter() {
        // Assigns the field and returns the same instance, so onContinueClicked reaches the
        // presenter this method hands back.
        return presenter = new VerificationSuccessPresenter();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set on every resume rather than once, so the listener is attached again each time the
        // screen returns to the foreground.
        ViewUtils.setSafeClickListener(continueButton, this::onContinueClicked);
    }

    @Override
    protected void setupFromState(Bundle savedInstanceState) {
        setBackNavigation(true);
    }

    private void onContinueClicked(View v) {
        presenter.close();
    }

    @Override
    protected int resolvePrimaryColor() {
        return 0;
    }
}
