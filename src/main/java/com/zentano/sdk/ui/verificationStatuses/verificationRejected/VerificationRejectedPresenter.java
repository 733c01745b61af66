/*
 * Drives the rejection screen. close finishes the view, and fetchDossier runs an
 * AltVerificationTask built from the view's locale, the category given at construction and the
 * request source's verification mode. When the task delivers a Section, onDossierLoaded hands it
 * to the view as the result and then finishes the view. This order matters because the result must
 * be set before the activity finishes for it to reach the caller.
 */
package com.zentano.sdk.ui.verificationStatuses.verificationRejected;

import com.zentano.sdk.core.ui.BasePresenter;
import com.zentano.sdk.core.ui.FlowView;
import com.zentano.sdk.image.AltVerificationTask;
import com.zentano.sdk.model.enums.DocumentCategory;
import com.zentano.sdk.profile.Section;
import com.zentano.sdk.util.KeyValueStore;

public class VerificationRejectedPresenter extends BasePresenter<VerificationRejectedPresenter.VerificationRejectedView> {
    private final DocumentCategory category ;

    public VerificationRejectedPresenter(DocumentCategory documentCategory) {
        this.category = documentCategory;
    }


    private void onDossierLoaded(Section dossier) {
        getView().returnDossier(dossier);
        getView().finish();
    }

    @Override
    public void restoreState(KeyValueStore eventBundle) {
        super.restoreState(eventBundle);
    }

    public void close() {
        getView().finish();
    }


    public interface VerificationRejectedView extends FlowView {
        void returnDossier(Section dossier);
    }

    public void fetchDossier() {
        runTask(new AltVerificationTask(getView().getLocale(), this.category, getView().getRequestSource().verificationMode),
                this::onDossierLoaded);
    }
}
