/*
 * Camera screen for a liveness check, acting as the LivenessView for LivenessPresenter.
 * createIntent packs the action scenarios, step, session data and request source into extras, and
 * createPresenter reads the scenarios and data back to build the presenter. When the camera opens,
 * the overlay layout is inflated and its views are bound before the presenter is resumed. Through
 * the LivenessView methods the presenter switches visual states, attaches preview and frame
 * listeners, and takes pictures. The screen ends by returning the session data through showResult
 * or by handing over to LivenessFailedActivity through updateData.
 */
package com.zentano.sdk.ui.stages.identity.identityDocument.liveness;

import android.content.Context;
import android.content.Intent;
import android.graphics.PointF;
import android.graphics.RectF;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.zentano.sdk.R;
import com.zentano.sdk.RequestSource;
import com.zentano.sdk.core.ui.BasePresenter;
import com.zentano.sdk.core.ui.CameraActivity;
import com.zentano.sdk.metaTracker.TrackerEvent;
import com.zentano.sdk.model.enums.LivenessActionType;
import com.zentano.sdk.profile.SessionState;
import com.zentano.sdk.scanning.OverlayView;
import com.zentano.sdk.ui.custom.SmartTextView;
import com.zentano.sdk.ui.custom.camera.PreviewFrameListener;
import com.zentano.sdk.ui.stages.Step;
import com.zentano.sdk.ui.stages.identity.identityDocument.liveness.failed.LivenessFailedActivity;
import com.zentano.sdk.ui.stages.identity.identityDocument.liveness.frames.AnimatedFrameView;
import com.zentano.sdk.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class LivenessCheckActivity extends CameraActivity implements LivenessView {

    private static final String KEY_SCENARIOS = "KEY_SCENARIOS";

    private SmartTextView tipsView;
    private AnimatedFrameView frameView;
    private LivenessPresenter presenter;
    private LivenessState state;
    private SmartTextView successTitle;
    private SmartTextView errorTitle;
    private ImageButton closeButton;

    /**
     * The scenarios are copied into an ArrayList so they can travel as a Serializable extra, and
     * createPresenter casts them back to a List.
     */
    public static Intent createIntent(Context context, RequestSource source, Step step, SessionState data, List<LivenessActionType> scenarios) {
        Intent intent = new Intent(context, LivenessCheckActivity.class);
        intent.putExtra(KEY_SCENARIOS, new ArrayList<>(scenarios));
        intent.putExtra("KEY_STEP", step);
        intent.putExtra("KEY_DATA", data);
        intent.putExtra("KEY_REQUEST_SOURCE", source);
        return intent;
    }

    private void onBackClicked(View v) {
        getTracker().trackEvent(TrackerEvent.BACK_BUTTON);
        presenter.cancel();
    }

    private void refreshOverlay() {
        overlayView.invalidate();
    }

    @Override
    public void onCameraOpened() {
        // Clearing the holder first stops a repeated camera open from stacking a second overlay.
        getOverlayHolder().removeAllViews();
        View overlayView = View.inflate(this, R.layout.zn__view_liveness, null);
        overlayView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        getOverlayHolder().addView(overlayView);
        applyTopMargin(overlayView);

        frameView = overlayView.findViewById(R.id.idntLivenessFrame);
        successTitle = overlayView.findViewById(R.id.idntTitleSuccess);
        errorTitle = overlayView.findViewById(R.id.idntTitleError);
        tipsView = overlayView.findViewById(R.id.idntTips);
        closeButton = overlayView.findViewById(R.id.idntBtnClose);

        frameView.setShadowed(false);
        attachInnerView(frameView);

        // Posted to this thread's looper, so the invalidation runs after the current callback
        // returns and the views added above are in place.
        new Handler().post(this::refreshOverlay);

        ViewUtils.setSafeClickListener(closeButton, this::onBackClicked);
        // The presenter is resumed last because showState and setFrameListener dereference the
        // views bound above without null checks.
        presenter.resume();
    }

    @Override
    public void restart() {
        frameView.resume();
    }

    @Override
    public boolean isFrontCamera() {
        return useFrontCamera;
    }

    @Override
    protected boolean defaultsToFront() {
        return false;
    }

    @Override
    protected BasePresenter createPresenter() {
        // Unchecked cast of the ArrayList written by createIntent; a missing extra yields null.
        List<LivenessActionType> scenarios = (List<LivenessActionType>) getIntent().getSerializableExtra(KEY_SCENARIOS);
        SessionState data = (SessionState) getIntent().getSerializableExtra("KEY_DATA");
        presenter = new LivenessPresenter(data, scenarios);
        return presenter;
    }

    @Override
    public void showProgress(int percent) {
        // tipsView is null until the camera opens, so progress calls made before then are ignored.
        if (tipsView != null) {
            tipsView.setTextRes(percent);
        }
    }

    @Override
    public void showProcessing() {
        frameView.pause();
    }

    /**
     * Null until showState has been called once.
     */
    @Override
    public LivenessState getState() {
        return state;
    }

    @Override
    public RectF getFrameBounds() {
        return getPreviewRect(frameView);
    }

    @Override
    protected void onResume() {
        super.onResume();
        getTracker().trackScreen("LIVENESS_CHECK_STEP");
    }

    @Override
    public void removePreviewListener(PreviewFrameListener listener) {
        cameraPreview.removePreviewFrameListener(listener);
    }

    /**
     * Returns the overlay holder's width and height as x and y, not a position inside it.
     */
    @Override
    public PointF getFramePosition() {
        int left = getOverlayHolder().getWidth();
        int top = getOverlayHolder().getHeight();
        return new PointF(left, top);
    }

    @Override
    public void takePicture(Camera.PictureCallback callback) {
        cameraPreview.takePicture(callback);
    }

    @Override
    public void updateData(SessionState data) {
        Step step = (Step) getIntent().getSerializableExtra("KEY_STEP");
        Intent intent = LivenessFailedActivity.createIntent(this, getRequestSource(), step, data);
        // FLAG_ACTIVITY_FORWARD_RESULT passes the failed screen's result on to whoever started
        // this activity, which then finishes.
        intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
        startActivity(intent);
        finish();
        // Called after startActivity and finish so that the transition applies to this switch of
        // screens.
        overridePendingTransition(R.anim.zn__activity_enter_from_right, R.anim.zn__activity_exit_to_left);
    }

    @Override
    protected void setupFromState(Bundle instanceState) {
        super.setupFromState(instanceState);
        overlayView.setShape(OverlayView.Shape.OVAL);
    }

    @Override
    public void showState(LivenessState value) {
        // TOO_DARK is the only state that shades the frame, and every other listed state removes
        // the shade. A value outside these five only updates the stored state.
        state = value;
        switch (value) {
            case IDLE:
                successTitle.setVisibility(View.GONE);
                errorTitle.setVisibility(View.GONE);
                frameView.showIdle();
                frameView.setShadowed(false);
                break;
            case PROCESSING:
                successTitle.setVisibility(View.GONE);
                errorTitle.setVisibility(View.GONE);
                frameView.showProcessing();
                frameView.setShadowed(false);
                break;
            case SUCCESS:
                successTitle.setVisibility(View.VISIBLE);
                errorTitle.setVisibility(View.GONE);
                frameView.showSuccess();
                frameView.setShadowed(false);
                break;
            case ERROR:
                successTitle.setVisibility(View.GONE);
                errorTitle.setVisibility(View.VISIBLE);
                frameView.showError();
                frameView.setShadowed(false);
                break;
            case TOO_DARK:
                successTitle.setVisibility(View.GONE);
                errorTitle.setVisibility(View.GONE);
                frameView.showTooDark();
                frameView.setShadowed(true);
                break;
        }
    }

    @Override
    public void setFrameListener(AnimatedFrameView.AnimationListener listener) {
        frameView.setAnimationListener(listener);
    }

    @Override
    public void setPreviewListener(PreviewFrameListener listener) {
        cameraPreview.addPreviewFrameListener(listener);
    }

    @Override
    public void showResult(SessionState data) {
        // The step is read under KEY_STEP but returned under EXTRAS_STEP, next to the updated data
        // under KEY_DATA.
        Step step = (Step) getIntent().getSerializableExtra("KEY_STEP");
        Intent intent = new Intent();
        intent.putExtra("KEY_DATA", data);
        intent.putExtra("EXTRAS_STEP", step);
        setResult(RESULT_OK, intent);
        finish();
        overridePendingTransition(R.anim.zn__activity_no_animation, R.anim.zn__activity_exit_fade_out);
    }

    @Override
    public Context getContext() {
        return this;
    }
}
