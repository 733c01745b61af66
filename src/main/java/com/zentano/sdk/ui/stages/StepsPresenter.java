/*
 * Drives a stage's sequence of step screens. It builds the page list from the session, shows each
 * step through StepsView, gives StepFragment weighted progress, and sends the collected
 * SessionState in one task once no page follows. steps and currentStep are saved and restored with
 * the view state, so the list is rebuilt only when nothing was saved. Results come in through
 * submitStep or onStepResult, and finish ends the flow; showDocument is called first except when a
 * submission is rejected.
 */
package com.zentano.sdk.ui.stages;

import android.util.Pair;

import com.zentano.sdk.core.ui.BasePresenter;
import com.zentano.sdk.core.ui.FlowView;
import com.zentano.sdk.exceptions.VerificationRejectedException;
import com.zentano.sdk.image.Callback;
import com.zentano.sdk.image.SendStageTask;
import com.zentano.sdk.model.enums.CaptureMethod;
import com.zentano.sdk.model.enums.DocumentCategory;
import com.zentano.sdk.model.enums.FieldDetail;
import com.zentano.sdk.profile.Country;
import com.zentano.sdk.profile.DocumentFlags;
import com.zentano.sdk.profile.DocumentTypeInfo;
import com.zentano.sdk.profile.Gender;
import com.zentano.sdk.profile.ReferenceData;
import com.zentano.sdk.profile.Section;
import com.zentano.sdk.profile.SessionState;
import com.zentano.sdk.profile.StageInfo;
import com.zentano.sdk.util.KeyValueStore;
import com.zentano.sdk.util.ViewUtils;

import java.util.HashMap;
import java.util.List;

public class StepsPresenter extends BasePresenter<StepsPresenter.StepsView> implements StageHost {

    private Section session;
    /**
     * The stage matching the constructor's category; its status goes to every nextPage call and
     * its stage to the send task.
     */
    private final StageInfo flow;
    /**
     * Built by loadSteps or restored from saved state. getProgress reads it, so it must be set
     * before any fragment asks for progress.
     */
    private List<Step> steps;
    private String sessionId;
    private Step currentStep;

    public StepsPresenter(Section session, DocumentCategory category, String sessionId) {
        super();
        this.session = session;
        flow = session.findStage(category);
        this.sessionId = sessionId;
    }

    /**
     * Receives the task result as reference data. It builds the initial form, the page list and
     * the first page (nextPage with no previous step), and shows that page with back navigation
     * off.
     */
    private void loadSteps(ReferenceData refData) {
        SessionState initialData = StageFlow.buildFormData(session, flow);
        steps = StageFlow.buildPageList(flow, initialData, session, refData);
        currentStep = StageFlow.nextPage(steps, null, initialData, flow.status);
        getView().showStep(flow, currentStep, initialData, session.merchantFeatures, false);
    }

    @Override
    public void restoreState(KeyValueStore saved) {
        super.restoreState(saved);
        if (saved != null) {
            steps = (List<Step>) saved.get("STATE_STEPS");
            currentStep = (Step) saved.get("STATE_CURRENT_STEP");
        }
        // Rebuilds only when nothing was restored, through a task built from the view's locale
        // whose result goes to loadSteps.
        if (steps == null) {
            runTask(new Callback(getView().getLocale()), this::loadSteps);
        }
    }

    @Override
    public void saveState(KeyValueStore toSave) {
        toSave.putList("STATE_STEPS", steps);
        toSave.put("STATE_CURRENT_STEP", currentStep);
        super.saveState(toSave);
    }

    public void onStepResult(Step step,
                             SessionState updated,
                             boolean isFinished,
                             Section stageInfo,
                             VerificationRejectedException error) {

        // A finished result skips the page list: it shows the document details, then ends the flow
        // with the given stage info and any rejection error. Otherwise it advances as submitStep
        // does.
        if (isFinished) {
            showStepData(updated);
            getView().finish(stageInfo, error);
        } else
            submitStep(step, updated);

    }

