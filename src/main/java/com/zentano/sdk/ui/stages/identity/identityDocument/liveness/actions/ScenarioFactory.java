/*
 * Builds the scenario for a requested liveness action. The four turn actions also receive
 * previousAction, while smile and speech take only the view, callback and estimator. Any other
 * action type yields null.
 */
package com.zentano.sdk.ui.stages.identity.identityDocument.liveness.actions;

import com.zentano.sdk.model.enums.LivenessActionType;
import com.zentano.sdk.ui.stages.identity.identityDocument.liveness.FaceDirectionEstimator;
import com.zentano.sdk.ui.stages.identity.identityDocument.liveness.LivenessListener;
import com.zentano.sdk.ui.stages.identity.identityDocument.liveness.LivenessView;

public class ScenarioFactory {
    public static BaseScenario create(LivenessActionType actionType,
                                      LivenessView liveness,
                                      LivenessListener callback,
                                      FaceDirectionEstimator direction,
                                      LivenessActionType previousAction) {
        switch (actionType) {
            case TURN_LEFT:
                return new TurnLeftAction(liveness, callback, direction, previousAction);
            case TURN_RIGHT:
                return new TurnRightAction(liveness, callback, direction, previousAction);
            case TURN_UP:
                return new TurnUpAction(liveness, callback, direction, previousAction);
            case TURN_DOWN:
                return new TurnDownAction(liveness, callback, direction, previousAction);
            case SMILE:
                return new SmileScenario(liveness, callback, direction);
            case SPEECH:
                return new SpeechAction(liveness, callback, direction);
            // Callers must handle null for action types with no case here; CenterFaceScenario is
            // not produced by this factory.
            default:
                return null;
        }
    }
}
