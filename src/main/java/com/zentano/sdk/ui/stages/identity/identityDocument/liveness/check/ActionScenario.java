/*
 * Judges one face reading against a target head direction: reaching the target emits true, a
 * neutral or allowed direction emits false so checking can go on, and any other direction fails
 * the Observable with WRONG_ACTION.
 */
package com.zentano.sdk.ui.stages.identity.identityDocument.liveness.check;

import com.zentano.sdk.model.enums.FailureReason;
import com.zentano.sdk.ui.stages.identity.identityDocument.liveness.FaceDirectionEstimator;
import com.zentano.sdk.ui.stages.identity.identityDocument.liveness.HeadDirection;
import com.zentano.sdk.ui.stages.identity.identityDocument.liveness.errors.ScenarioException;

import java.util.List;

import io.reactivex.Observable;

/**
 * Checks that the head turns to the requested direction; turning to a direction that is neither requested nor
 * allowed fails the check.
 */
public class ActionScenario {

    private final HeadDirection target;
    /**
     * Passed through to estimateDirection on every check.
     */
    private final boolean mirrored;
    private final FaceDirectionEstimator start;
    private final List<HeadDirection> allowedDirections;

    public ActionScenario(HeadDirection target, boolean mirrored, FaceDirectionEstimator start, List<HeadDirection> allowedDirections) {
        this.target = target;
        this.mirrored = mirrored;
        this.start = start;
        this.allowedDirections = allowedDirections;
    }

    public Observable<Boolean> checkAction(FaceDirectionEstimator estimator) {
        HeadDirection direction = estimator.estimateDirection(mirrored);
        if (direction == target) return Observable.just(true);
        // CENTER and UNKNOWN never count as wrong, even when they are absent from
        // allowedDirections.
        if (direction == HeadDirection.CENTER || direction == HeadDirection.UNKNOWN || allowedDirections.contains(direction)) {
            return Observable.just(false);
        }
        // A direction that is not the target, not neutral and not listed ends the check here
        // rather than emitting false.
        return Observable.error(new ScenarioException(FailureReason.WRONG_ACTION));
    }
}
