/*
 * Submits the corporate stage through SendStageTask, using a fresh SessionState whose only set
 * part is a new Placeholder. Success sends the returned dossier to onAccepted. A
 * VerificationRejectedException goes to onRejected, and any other error goes to errorHandler with
 * a retry callback that submits again. The only state is the request source and submit method
 * given to the constructor.
 */
package com.zentano.sdk.ui.stages.corporate;

import com.zentano.sdk.RequestSource;
import com.zentano.sdk.core.ui.BasePresenter;
import com.zentano.sdk.core.ui.FlowView;
import com.zentano.sdk.exceptions.VerificationRejectedException;
import com.zentano.sdk.image.SendStageTask;
import com.zentano.sdk.model.enums.DocumentCategory;
import com.zentano.sdk.profile.Section;
import com.zentano.sdk.profile.Placeholder;
import com.zentano.sdk.profile.SessionState;

public class CorporateStagePresenter extends BasePresenter<CorporateStagePresenter.CorporateStageView> {

    private final RequestSource requestSource;
    private final String submitMethod;

    public CorporateStagePresenter(RequestSource requestSource, String submitMethod) {
        this.requestSource = requestSource;
        this.submitMethod = submitMethod;
    }

    /**
     * The email shown on the accepted screen comes from the returned dossier's userData, where the
     * repository keeps the token's email claim; the userData must be non-null.
     */
    private void onSubmitted(Section result) {
        getView().onAccepted(result.userData.userEmail, result);
    }

    private void retry() {
        submit();
    }

    /**
     * Each call builds a new request, so a retry never reuses the earlier SessionState.
     */
    private void submit() {
        SessionState request = new SessionState();
        request.corporate = new Placeholder();

        SendStageTask task = new SendStageTask(getView().getLocale(), DocumentCategory.CORPORATE, request, submitMethod, requestSource);
        runTaskWithErrorHandler(task, this::onSubmitted, this::onError);
    }

    public void start() {
        submit();
    }

    private void onError(Throwable throwable) {
        if (throwable instanceof VerificationRejectedException) {
            getView().onRejected((VerificationRejectedException) throwable);
        } else {
            // The retry callback runs submit again; the third argument is null.
            errorHandler.handle(throwable, this::retry, null);
        }
    }

    public interface CorporateStageView extends FlowView {

        void onAccepted(String email, Section dossier);

        void onRejected(VerificationRejectedException exception);
    }
}
