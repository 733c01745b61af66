/*
 * Corporate version of the stage info screen. When the user goes on, finishWithStage tracks the
 * event and starts the presenter's submission. On acceptance it opens the accepted screen with the
 * result forwarded and closes itself. On rejection it returns RESULT_OK carrying the exception.
 */
package com.zentano.sdk.ui.stages.corporate;

import android.app.Activity;
import android.content.Intent;

import com.zentano.sdk.R;
import com.zentano.sdk.RequestSource;
import com.zentano.sdk.core.ui.BasePresenter;
import com.zentano.sdk.exceptions.VerificationRejectedException;
import com.zentano.sdk.metaTracker.TrackerEvent;
import com.zentano.sdk.profile.StageInfo;
import com.zentano.sdk.profile.Section;
import com.zentano.sdk.ui.stages.info.StageInfoActivity;

public class CorporateStageInfoActivity extends StageInfoActivity implements CorporateStagePresenter.CorporateStageView {

    private CorporateStagePresenter presenter;

    /**
     * The submit method stored here is read back in createPresenter.
     */
    public static Intent createIntent(Activity context, int number, StageInfo applicant, RequestSource requestSource, boolean hasAnimation, String submitMethod) {
        Intent intent = new Intent(context, CorporateStageInfoActivity.class);
        intent.putExtra("KEY_STAGE", applicant);
        intent.putExtra("KEY_NUMBER", number);
        intent.putExtra("KEY_REQUEST_SOURCE", requestSource);
        intent.putExtra("KEY_ANIMATION", hasAnimation);
        intent.putExtra("KEY_SUBMIT_METHOD", submitMethod);
        return intent;
    }

    @Override
    protected BasePresenter createPresenter() {
        String submitMethod = getIntent().getStringExtra("KEY_SUBMIT_METHOD");
        presenter = new CorporateStagePresenter(getRequestSource(), submitMethod);
        return presenter;
    }

    @Override
    protected void finishWithStage() {
        getTracker().trackEvent(TrackerEvent.SUBMIT_REQUEST);

        presenter.start();
    }

    @Override
    public void onAccepted(String email, Section dossier) {
        Intent intent = CorporateAcceptedActivity.createIntent(this, getRequestSource(), email, dossier);
        // the accepted screen hands its result on to this activity's caller
        intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
        startActivity(intent);
        // Finishing right after the start lets the accepted screen take this one's place while
        // passing the result on to its caller.
        finish();

        overridePendingTransition(R.anim.zn__activity_enter_from_right, R.anim.zn__activity_exit_to_left);
    }

    @Override
    public void onRejected(VerificationRejectedException exception) {
        Intent intent = new Intent();
        // Rejection also returns RESULT_OK; the caller tells it apart by the
        // EXTRAS_DOSSIER_REJECTED key instead of EXTRAS_DOSSIER.
        intent.putExtra("EXTRAS_DOSSIER_REJECTED", exception);
        setResult(RESULT_OK, intent);
        finish();
    }
}