    @Override
    public void submitStep(Step step, SessionState updated) {
        Step nextStep = StageFlow.nextPage(steps, step, updated, flow.status);
        // A null next page means the last step is done, so the whole form is sent.
        if (nextStep == null) {
            submitStep(updated);
        } else {
            currentStep = nextStep;
            // Back navigation is off for the page after a PHONE_CODE step. The view gets a deep
            // copy, so edits on the next page do not change the state passed in.
            boolean canGoBack = step.type != StepType.PHONE_CODE;
            getView().showStep(flow, nextStep, ViewUtils.deepCopy(updated), session.merchantFeatures, canGoBack);
        }
    }

    private void finishWithData(SessionState data, Section stageInfo) {
        showStepData(data);
        getView().finish(stageInfo, null);
    }

    private void handleError(SessionState data, Throwable error) {
        // A rejection ends the flow with no stage info. Other errors go to the shared error
        // handler, whose retry resends the same data.
        if (error instanceof VerificationRejectedException)
            getView().finish(null, (VerificationRejectedException) error);
        else {
            errorHandler.handle(error, () -> resubmitStep(data), null);
        }
    }

    private void submitStep(SessionState updated) {
        SendStageTask task = new SendStageTask(getView().getLocale(), flow.stage, updated, sessionId, getView().getRequestSource());
        runTaskWithErrorHandler(task, stageInfo -> finishWithData(updated, stageInfo), error -> handleError(updated, error));
    }

    private void resubmitStep(SessionState updated) {
        submitStep(updated);
    }

    /**
     * Returns the percentage of total weight before the step and up to and including it. With
     * weights 1, 0, 1, 1 and the third step current, the total is 3, before is 1 and after is 2,
     * giving 33 and 66 after integer division. A step not in the list gives 100 and 100, as does a
     * total weight of 0.
     */
    @Override
    public Pair<Integer, Integer> getProgress(Step currentStep) {
        boolean counting = true;
        int totalWeight = 0;
        int before = 0;
        int after = 0;

        for (int i = 0; i < steps.size(); i++) {
            totalWeight += steps.get(i).type.getValue();
            if (counting) {
                after += steps.get(i).type.getValue();
                // Matches by type and index only, as Step.equals does.
                if (steps.get(i).equals(currentStep)) {
                    counting = false;
                } else {
                    before += steps.get(i).type.getValue();
                }
            }
        }

        if (totalWeight == 0)
            return new Pair<>(100, 100);

        int progressBefore = before * 100 / totalWeight;
        int progressAfter = after * 100 / totalWeight;

        return new Pair<>(progressBefore, progressAfter);
    }

    /**
     * The identity document gives the source map, type and gender, and residence gives the
     * country. An address document's collected fields replace the identity source map when both
     * exist, and missing parts stay null.
     */
    private void showStepData(SessionState data) {
        DocumentTypeInfo docType = null;
        Gender gender = null;
        Country country = null;
        HashMap<FieldDetail.FieldType, CaptureMethod> docSourceMap = null;

        if (data.identityDocument != null) {
            docSourceMap = data.identityDocument.getSourceMap();
            docType = data.identityDocument.documentType;
            gender = data.identityDocument.personalData.gender;
        }

        if (data.addressDocument != null) {
            docSourceMap = data.addressDocument.collectFields();
        }

        if (data.residence != null) {
            country = data.residence.country;
        }

        getView().showDocument(flow.stage, docSourceMap, country, gender, docType);
    }


    /**
     * Implemented by the screen that hosts the steps; addBackFragment receives false on the first
     * page and canGoBack from submitStep.
     */
    public interface StepsView extends FlowView {

        void showStep(StageInfo flow, Step step, SessionState data, DocumentFlags validator, boolean addBackFragment);

        void finish(Section stageInfo, VerificationRejectedException error);

        void showDocument(DocumentCategory category, HashMap<FieldDetail.FieldType, CaptureMethod> docSourceMap, Country country, Gender gender, DocumentTypeInfo documentType);
    }
}
