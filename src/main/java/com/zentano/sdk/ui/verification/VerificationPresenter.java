package com.zentano.sdk.ui.verification;

import android.os.Handler;

import com.zentano.sdk.SdkInstance;
import com.zentano.sdk.VerificationMode;
import com.zentano.sdk.core.ui.BasePresenter;
import com.zentano.sdk.core.ui.FlowView;
import com.zentano.sdk.exceptions.VerificationRejectedException;
import com.zentano.sdk.image.AltVerificationTask;
import com.zentano.sdk.image.ConfigLoadTask;
import com.zentano.sdk.image.DossierLoadRequest;
import com.zentano.sdk.image.FlowableTask;
import com.zentano.sdk.image.StatusRequest;
import com.zentano.sdk.model.enums.DocumentCategory;
import com.zentano.sdk.model.enums.StageStatus;
import com.zentano.sdk.profile.DocumentFlags;
import com.zentano.sdk.profile.FingerprintData;
import com.zentano.sdk.profile.Section;
import com.zentano.sdk.profile.StageInfo;
import com.zentano.sdk.util.KeyValueStore;
import com.zentano.sdk.util.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Presenter for the verification dossier screen. It keeps the loaded dossier (a Section) across
 * state save and restore, and routes each stage to a form, a status view or the stage list.
 */
public class VerificationPresenter extends BasePresenter<VerificationPresenter.VerificationView> {

    private static final String STATE_DOSSIER = "STATE_DOSSIER";
    private Section dossier;

    @Override
    public void saveState(KeyValueStore keyValueStore) {
        // The value stored may be null if no dossier has loaded yet. On restore, that leads to a
        // fresh load.
        keyValueStore.put(STATE_DOSSIER, this.dossier);
    }

    @Override
    public void restoreState(KeyValueStore keyValueStore) {
        // With no store, the dossier field keeps its current value and message type 0 is shown.
        // Null after this step means a full initial load.
        super.restoreState(keyValueStore);
        if (null != keyValueStore) {
            dossier = (Section) keyValueStore.get(STATE_DOSSIER);
        } else {
            // Message codes used by this presenter: 0 when restoring without a store, 2 with the
            // map of a newly loaded section, 3 on rejection.
            getView().showMessage(0, null);
        }
        if (null == dossier) {
            loadInitialDossier();
        } else {
            showDossier();
        }
    }

    void showPendingStages() {
        List<StageInfo> stages = new ArrayList<>();
        // Keeps only stages whose resubmitStages list is present and non-empty. An empty dossier yields an
        // empty list, not null.
        for (StageInfo f : dossier.stages) {
            if (f.resubmitStages != null && !f.resubmitStages.isEmpty()) stages.add(f);
        }
        getView().showPendingStageList(stages);
    }

    void finishIfSingleStage() {
        // Finishes only when the dossier has exactly one field.
        if (dossier.stages.size() == 1) {
            getView().finish();
        }
    }

    void onDossierUpdated(Section section) {
        // The message carries the new section's map before it replaces the current dossier.
        getView().showMessage(2, section.toMap());
        setDossier(section);
    }

    private void setDossier(Section dossier) {
        // The merchantFeatures must be non-null here, since its documentsFormat is pushed to the SDK before
        // the dossier is shown.
        this.dossier = dossier;
        SdkInstance.getInstance().setDocumentsFormat(this.dossier.merchantFeatures.documentsFormat);
        showDossier();
    }

    private void requestStage(StageInfo stageInfo) {
        // The original StageInfo is passed on so that the matching field can be found in the
        // returned section.
        runTask(new AltVerificationTask(getView().getLocale(), stageInfo.stage, getView().getRequestSource().verificationMode), section -> onStageLoaded(stageInfo, section));
    }

    private void showStatusAt(int position) {
        getView().showStepInfo(position, dossier.errors);
    }

    void showScreen(int position) {
        showStatusAt(position);
    }

    private void reloadDossier(boolean init, boolean rightToEdit) {
        loadDossier(init, rightToEdit);
    }

    private void loadInitialDossier() {
        // The status request retries itself. Its result enables submit, then the dossier loads on
        // the progress-and-retry path and the config notice is refreshed.
        runTaskWithRetry(new StatusRequest(), confirmed -> handleSubmitResult(confirmed));
    }

    private void handleSubmitResult(Boolean confirmed) {
        getView().setSubmitEnabled(confirmed);
        loadDossier(false, true);
        refreshDossier();
    }

