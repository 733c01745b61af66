/*
 * Runs the liveness check as a chain of face scenarios: resume starts a centering scenario, and
 * each scenario reports back through onScenarioSuccess or onScenarioFailure, which handleResult
 * turns into either the next scenario or a finished attempt. The first centering success also
 * takes a picture, and its upload runs alongside the actions. The callbacks share steps, offset
 * and uploadedPicture, and an attempt is attached only once the steps are settled and a picture
 * label exists, whichever comes last. When the SDK has liveness disabled, the whole action list is
 * recorded as completed and one picture is uploaded instead.
 */
package com.zentano.sdk.ui.stages.identity.identityDocument.liveness;

import android.hardware.Camera;

import com.zentano.sdk.SdkInstance;
import com.zentano.sdk.core.ui.BasePresenter;
import com.zentano.sdk.profile.DocumentImage;
import com.zentano.sdk.profile.IdentityDocumentData;
import com.zentano.sdk.profile.LivenessActionItem;
import com.zentano.sdk.profile.LivenessStage;
import com.zentano.sdk.profile.SessionState;
import com.zentano.sdk.image.ByteUploadTask;
import com.zentano.sdk.image.ImageListUploadTask;
import com.zentano.sdk.model.enums.FailureReason;
import com.zentano.sdk.model.enums.LivenessActionType;
import com.zentano.sdk.ui.stages.identity.identityDocument.liveness.actions.BaseScenario;
import com.zentano.sdk.ui.stages.identity.identityDocument.liveness.actions.CenterFaceScenario;
import com.zentano.sdk.ui.stages.identity.identityDocument.liveness.actions.ScenarioFactory;
import com.zentano.sdk.ui.stages.identity.identityDocument.liveness.errors.ScenarioException;
import com.zentano.sdk.util.Logger;
import com.zentano.sdk.util.PausableScheduler;
import com.zentano.sdk.util.ViewUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.ListIterator;

public class LivenessPresenter extends BasePresenter<LivenessView> implements LivenessListener {

    /**
     * Remaining actions in the order given, or null when the constructor received none; nextIndex
     * 0 means no action scenario has begun yet.
     */
    private ListIterator<LivenessActionType> actionIterator;
    private BaseScenario currentScenario;

    /**
     * Running total of ticks since the first scenario started; it is never reset and becomes the
     * attempt time.
     */
    private int offset;
    /**
     * Ticks since the current action scenario began; startNextScenario resets it and handleResult
     * stores it as the step's order.
     */
    private int elapsed;

    /**
     * Label of an uploaded picture; it stays null until createAction or submitAction sets it from
     * an upload callback.
     */
    private DocumentImage uploadedPicture;
    private IdentityDocumentData identityDocument;
    /**
     * One item per action scenario started, the last always being the one running, so handleResult
     * writes each result into the last item.
     */
    private List<LivenessActionItem> steps;
    /**
     * An attempt that ended before the picture upload returned, held until createAction attaches
     * it.
     */
    private LivenessStage pendingAttempt;

    private PausableScheduler scheduler = new PausableScheduler();
    private final SessionState sessionData;

    public LivenessPresenter(SessionState sessionState, List<LivenessActionType> actions) {
        // attachAttempt later points sessionData.identityDocument at the separate identityDocument
        // field, so the two deepCopy results end up joined.
        this.sessionData = ViewUtils.deepCopy(sessionState);
        this.identityDocument = ViewUtils.deepCopy(sessionState.identityDocument);
        this.steps = new ArrayList<>();
        // With no actions actionIterator stays null and resume finishes the view, so the scenario
        // paths must not run.
        if (actions != null && !actions.isEmpty()) {
            this.actionIterator = actions.listIterator();
        }
    }

    /**
     * Callback of the frame upload started in processFrame; besides recording the label it
     * attaches any attempt that submitAttempt parked while waiting for it.
     */
    private void createAction(String result) {
        uploadedPicture = new DocumentImage();
        uploadedPicture.label = result;
        if (pendingAttempt != null) {
            LivenessStage attempt = pendingAttempt;
            pendingAttempt = null;
            attachAttempt(attempt, result);
        }
    }

