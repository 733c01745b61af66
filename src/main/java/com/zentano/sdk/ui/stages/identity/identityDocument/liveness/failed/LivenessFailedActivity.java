/*
 * Screen shown after a failed liveness attempt, offering a retry or a skip. The session travels in
 * the intent extras: createPresenter hands it to LivenessFailedPresenter, which decides whether a
 * retry is still allowed and answers the buttons by calling back restartLiveness or
 * finishWithData. A retry replaces this screen with a new liveness check for the chosen actions
 * and forwards its eventual result, while a skip returns the session to the caller as RESULT_OK.
 */
package com.zentano.sdk.ui.stages.identity.identityDocument.liveness.failed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.zentano.sdk.R;
import com.zentano.sdk.RequestSource;
import com.zentano.sdk.core.ui.BaseActivity2;
import com.zentano.sdk.core.ui.BasePresenter;
import com.zentano.sdk.profile.SessionState;
import com.zentano.sdk.metaTracker.TrackerEvent;
import com.zentano.sdk.model.enums.LivenessActionType;
import com.zentano.sdk.ui.custom.SmartButton;
import com.zentano.sdk.ui.stages.Step;
import com.zentano.sdk.ui.stages.identity.identityDocument.liveness.LivenessCheckActivity;

import java.util.List;

public class LivenessFailedActivity extends BaseActivity2 implements LivenessFailedPresenter.LivenessFailedView {

    private LivenessFailedPresenter presenter;

    private SmartButton skipButton;
    private SmartButton skipSingleButton;
    private SmartButton tryAgainButton;
    private ViewGroup buttonBar;


    /**
     * createPresenter, restartLiveness and finishWithData read these keys back, so the names must
     * stay in step with those reads.
     */
    public static Intent createIntent(Context context, RequestSource requestSource, Step step, SessionState data) {
        Intent intent = new Intent(context, LivenessFailedActivity.class);
        intent.putExtra("KEY_REQUEST_SOURCE", requestSource);
        intent.putExtra("KEY_STEP", step);
        intent.putExtra("KEY_DATA", data);
        return intent;
    }

    @Override
    protected int getTitleResId() {
        return 0;
    }

    @Override
    protected int resolvePrimaryColor() {
        return 0;
    }

    @Override
    protected void setupFromState(Bundle savedState) {
        setBackNavigation(true);
    }

    @Override
    protected BasePresenter createPresenter() {
        // The presenter receives the session exactly as it arrived in the launch intent.
        SessionState sessionState = (SessionState) getIntent().getSerializableExtra("KEY_DATA");
        presenter = new LivenessFailedPresenter(sessionState);
        return presenter;
    }

    @Override
    protected void initLayout() {
        buttonBar = findViewById(R.id.idntButtonBar);
        skipButton = findViewById(R.id.idntBtnSkip);
        tryAgainButton = findViewById(R.id.idntBtnTryAgain);
        skipSingleButton = findViewById(R.id.idntBtnSkipSingle);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.zn__activity_liveness_failed;
    }

    @Override
    public void onResume() {
        super.onResume();
        getTracker().trackScreen("LIVENESS_CHECK_FAIL_STEP");
        skipButton.setOnClickListener(this::onSkipClicked);
        skipSingleButton.setOnClickListener(this::onSkipSingleClicked);
        tryAgainButton.setOnClickListener(this::onTryAgainClicked);
    }

    /**
     * Both skip buttons do the same thing; setRetryVisible decides which of them is visible.
     */
    private void onSkipSingleClicked(View view) {
        getTracker().trackEvent(TrackerEvent.LIVENESS_CHECK_FAIL_SKIPPED_EVENT);
        presenter.skip();
    }

    private void onTryAgainClicked(View view) {
        getTracker().trackEvent(TrackerEvent.LIVENESS_CHECK_FAIL_TRY_AGAIN_EVENT);
        presenter.tryAgain();
    }

    private void onSkipClicked(View view) {
        getTracker().trackEvent(TrackerEvent.LIVENESS_CHECK_FAIL_SKIPPED_EVENT);
        presenter.skip();
    }

    @Override
    public void setRetryVisible(boolean canRetry) {
        buttonBar.setVisibility(canRetry ? View.VISIBLE : View.GONE);
        skipSingleButton.setVisibility(canRetry ? View.GONE : View.VISIBLE);
    }

    @Override
    public void restartLiveness(List<LivenessActionType> steps) {
        Step step = (Step) getIntent().getSerializableExtra("KEY_STEP");
        SessionState sessionState = (SessionState) getIntent().getSerializableExtra("KEY_DATA");
        // The new check gets the original step and session from this screen's intent, not the
        // presenter's copy, together with the actions the presenter chose.
        Intent intent = LivenessCheckActivity.createIntent(this, getRequestSource(), step, sessionState, steps);
        // FLAG_ACTIVITY_FORWARD_RESULT lets the new check answer whoever started this screen,
        // since this screen finishes right after.
        intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
        startActivity(intent);
        finish();
        overridePendingTransition(R.anim.zn__activity_enter_from_right, R.anim.zn__activity_exit_to_left);
    }

    @Override
    public void finishWithData(SessionState data) {
        // The step goes back under EXTRAS_STEP, a different key from the KEY_STEP it arrived
        // under.
        Step step = (Step) getIntent().getSerializableExtra("KEY_STEP");
        Intent intent = new Intent();
        intent.putExtra("KEY_DATA", data);
        intent.putExtra("EXTRAS_STEP", step);
        setResult(RESULT_OK, intent);
        finish();
        overridePendingTransition(R.anim.zn__activity_no_animation, R.anim.zn__activity_exit_fade_out);
    }

}