    private void showDossier() {
        Logger.info(this, "fillView");
        // A dossier with a single field skips the list and goes straight to that stage.
        if (dossier.stages.size() == 1) {
            onStageClicked(dossier, dossier.stages.get(0));
        } else {
            bindViewState();
        }
    }

    private void refreshDossier() {
        // Failures go to logError, which does nothing, so the screen keeps its current state.
        new ConfigLoadTask().subscribe(this::showNotice, VerificationPresenter::logError);
    }

    private static void logError(Throwable throwable) {
    }

    private void onStageLoaded(StageInfo origin, Section section) {
        getView().showMessage(2, section.toMap());
        // Replaces the dossier without setDossier, so the documents format is not updated on this path.
        this.dossier = section;
        // The returned section must contain a field for the requested stage; a null result is
        // dereferenced below.
        StageInfo field = section.findStage(origin.stage);
        if (field.status == StageStatus.DRAFT || field.status == StageStatus.CORRECTION) {
            getView().openStageForm(dossier, field, dossier.stages.indexOf(field), false, dossier.merchantFeatures.submitMethod);
            // After 300 ms the stage list is rebuilt from the new dossier, behind the form that
            // was just opened.
            new Handler().postDelayed(this::bindViewState, 300);
        } else {
            onStageClicked(dossier, field);
        }
    }

    void onStageSelected(StageInfo stage) {
        // Returns -1 if the stage is not in the current dossier.
        int index = dossier.stages.indexOf(stage);
        // A refused stage is re-requested from the server instead of being opened.
        if (stage.status == StageStatus.REFUSED) {
            requestStage(stage);
            return;
        }
        VerificationView view = getView();
        view.openStageForm(dossier, stage, index, false, dossier.merchantFeatures.submitMethod);
    }

    void retryVerification() {
        loadDossier(true, true);
    }

    void openNextStage(StageInfo from) {
        int index = dossier.stages.indexOf(from);
        // If from is at index 2, next is 3. This can equal stages.size() when from is last, and is
        // 0 when from is not found.
        int nextIndex = index + 1;
        getView().openNextStage(from, nextIndex, dossier.merchantFeatures.submitMethod);
    }

    void handleStep(int stepToShow, boolean toCheck) {
        if (toCheck) {
            // toCheck takes precedence: the retry view is shown and stepToShow is ignored.
            getView().showRetry();
        } else {
            getView().showStep(stepToShow);
        }
    }

    void onRejected(VerificationRejectedException e) {
        getView().showMessage(3, null);
        getView().showRejectedError(e);
    }

    private void loadDossier(boolean init, boolean rightToEdit) {
        FlowableTask task = new DossierLoadRequest(getView().getLocale(), getTag(), rightToEdit, getView().getRequestSource().verificationMode);
        // The init path shows no progress and sets the dossier directly; errors go to onLoadError,
        // which offers no retry.
        if (init) {
            registerTasks(new FlowableTask[]{task});
            task.subscribe((FlowableTask.Callback<Section>) this::setDossier, (FlowableTask.Callback<Throwable>) this::onLoadError);
        } else {
            getView().setProgressVisible(true);
            registerTasks(new FlowableTask[]{task});
            // Only this non-init path installs the retry handler, so onLoadFailure always receives
            // init == false.
            task.subscribe((FlowableTask.Callback<Section>) this::onDossierLoaded, (FlowableTask.Callback<Throwable>) error -> onLoadFailure(init, rightToEdit, error));
        }
    }

    private void onLoadError(Throwable throwable) {
        getView().hideProgress();
        // A rejection shows message 3 and the error. Any other failure goes to ErrorHandler with
        // no retry.
        if (throwable instanceof VerificationRejectedException) {
            getView().showMessage(3, null);
            getView().showRejectedError((VerificationRejectedException) throwable);
            return;
        }
        errorHandler.handle(throwable);
    }

    private void onDossierLoaded(Section dossier) {
        getView().setProgressVisible(false);
        // Progress is hidden before the config refresh and the dossier update.
        refreshDossier();
        setDossier(dossier);
    }

    private void onLoadFailure(boolean init, boolean rightToEdit, Throwable throwable) {
        getView().setProgressVisible(false);
        if (throwable instanceof VerificationRejectedException) {
            getView().showMessage(3, null);
            getView().showRejectedError((VerificationRejectedException) throwable);
            return;
        }
        // Retry repeats the same load with the same flags. Declining finishes the screen.
        errorHandler.handle(throwable, () -> reloadDossier(init, rightToEdit), this::finishActivity);
    }

