/*
 * Shows the captured selfie for the user to confirm or retake. It builds a SelfiePreviewPresenter
 * from the intent extras, passes confirm and retake to the presenter, and returns the presenter's
 * outcome to the caller as a RESULT_OK intent. Each finish plays a slide-back animation, and a
 * finish with a result replaces it with a fade.
 */
package com.zentano.sdk.ui.stages.identity.identityDocument.scanSelfie.preview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.zentano.sdk.R;
import com.zentano.sdk.RequestSource;
import com.zentano.sdk.core.ui.BasePresenter;
import com.zentano.sdk.ui.preview.PreviewScreen;
import com.zentano.sdk.exceptions.VerificationRejectedException;
import com.zentano.sdk.profile.Section;
import com.zentano.sdk.profile.SessionState;
import com.zentano.sdk.profile.StageInfo;
import com.zentano.sdk.scanning.ScanResult;
import com.zentano.sdk.ui.stages.Step;

public class SelfiePreviewActivity extends PreviewScreen implements SelfiePreviewPresenter.PreviewView {


    /**
     * This is only set in createPresenter, so onConfirm and onRetake depend on that having run
     * first.
     */
    private SelfiePreviewPresenter presenter;

    public static Intent createIntent(
            Context context,
            RequestSource requestSource,
            StageInfo stage,
            Step step,
            SessionState data,
            boolean secondary,
            String file,
            ScanResult metaData,
            String submitMethod
    ) {
        Intent intent = new Intent(context, SelfiePreviewActivity.class);
        intent.putExtra("KEY_REQUEST_SOURCE", requestSource);
        intent.putExtra("KEY_STAGE", stage);
        intent.putExtra("KEY_STEP", step);
        intent.putExtra("KEY_DATA", data);
        intent.putExtra("KEY_SECONDARY", secondary);
        intent.putExtra("KEY_IMAGE", file);
        intent.putExtra("KEY_META_DATA", metaData);
        intent.putExtra("KEY_SUBMIT_METHOD", submitMethod);
        return intent;
    }

    @Override
    protected BasePresenter createPresenter() {
        StageInfo stage = (StageInfo) getIntent().getSerializableExtra("KEY_STAGE");
        Step step = (Step) getIntent().getSerializableExtra("KEY_STEP");
        SessionState data = (SessionState) getIntent().getSerializableExtra("KEY_DATA");
        String image = getIntent().getStringExtra("KEY_IMAGE");
        ScanResult metaData = (ScanResult) getIntent().getSerializableExtra("KEY_META_DATA");
        boolean secondary = getIntent().getBooleanExtra("KEY_SECONDARY", false);
        String submitMethod = getIntent().getStringExtra("KEY_SUBMIT_METHOD");
        // The image path, the scan metadata and the secondary flag decide how the presenter
        // displays the image and which document it updates.
        presenter = new SelfiePreviewPresenter(stage, getRequestSource(), step, data, image, metaData, secondary, submitMethod);
        return presenter;
    }

    @Override
    protected void onConfirm() {
        presenter.submit();
    }

    @Override
    protected void onRetake() {
        presenter.close();
    }

    /**
     * The override applies the slide-back animation to every finish, including the one a retake
     * causes through presenter.close().
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.zn__activity_enter_from_left, R.anim.zn__activity_exit_to_right);
    }

    /**
     * The dossier extra is added only when it is non-null, while the rejection extra is always
     * put, even when null. The transition call after finish() follows the one inside it, so the
     * fade replaces the slide.
     */
    @Override
    public void finishWithResult(Step step, SessionState data, boolean upload, Section dossier, VerificationRejectedException rejected) {
        Intent intent = new Intent();
        intent.putExtra("KEY_DATA", data);
        intent.putExtra("EXTRAS_STEP", step);
        intent.putExtra("EXTRAS_STAGE_FINISHED", upload);
        if (dossier != null) {
            intent.putExtra("EXTRAS_DOSSIER", dossier);
        }
        intent.putExtra("EXTRAS_DOSSIER_REJECTED", rejected);
        setResult(Activity.RESULT_OK, intent);
        finish();
        overridePendingTransition(R.anim.zn__activity_no_animation, R.anim.zn__activity_exit_fade_out);
    }
}