    /**
     * Wraps the label in a one-item list and starts an ImageListUploadTask for it through refresh.
     */
    private void sendAction(String data) {
        DocumentImage livenessAction = new DocumentImage();
        livenessAction.label = data;
        ImageListUploadTask task = new ImageListUploadTask(Collections.singletonList(livenessAction));
        task.refresh();
    }

    // Reschedules itself and advances both counters while a scenario is running
    private void tick() {
        // Each tick adds 10 to both counters, matching the 10 passed to schedule; 25 ticks into
        // the second action elapsed is 250, while offset also includes the centering and
        // first-action ticks.
        scheduleTick();
        elapsed += 10;
        offset += 10;
    }

    private void submitAttempt() {
        LivenessStage attempt = new LivenessStage();
        // The attempt shares the steps list itself rather than a copy.
        attempt.actions = steps;
        // The attempt's time is the running total from all scenarios, not the current one.
        attempt.time = offset;
        // uploadedPicture is set by an upload callback. Until it arrives the attempt waits.
        if (uploadedPicture == null) {
            pendingAttempt = attempt;
            return;
        }
        attachAttempt(attempt, uploadedPicture.label);
    }

    /**
     * Only the first resume reaches this, so the timer chain starts once; with liveness disabled
     * no scenario runs and no tick is ever scheduled.
     */
    private void startLiveness() {
        if (SdkInstance.getInstance().isLivenessDisabled()) {
            prepareScenarios();
        } else {
            currentScenario = new CenterFaceScenario(getView(), this, true, null);
            currentScenario.start();
            scheduleTick();
        }
    }

    /**
     * Drains the iterator, marking every remaining action as completed, then takes one picture
     * whose upload goes through submitAction straight to submitAttempt; with two or more actions
     * attachAttempt therefore shows the result.
     */
    private void prepareScenarios() {
        this.steps = new ArrayList<>();
        while (actionIterator.hasNext()) {
            LivenessActionType action = actionIterator.next();
            steps.add(new LivenessActionItem(action, true, null));
        }
        getView().takePicture(this::processPicture);
    }

    private void scheduleTick() {
        scheduler.schedule(this::tick, 10L);
    }

    @Override
    public void onScenarioSuccess(FaceDirectionEstimator faceDirectionEstimator) {
        Logger.debug(this, "Scenario success: " + currentScenario.getActionType());
        handleResult(true, null, faceDirectionEstimator);
    }

    /**
     * Stops the running scenario and pauses the timer; resume restarts both.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (currentScenario != null) {
            currentScenario.stop();
        }
        scheduler.pause();
    }

    public void cancel() {
        stopScenario();
        getView().finish();
    }

    public void resume() {
        // Before any scenario exists this starts the whole flow once. Later it restarts the current
        // scenario.
        if (actionIterator == null) {
            getView().finish();
        } else if (currentScenario == null) {
            // hasNext is true on the first call, because the iterator exists only for a non-empty
            // list; once prepareScenarios has drained it, this branch does nothing.
            if (actionIterator.hasNext()) {
                startLiveness();
            }
        } else {
            currentScenario.start();
            scheduler.resume();
        }
    }

    public void stopScenario() {
        if (currentScenario != null) {
            currentScenario.stop();
        }
        scheduler.pause();
    }

    /**
     * A centering outcome leads to the next action scenario, with a picture first when no action
     * has started yet; an action outcome is written into the last step and then decides between
     * ending the attempt and continuing.
     */
    private void handleResult(boolean isMatching, FailureReason failureReason, FaceDirectionEstimator faceDirectionEstimator) {
        if (currentScenario instanceof CenterFaceScenario) {
            // A picture is taken only before the first action
            if (actionIterator.nextIndex() == 0) {
                getView().takePicture((data, camera) -> handleFrame(faceDirectionEstimator, data, camera));
            } else {
                startNextScenario(faceDirectionEstimator, currentScenario.getActionType());
            }
        } else {
            // The last step belongs to the scenario that just reported, because startNextScenario
            // appends one item for each action it starts.
            steps.get(steps.size() - 1).update(isMatching, failureReason);
            steps.get(steps.size() - 1).setOrder(elapsed);

            // Example: steps completed as [true, false, false] make hasTwoErrors true and end the
            // attempt, while [false, true, false] sets neither flag and the flow moves on; leaving
            // the foreground ends it at once.
            boolean hasTwoErrors = failureReason == FailureReason.OUT_OF_FOREGROUND | LivenessUtils.hasTwoConsecutive(steps, false);
            boolean hasTwoSuccess = LivenessUtils.hasTwoConsecutive(steps, true);
            boolean hasNextScenario = actionIterator.hasNext();

            // The attempt also ends when the actions run out, whatever their results.
            if (!hasNextScenario || hasTwoErrors || hasTwoSuccess) {
                submitAttempt();
            } else {
                // Lost tracking or a wrong action sends the user back to centering the face
                if (failureReason == FailureReason.TRACKING_LOST || failureReason == FailureReason.WRONG_ACTION) {
                    // When this centering scenario succeeds, handleResult sees nextIndex above 0
                    // and moves on to the next action instead of repeating the failed one.
                    currentScenario = new CenterFaceScenario(getView(), this, false, null);
                    currentScenario.start();
                } else {
                    startNextScenario(faceDirectionEstimator, currentScenario.getActionType());
                }
            }
        }
    }