    private void showNotice(FingerprintData fingerprint) {
        getView().showNotice(fingerprint);
    }

    private void finishActivity() {
        getView().finish();
    }

    private void bindViewState() {
        boolean hasOptionToSubmit = dossier.hasOptions();
        DocumentFlags meta = dossier.merchantFeatures;
        // Next is enabled only when merchantFeatures.resubmit is set and the dossier has options. The
        // merchantFeatures, userData and errors must be non-null.
        getView().setNextEnabled(meta.resubmit && hasOptionToSubmit);
        List<StageInfo> documents = dossier.stages;
        String title = dossier.comment;
        boolean hasErrors = !dossier.errors.isEmpty();
        DocumentFlags flags = dossier.merchantFeatures;
        getView().showStages(documents, title, hasErrors, flags != null && flags.retryDossier);
    }

    public interface VerificationView extends FlowView {
        /**
         * Informs view to show the given verification step
         *
         * @param verificationStep - number of verification step
         */
        void showStep(int verificationStep);

        /**
         * type is a code. This presenter passes 0, 2 and 3, with a map only for 2.
         */
        void showMessage(int type, HashMap<String, String> map);

        /**
         * Informs view to set info about current verification step
         *
         * @param stepNum - number of verification step
         * @param errors  - errors of the dossier
         */
        void showStepInfo(int stepNum, List<String> errors);

        /**
         * Shows the loaded fingerprint data
         *
         * @param fingerprint
         */
        void showNotice(FingerprintData fingerprint);

        /**
         * Tells the view to open the stage following the given one
         *
         * @param record - the current stage
         * @param stage  - position of the next stage
         * @param submitMethod
         */
        void openNextStage(StageInfo record, int stage, String submitMethod);

        /**
         * Tells the view to open requested stage
         *
         * @param parent   - the dossier
         * @param stage    - the stage to open
         * @param index    - position of the stage in the dossier
         * @param isUpdate
         * @param submitMethod
         */
        void openStageForm(Section parent, StageInfo stage, int index, boolean isUpdate, String submitMethod);

        /**
         * Tells the view to show the rejection of a stage
         *
         * @param stage
         * @param useSignature
         */
        void showRejection(DocumentCategory stage, boolean useSignature);

        /**
         * Tells the view to show summary on stages status
         *
         * @param stages     - list of status records
         * @param title      - message
         * @param isCritical - whether the dossier has errors
         * @param useSignature
         */
        void showStages(List<StageInfo> stages, String title, boolean isCritical, boolean useSignature);

        void showRejectedError(VerificationRejectedException e);

        void setSubmitEnabled(boolean isEnabled);

        void setNextEnabled(boolean isEnabled);

        void showPendingStatus();

        void showPendingStageList(List<StageInfo> stages);

        void showRetry();

        void showAccepted();

        void hideProgress();
    }

    /**
     * Status routing applies only in SINGLE_STAGE mode; every other mode shows the stage list.
     * Forms open here with isUpdate true, unlike onStageSelected.
     */
    public void onStageClicked(final Section dossier, final StageInfo field) {
        if (getView().getRequestSource().verificationMode == VerificationMode.SINGLE_STAGE) {
            int index = dossier.stages.indexOf(field);
            // A status not listed in this switch leaves the view unchanged.
            switch (field.status) {
                case DRAFT:
                case CORRECTION:
                case CURRENT_STAGE_NEEDED:
                    getView().openStageForm(dossier, field, index, true, dossier.merchantFeatures.submitMethod);
                    break;
                case ACCEPTED:
                    getView().showAccepted();
                    break;
                case PENDING:
                case IN_PROGRESS:
                    // An email-confirmed pending stage shows the list; an unconfirmed one shows the
                    // pending status.
                    if (field.emailConfirmation) {
                        bindViewState();
                    } else {
                        getView().showPendingStatus();
                    }
                    break;
                case REFUSED:
                    DocumentFlags flags = dossier.merchantFeatures;
                    getView().showRejection(field.stage, flags != null && flags.retryDossier);
                    break;
                case NEXT_REQUIRED:
                case LOCKED:
                case TO_BE_ASKED:
                case DEFAULT:
                    bindViewState();
                    break;
            }
        } else {
            bindViewState();
        }
    }
}
