/*
 * Decides what the user can do after a failed liveness attempt, based on the attempts recorded in
 * the session's identity document. restoreState offers a retry only while fewer than five attempts
 * exist, skip returns the session unchanged, and tryAgain derives a new action list from the
 * latest attempt and hands it to the view once a ResultRequest completes.
 */
package com.zentano.sdk.ui.stages.identity.identityDocument.liveness.failed;

import com.zentano.sdk.core.ui.BasePresenter;
import com.zentano.sdk.core.ui.FlowView;
import com.zentano.sdk.profile.IdentityDocumentData;
import com.zentano.sdk.profile.LivenessActionItem;
import com.zentano.sdk.profile.LivenessStage;
import com.zentano.sdk.profile.SessionState;
import com.zentano.sdk.image.ResultRequest;
import com.zentano.sdk.model.enums.LivenessActionType;
import com.zentano.sdk.util.KeyValueStore;
import com.zentano.sdk.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class LivenessFailedPresenter extends BasePresenter<LivenessFailedPresenter.LivenessFailedView> {

    private final SessionState data;
    private final IdentityDocumentData session;

    public LivenessFailedPresenter(SessionState data) {
        this.data = ViewUtils.deepCopy(data);
        this.session = ViewUtils.deepCopy(data.identityDocument);
    }

    @Override
    public void restoreState(KeyValueStore save) {
        super.restoreState(save);
        // Needs livenessChecks to be non-null; with 4 attempts a retry is offered, with 5 it is
        // not.
        getView().setRetryVisible(session.livenessChecks.size() < 5);
    }

    public void skip() {
        getView().finishWithData(data);
    }

    public void tryAgain() {
        List<LivenessActionType> actions = new ArrayList<>();
        List<LivenessStage> checks = session.livenessChecks;
        // Needs at least one recorded attempt; the last one is the latest that attachAttempt
        // appended.
        LivenessStage check = checks.get(checks.size() - 1);
        for (LivenessActionItem action : check.actions) {
            // Only items whose getFailReason() is non-null carry their action type into the next
            // attempt.
            if (action.getFailReason() != null) {
                actions.add(action.getActionType());
            }
        }
        // The actions reach the view only through the task's result, which showActions passes on
        // as the new step list.
        runTask(new ResultRequest(actions), this::showActions);
    }

    private void showActions(List actions) {
        getView().restartLiveness(actions);
    }

    public interface LivenessFailedView extends FlowView {
        void setRetryVisible(boolean canRetry);

        void restartLiveness(List<LivenessActionType> steps);

        void finishWithData(SessionState data);
    }
}