    private void handleFrame(FaceDirectionEstimator faceDirectionEstimator, byte[] data, Camera camera) {
        processFrame(data);
        // currentScenario is still the centering scenario here, so its type is passed on as
        // previousAction.
        startNextScenario(faceDirectionEstimator, currentScenario.getActionType());
    }

    /**
     * Requires a next action: the first centering branch relies on the list being non-empty, and
     * re-centering only happens after handleResult saw hasNext.
     */
    private void startNextScenario(FaceDirectionEstimator faceDirectionEstimator, LivenessActionType previousAction) {
        // Resets only the per-scenario counter; offset keeps running.
        this.elapsed = 0;
        currentScenario = ScenarioFactory.create(actionIterator.next(), getView(), this, faceDirectionEstimator, previousAction);
        currentScenario.start();
        Logger.debug(this, "Start Next scenario: " + currentScenario.getActionType());
        // Each new step starts as not completed until handleResult updates it with the scenario's
        // outcome.
        LivenessActionItem step = new LivenessActionItem(currentScenario.getActionType(), false, null);
        steps.add(step);
    }

    @Override
    public void onScenarioFailure(Throwable throwable, FaceDirectionEstimator faceDirectionEstimator) {
        Logger.debug(this, "Scenario failed: " + currentScenario.getActionType());
        if (throwable instanceof ScenarioException) {
            handleResult(false, ((ScenarioException) throwable).getReason(), faceDirectionEstimator);
        }
    }

    /**
     * Stores the upload result as uploadedPicture, which submitAttempt later reads.
     */
    public void processFrame(byte[] data) {
        ByteUploadTask uploadTask = new ByteUploadTask(data, SdkInstance.getInstance().nextImageName());
        uploadTask.subscribe(result -> {
            createAction(result);
        }, null);
    }

    /**
     * Appends the attempt, creating livenessChecks on first use, replaces the selfie with an image
     * carrying this label, and publishes the document through sessionData. Any two completed steps
     * count, even when apart: [true, false, true] shows the result, while [true, false, false]
     * only updates the data.
     */
    public void attachAttempt(LivenessStage attempt, String data) {
        if (identityDocument.livenessChecks == null) {
            identityDocument.livenessChecks = new ArrayList<>();
        }
        this.identityDocument.livenessChecks.add(attempt);
        DocumentImage livenessAction = new DocumentImage();
        livenessAction.label = data;
        this.identityDocument.selfie = livenessAction;
        this.sessionData.identityDocument = identityDocument;

        sendAction(data);
        if (LivenessUtils.hasTwoMatching(attempt.actions, true)) {
            getView().showResult(sessionData);
        } else {
            getView().updateData(sessionData);
        }
    }


    /**
     * Used only on the liveness-disabled path; unlike processFrame, its upload result submits the
     * attempt directly.
     */
    private void processPicture(byte[] data, Camera camera) {
        ByteUploadTask uploadTask = new ByteUploadTask(data, SdkInstance.getInstance().nextImageName());
        uploadTask.subscribe(result -> {
            submitAction(result);
        }, null);
    }

    private void submitAction(String result) {
        uploadedPicture = new DocumentImage();
        uploadedPicture.label = result;
        submitAttempt();
    }


}
