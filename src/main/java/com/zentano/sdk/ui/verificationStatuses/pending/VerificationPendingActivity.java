/*
 * Shows the pending-verification screen, whose button hands control to a
 * VerificationPendingPresenter that finishes the activity. The request source comes in through the
 * intent. createPresenter creates the presenter and also keeps it in a field. The button's click
 * listener is attached again on each resume.
 */
package com.zentano.sdk.ui.verificationStatuses.pending;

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

public class VerificationPendingActivity extends BaseActivity2 implements VerificationPendingPresenter.VerificationPendingView {
    
    private SmartButton tryAgainButton;

    private VerificationPendingPresenter presenter;

    public static Intent createIntent(final Context context, RequestSource requestSource) {
        final Intent intent = new Intent(context, VerificationPendingActivity.class);
        // The request source travels as an extra under this literal key, so any reader of it must
        // use the same string.
        intent.putExtra("KEY_REQUEST_SOURCE", requestSource);
        return intent;
    }

    @Override
    protected BasePresenter createPresenter() {
        // Keeps the created presenter in a field as well as returning it, because
        // onTryAgainClicked calls it directly. The field is null until this runs.
        return presenter = new VerificationPendingPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.zn__activity_verification_pending;
    }

    @Override
    protected void onResume() {
        super.onResume();
        ViewUtils.setSafeClickListener(tryAgainButton, this::onTryAgainClicked);
    }

    @Override
    protected void setupFromState(final Bundle state) {
        setBackNavigation(true);
    }

    @Override
    protected void initLayout() {
        tryAgainButton = findViewById(R.id.idntBtnTryAgain);
    }

    /**
     * The button does not start a new attempt; it only closes the screen through the presenter.
     */
    private void onTryAgainClicked(final View view) {
        presenter.closeScreen();
    }

    @Override
    protected int getTitleResId() {
        return 0;
    }

    @Override
    protected int resolvePrimaryColor() {
        return 0;
    }
}
