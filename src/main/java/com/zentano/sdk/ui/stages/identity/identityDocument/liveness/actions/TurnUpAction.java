/*
 * Runs the head-up liveness step. The constructor prepares an ActionScenario aimed at UP, and an
 * upward arrow is the guide. createTransformer feeds every estimator emission to checkAction and
 * merges the resulting Booleans. The base face rectangle is enlarged more in height than in width.
 */
package com.zentano.sdk.ui.stages.identity.identityDocument.liveness.actions;

import android.graphics.RectF;

import com.zentano.sdk.R;
import com.zentano.sdk.model.enums.LivenessActionType;
import com.zentano.sdk.ui.stages.identity.identityDocument.liveness.FaceDirectionEstimator;
import com.zentano.sdk.ui.stages.identity.identityDocument.liveness.HeadDirection;
import com.zentano.sdk.ui.stages.identity.identityDocument.liveness.LivenessListener;
import com.zentano.sdk.ui.stages.identity.identityDocument.liveness.LivenessView;
import com.zentano.sdk.ui.stages.identity.identityDocument.liveness.check.ActionScenario;
import com.zentano.sdk.ui.stages.identity.identityDocument.liveness.frames.AnimatedFrameView;
import com.zentano.sdk.ui.stages.identity.identityDocument.liveness.guides.ArrowGuide;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

public class TurnUpAction extends BaseScenario {

    private ActionScenario turnChecker;

    public TurnUpAction(LivenessView liveness, LivenessListener listener,
            FaceDirectionEstimator estimator, LivenessActionType previousAction) {
        super(liveness, listener, estimator);

        // Holds every direction except UP; previousAction must be non-null, because the switch
        // below throws NullPointerException on null.
        List<HeadDirection> allowedDirections = new ArrayList<>();
        allowedDirections.add(HeadDirection.DOWN);
        allowedDirections.add(HeadDirection.LEFT);
        allowedDirections.add(HeadDirection.RIGHT);

        // remove the direction that is already used
        switch (previousAction) {
            case TURN_LEFT:
                // For example, TURN_LEFT leaves [DOWN, RIGHT]; action types with no case keep all
                // three.
                allowedDirections.remove(HeadDirection.LEFT);
                break;
            case TURN_RIGHT:
                allowedDirections.remove(HeadDirection.RIGHT);
                break;
            case TURN_UP:
                // UP was never added, so this removal finds nothing and the list stays as it is.
                allowedDirections.remove(HeadDirection.UP);
                break;
            case TURN_DOWN:
                allowedDirections.remove(HeadDirection.DOWN);
                break;
        }

        // liveness.isFrontCamera() is read once, at construction.
        turnChecker = new ActionScenario(HeadDirection.UP, liveness.isFrontCamera(), estimator, allowedDirections);
    }

    private ObservableSource checkTurn(FaceDirectionEstimator estimator) throws Exception {
        return turnChecker.checkAction(estimator);
    }

    @Override
    public AnimatedFrameView.AnimationListener createFrameView() {
        return new ArrowGuide(liveness.getContext(), HeadDirection.UP);
    }

    @Override
    public ScenarioOptions createOptions() {
        return new ScenarioOptions.Builder()
                .requireOutOfForeground()
                .requireFaceCentered()
                .requireDarkCheck()
                .build();
    }

    @Override
    protected RectF getFaceRect() {
        // Adjusts the base rectangle in place by 150 above and below and 100 on each side; top 200
        // and bottom 600 become 50 and 750.
        RectF original = super.getFaceRect();
        original.top += -150;
        original.bottom += 150;
        original.left += -100;
        original.right += 100;
        return original;
    }

    @Override
    public int getTipResId() {
        return R.string.zn__liveness_tips_turn_up;
    }

    @Override
    public LivenessActionType getActionType() {
        return LivenessActionType.TURN_UP;
    }

    @Override
    public ObservableTransformer<FaceDirectionEstimator, Boolean> createTransformer() {
        return idle -> applyTurnCheck(idle);
    }

    private ObservableSource applyTurnCheck(Observable idle) {
        // flatMap subscribes to one checkAction source per emission and merges their Booleans into
        // one stream.
        return idle.flatMap((Function<FaceDirectionEstimator, ObservableSource>) event -> checkTurn(event));
    }
}
