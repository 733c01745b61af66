/*
 * Shows the photo just taken of an identity document and lets the user confirm or retake it,
 * passing both choices to a DocumentPreviewPresenter built from the launching intent's extras. The
 * presenter answers through onStepCompleted, which returns the updated session to the caller, or
 * through onStepRequested, which opens the camera screen for another side. An OK result from that
 * camera screen is forwarded unchanged, so a chain of camera and preview screens unwinds back to
 * the first caller once the step finishes.
 */
package com.zentano.sdk.ui.stages.identity.identityDocument.scanDocument.preview;

import android.content.Context;
import android.content.Intent;

import com.zentano.sdk.R;
import com.zentano.sdk.RequestSource;
import com.zentano.sdk.profile.SessionState;
import com.zentano.sdk.core.ui.BasePresenter;
import com.zentano.sdk.scanning.ScanResult;
import com.zentano.sdk.ui.preview.PreviewScreen;
import com.zentano.sdk.ui.stages.Step;
import com.zentano.sdk.ui.stages.identity.identityDocument.scanDocument.scan.IdentityDocumentCameraActivity;

/**
 * Activity with preview of taken photo.
 */
public class DocumentPreviewActivity extends PreviewScreen implements DocumentPreviewPresenter.View {

    private DocumentPreviewPresenter presenter;

    /**
     * The extra keys must match those read back in createPresenter and onStepRequested; fileName
     * is the uploaded image name, which the presenter both displays and records as a scan label.
     */
    public static Intent createIntent(Context context,
                                      RequestSource requestSource,
                                      Step step,
                                      SessionState data,
                                      boolean isSecondary,
                                      String fileName,
                                      ScanResult result) {
        Intent intent = new Intent(context, DocumentPreviewActivity.class);
        intent.putExtra("KEY_STEP", step);
        intent.putExtra("KEY_DATA", data);
        intent.putExtra("KEY_SECONDARY", isSecondary);
        intent.putExtra("KEY_IMAGE", fileName);
        intent.putExtra("KEY_META_DATA", result);
        intent.putExtra("KEY_REQUEST_SOURCE", requestSource);
        return intent;
    }

    @Override
    protected BasePresenter createPresenter() {
        Step step = (Step) getIntent().getSerializableExtra("KEY_STEP");
        SessionState data = (SessionState) getIntent().getSerializableExtra("KEY_DATA");
        // A missing KEY_SECONDARY means false, so the presenter edits the primary identity
        // document rather than the second one.
        boolean secondary = getIntent().getBooleanExtra("KEY_SECONDARY", false);
        String image = getIntent().getStringExtra("KEY_IMAGE");
        ScanResult result = (ScanResult) getIntent().getSerializableExtra("KEY_META_DATA");
        //noinspection ConstantConditions
        presenter = new DocumentPreviewPresenter(step, data, secondary, image, result, getRequestSource().verificationMode);
        return presenter;
    }

    @Override
    protected void onConfirm() {
        presenter.onConfirm();
    }

    @Override
    protected void onRetake() {
        presenter.onRetake();
    }

    @Override
    public void finish() {
        super.finish();
        // Slides the screen out to the right on every finish, including a retake; callers that
        // want another animation set it again after this.
        overridePendingTransition(R.anim.zn__activity_enter_from_left, R.anim.zn__activity_exit_to_right);
    }

    /**
     * Request code 10234 matches the camera launch in onStepRequested. An OK result means a later
     * screen completed the step, so the data goes up unchanged and this screen closes with no
     * animation. Any other result, such as the camera being left with back, keeps this preview
     * open.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // first of all we call our super method
        super.onActivityResult(requestCode, resultCode, data);
        // if result is ok and it came from the capture screen
        if (resultCode == RESULT_OK && requestCode == 10234) {
            // we should propagate result to previous screen and terminate it
            setResult(RESULT_OK, data);
            // than we terminate it
            finish();
            // finally we need to update animation for better visible effect
            overridePendingTransition(R.anim.zn__activity_no_animation, R.anim.zn__activity_no_animation);
        }
    }

    @Override
    public void onStepCompleted(Step step, SessionState data) {
        Intent intent = new Intent();
        intent.putExtra("KEY_DATA", data);
        // The step is stored under EXTRAS_STEP, not the KEY_STEP key used to launch screens, so
        // the caller must read that name.
        intent.putExtra("EXTRAS_STEP", step);
        setResult(RESULT_OK, intent);
        finish();
        // Called after finish() so this fade replaces the slide transition that finish()
        // requested.
        overridePendingTransition(R.anim.zn__activity_no_animation, R.anim.zn__activity_exit_fade_out);
    }

    @Override
    public void onStepRequested(Step step, SessionState data, boolean isFront) {
        boolean secondary = getIntent().getBooleanExtra("KEY_SECONDARY", false);
        // Each request counts as one more identity document attempt, and the camera is opened for
        // the same document slot (primary or second) as this preview.
        getTracker().incrementCounter("IDENTITY_DOCUMENT_ATTEMPTS");
        Intent intent = IdentityDocumentCameraActivity.createIntent(this, getRequestSource(), step, data, isFront, secondary);
        startActivityForResult(intent, 10234);
        overridePendingTransition(R.anim.zn__activity_enter_from_right, R.anim.zn__activity_exit_to_left);
    }
}
