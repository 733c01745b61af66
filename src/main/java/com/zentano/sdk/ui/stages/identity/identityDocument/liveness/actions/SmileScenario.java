/*
 * Smile step: each filtered face goes to SmileDetector.detectSmile, whose Boolean feeds the base
 * class's pass counting. requiredSuccesses stays 0, so the first smiling frame succeeds and the
 * callback follows after the default 1000 ms. All three options are on: a 9000 ms timeout, failure
 * on resume from the background, and the foreground flag for detection. A ScanGuide overlay is
 * drawn while processing, and faces are accepted in a rectangle enlarged by 50 px on each side.
 */
package com.zentano.sdk.ui.stages.identity.identityDocument.liveness.actions;

import android.graphics.RectF;

import com.zentano.sdk.R;
import com.zentano.sdk.model.enums.LivenessActionType;
import com.zentano.sdk.ui.stages.identity.identityDocument.liveness.FaceDirectionEstimator;
import com.zentano.sdk.ui.stages.identity.identityDocument.liveness.LivenessListener;
import com.zentano.sdk.ui.stages.identity.identityDocument.liveness.LivenessView;
import com.zentano.sdk.ui.stages.identity.identityDocument.liveness.check.SmileDetector;
import com.zentano.sdk.ui.stages.identity.identityDocument.liveness.frames.AnimatedFrameView;
import com.zentano.sdk.ui.stages.identity.identityDocument.liveness.guides.ScanGuide;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;

public class SmileScenario extends BaseScenario {
    private SmileDetector faceSmileDetector;

    public SmileScenario(LivenessView liveness,
                         LivenessListener callback,
                         FaceDirectionEstimator frame) {
        super(liveness, callback, frame);
        faceSmileDetector = new SmileDetector();
    }

    private ObservableSource<Boolean> bindSource(Observable<FaceDirectionEstimator> source) {
        return source.flatMap(this::checkSmile);
    }

    /**
     * Emits the detector's verdict for this frame's estimator; true counts as a pass.
     */
    private ObservableSource<Boolean> checkSmile(FaceDirectionEstimator direction) throws Exception {
        return faceSmileDetector.detectSmile(direction);
    }

    @Override
    public AnimatedFrameView.AnimationListener createFrameView() {
        // Installed by setProcessingState as the overlay shown while the step runs.
        return new ScanGuide(liveness.getContext());
    }

    @Override
    public ScenarioOptions createOptions() {
        // All three flags are enabled, so the step times out after 9000 ms and fails with
        // OUT_OF_FOREGROUND if resumed after a pause.
        return new ScenarioOptions.Builder()
                .requireOutOfForeground()
                .requireFaceCentered()
                .requireDarkCheck()
                .build();
    }

    // Widens the face area by 50 px on each side, clamped to the frame.
    @Override
    protected RectF getFaceRect() {
        // Example: bounds (left 100, top 200, right 500, bottom 700) with a frame x of 540 become
        // (50, 150, 540, 750), because right 550 is clamped to 540. The base class's later clamp
        // then changes nothing.
        RectF rect = super.getFaceRect();
        rect.top += -50;
        rect.bottom += 50;
        rect.left += -50;
        rect.right += 50;

        if (rect.top < 0){
            rect.top = 0;
        }

        if (rect.left < 0){
            rect.left = 0;
        }

        if (rect.right > liveness.getFramePosition().x){
            rect.right = liveness.getFramePosition().x;
        }

        if (rect.bottom > liveness.getFramePosition().y){
            rect.bottom = liveness.getFramePosition().y;
        }

        return rect;
    }

    @Override
    public int getTipResId() {
        return R.string.zn__liveness_tips_smile;
    }

    @Override
    public LivenessActionType getActionType() {
        return LivenessActionType.SMILE;
    }

    @Override
    public ObservableTransformer<FaceDirectionEstimator, Boolean> createTransformer() {
        return this::bindSource;
    }
}
