/*
 * Waits for a centered face: each filtered face is checked by an ActionScenario for
 * HeadDirection.CENTER. Before detection, each frame is decoded to a bitmap and dark frames are
 * rejected with TOO_DARK. The view stays idle during processing and errors. Losing the face never
 * ends this step, and darkness only shows the too-dark view while analysis continues. In
 * single-shot mode five passes in a row are needed and success is shown; otherwise the first pass
 * succeeds with no delay. Completion reports the last passing estimator rather than the one given
 * at construction.
 */
package com.zentano.sdk.ui.stages.identity.identityDocument.liveness.actions;

import android.graphics.Bitmap;

import com.zentano.sdk.R;
import com.zentano.sdk.model.enums.FailureReason;
import com.zentano.sdk.model.enums.LivenessActionType;
import com.zentano.sdk.ui.stages.identity.identityDocument.liveness.FaceDirectionEstimator;
import com.zentano.sdk.ui.stages.identity.identityDocument.liveness.HeadDirection;
import com.zentano.sdk.ui.stages.identity.identityDocument.liveness.LivenessListener;
import com.zentano.sdk.ui.stages.identity.identityDocument.liveness.LivenessState;
import com.zentano.sdk.ui.stages.identity.identityDocument.liveness.LivenessView;
import com.zentano.sdk.ui.stages.identity.identityDocument.liveness.check.ActionDetector;
import com.zentano.sdk.ui.stages.identity.identityDocument.liveness.check.ActionScenario;
import com.zentano.sdk.ui.stages.identity.identityDocument.liveness.errors.ScenarioException;
import com.zentano.sdk.ui.stages.identity.identityDocument.liveness.frames.AnimatedFrameView;
import com.zentano.sdk.util.BitmapUtils;
import com.zentano.sdk.util.BrightnessDetector;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

public class CenterFaceScenario extends BaseScenario {
    private boolean singleShot;
    private FaceDirectionEstimator lastFrame;
    private ActionDetector brightnessCheck;
    private ActionScenario faceMatcher;

    public CenterFaceScenario(LivenessView liveness,
                              LivenessListener callback,
                              boolean singleShot,
                              FaceDirectionEstimator frame) {
        super(liveness, callback, frame);
        // In the non-single-shot case requiredSuccesses stays 0, so the first passing frame
        // succeeds and notifyCompleted is scheduled with a 0 ms delay.
        if (!singleShot) {
            successDelayMs = 0;
        } else {
            successDelayMs = 700;
            requiredSuccesses = 5;
        }
        this.singleShot = singleShot;
        brightnessCheck = new ActionDetector(liveness.getContext());
        // Checks for a centered head, using the view's front-camera flag and the constructor's
        // estimator.
        faceMatcher = new ActionScenario(HeadDirection.CENTER, liveness.isFrontCamera(), frame, new ArrayList<>());
    }

    private ObservableSource<Boolean> bindSource(Observable<FaceDirectionEstimator> source) {
        return source.flatMap(this::checkFrame);
    }


    /**
     * Ignores the reason. Only errors other than TRACKING_LOST and TOO_DARK reach this, through
     * super.onStageError.
     */
    @Override
    protected void showErrorState(FailureReason reason) {
        setIdleState();
    }

    /**
     * All flags are false: there is no 9000 ms timeout, resuming from pause does not fail, and
     * requiresForeground is false for detection.
     */
    @Override
    public ScenarioOptions createOptions() {
        return new ScenarioOptions.Builder().build();
    }

    @Override
    public int getTipResId() {
        return R.string.zn__liveness_tips_center_face;
    }

    @Override
    public LivenessActionType getActionType() {
        return LivenessActionType.TURN_RIGHT;
    }

    @Override
    public ObservableTransformer<FaceDirectionEstimator, Boolean> createTransformer() {
        return this::bindSource;
    }


    @Override
    public AnimatedFrameView.AnimationListener createFrameView() {
        return null;
    }

    /**
     * lastFrame is the most recent estimator whose check passed.
     */
    @Override
    protected void notifyCompleted() {
        callback.onScenarioSuccess(lastFrame);
    }

    @Override
    protected void setIdleState() {
        if (liveness.getState() != LivenessState.IDLE) {
            liveness.showProgress(getTipResId());
            liveness.setFrameListener(null);
            liveness.showState(LivenessState.IDLE);
        }
    }

    /**
     * No overlay is shown during processing.
     */
    @Override
    protected void setProcessingState() {
        setIdleState();
    }

    /**
     * Only single-shot mode switches the view to SUCCESS; otherwise the view stays idle.
     */
    @Override
    protected void setSuccessState() {
        if (singleShot) {
            super.setSuccessState();
        } else {
            setIdleState();
        }
    }

    /**
     * doOnNext runs before the base class counts the result, so the frame that triggers success
     * has already been stored as lastFrame.
     */
    private ObservableSource<? extends Boolean> checkFrame(FaceDirectionEstimator direction) throws Exception {
        return faceMatcher.checkAction(direction)
                .doOnNext(checked -> storeLastFrame(direction, checked));
    }

    private void storeLastFrame(FaceDirectionEstimator direction, Boolean checked) throws Exception {
        if (checked) {
            lastFrame = direction;
        }
    }

    // Frames that are too dark are rejected before face detection.
    @Override
    public Observable<byte[]> preprocess(byte[] frame, int width, int height, int rotation) {
        // Decoding and the brightness check run on the thread the base pipeline subscribes on. The
        // stream then moves to the main thread to call setIdleState, which clears a too-dark view
        // once a bright frame arrives, and moves back to the single scheduler for detection. A
        // dark frame throws here and is never passed to face detection.
        return Observable.just(true)
                .map(useFrontCamera -> decodeBitmap(frame, width, height, useFrontCamera))
                .flatMap(this::detectBrightness)
                .map(brightness -> rejectIfDark(frame, brightness))
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(buffer -> resetIdleState(buffer))
                .observeOn(Schedulers.single());
    }


    private static Bitmap decodeBitmap(byte[] frame, int width, int height, Boolean useFrontCamera) throws Exception {
        return BitmapUtils.toBitmap(frame, width, height);
    }

    private ObservableSource<BrightnessDetector.Brightness> detectBrightness(Bitmap bitmap) throws Exception {
        return brightnessCheck.detectBrightness(bitmap);
    }


    /**
     * The TOO_DARK error reaches onStageError below, which shows the too-dark view and leaves the
     * step STARTED, so later frames are still analyzed.
     */
    private static byte[] rejectIfDark(byte[] frame, BrightnessDetector.Brightness state) throws Exception {
        if (state == BrightnessDetector.Brightness.DARK) {
            throw new ScenarioException(FailureReason.TOO_DARK);
        }
        return frame;
    }


    private void resetIdleState(byte[] buffer) throws Exception {
        setIdleState();
    }

    @Override
    protected void onStageError(FailureReason error, boolean immediate) {
        // TRACKING_LOST arrives here after the one-second grace period and is ignored, so the step
        // keeps running. TOO_DARK changes only the view, without releasing or touching the timers.
        switch (error) {
            case TRACKING_LOST:
                //do nothing
                break;
            case TOO_DARK:
                setTooDarkState();
                break;
            default:
                super.onStageError(error, immediate);
                break;
        }
    }

}
