/*
 * Keeps a private copy of the session's identity document, either the main one or the second one,
 * while the document type screen edits it. The copy is written back only when submit succeeds. The
 * constructor copies the session and the document. restoreState then either restores a saved
 * document or keeps the prefilled one, loads the list of document types once through runZipped and
 * refreshes the view. User choices arrive through requestCountryList, onCountrySelected and
 * onDocumentTypeChosen, and submit validates before putting the document into the copied session
 * and passing it to the view.
 */
package com.zentano.sdk.ui.stages.identitydocument2;

import com.zentano.sdk.core.ui.BasePresenter;
import com.zentano.sdk.image.Callback;
import com.zentano.sdk.image.TrackingSource;
import com.zentano.sdk.model.enums.CaptureMethod;
import com.zentano.sdk.model.enums.FieldDetail;
import com.zentano.sdk.model.enums.IdentityDocumentKind;
import com.zentano.sdk.profile.Country;
import com.zentano.sdk.profile.DocumentTypeInfo;
import com.zentano.sdk.profile.IdentityDocumentData;
import com.zentano.sdk.profile.ReferenceData;
import com.zentano.sdk.profile.SessionSnapshot;
import com.zentano.sdk.profile.SessionState;
import com.zentano.sdk.ui.stages.StepFragmentView;
import com.zentano.sdk.util.KeyValueStore;
import com.zentano.sdk.util.ViewUtils;
import com.zentano.sdk.validation.ErrorCollector;
import com.zentano.sdk.validation.FieldMapper;

import java.util.List;

public class IdentityDocumentTypePresenter extends BasePresenter<IdentityDocumentTypePresenter.IdentityDocumentTypeView> {
    /**
     * A deep copy, so edits never reach the caller's SessionState; only this copy is handed on
     * through submitData.
     */
    private final SessionState identityRequest;
    private final boolean secondary;
    private List<DocumentTypeInfo> documentTypes;
    private IdentityDocumentData document;

    IdentityDocumentTypePresenter(SessionState identityRequest, boolean secondary) {
        this.identityRequest = ViewUtils.deepCopy(identityRequest);
        this.secondary = secondary;
        // Copied from the argument on its own, so the edited document stays apart from
        // identityRequest until submit assigns it.
        document = secondary ? ViewUtils.deepCopy(identityRequest.secondDocument) : ViewUtils.deepCopy(identityRequest.identityDocument);

        // Prefill the issue country from the scanned document
        if (document.issueCountry == null && identityRequest.residence != null) {
            // Only an empty country is filled. Its capture status is marked MANUAL under the field
            // type that matches the secondary flag, and a country that is already set is kept.
            document.issueCountry = identityRequest.residence.country;
            document.putStatus(secondary ? FieldDetail.FieldType.SECOND_IDENTITY_DOCUMENT_ISSUE_COUNTRY : FieldDetail.FieldType.IDENTITY_DOCUMENT_ISSUE_COUNTRY, CaptureMethod.MANUAL);
        }
    }

    // Saves the edited document into the state store
    @Override
    public void saveState(KeyValueStore state) {
        state.put("STATE_DOCUMENT", document);
    }

    // Restores the edited document, then loads the document types once
    @Override
    public void restoreState(KeyValueStore state) {
        super.restoreState(state);
        if (state != null) {
            // A non-null store replaces the document built in the constructor, prefilled country
            // included.
            document = (IdentityDocumentData) state.get("STATE_DOCUMENT");
        }

        // documentTypes is held only by this presenter, so the list is fetched the first time and
        // later restores only redraw.
        if (documentTypes == null) {
            loadDocumentTypes();
        } else {
            refreshView();
        }
    }

    private void loadDocumentTypes() {
        // Starts both loads with the view's locale and request source; onDocumentTypesLoaded
        // receives both results together.
        runZipped(new Callback(getView().getLocale()), new TrackingSource(getView().getLocale(), getView().getRequestSource().verificationMode), this::onDocumentTypesLoaded);
    }

    private void onDocumentTypesLoaded(ReferenceData refs, SessionSnapshot session) {
        // For the second document, the main document's type from the session is passed to
        // getOtherIdentityDocumentTypes. For the main document, or when the session has no main
        // document, null is passed.
        DocumentTypeInfo type = secondary && session.identityDocument != null ? session.identityDocument.documentType : null;
        documentTypes = refs.getOtherIdentityDocumentTypes(type);
        refreshView();
    }

    private void refreshView() {
        getView().setIssueCountry(document.issueCountry);
        getView().showDocumentTypes(documentTypes);
        getView().showDocumentType(document.documentType);
        // The country field shows only when a type is chosen and that type is not an international
        // passport; with no type chosen it stays hidden.
        getView().setCountryVisible(document.documentType != null && document.documentType.getType() != IdentityDocumentKind.IDENTITY_INTERNATIONAL_PASSPORT);
        // Each refresh validates with autoShow true, while submit validates with false; both send
        // any errors to showFieldErrors.
        validate(true);
    }

    public void requestCountryList() {
        getView().openCountryList();
    }

    public void onCountrySelected(Country country) {
        document.issueCountry = country;
        getView().setIssueCountry(document.issueCountry);
    }

    public void onDocumentTypeChosen(DocumentTypeInfo type) {
        document.documentType = type;

        // Choosing a passport, or clearing the type, also clears the stored country and the
        // spinner. This way a passport is never submitted with a leftover country.
        if (type != null && type.getType() != IdentityDocumentKind.IDENTITY_INTERNATIONAL_PASSPORT) {
            getView().setCountryVisible(true);
        } else {
            document.issueCountry = null;
            getView().setIssueCountry(null);
            getView().setCountryVisible(false);
        }
    }

    public void submit() {
        if (validate(false)) {
            if (secondary) {
                // Only here does the edited document enter the copied session. When validation
                // fails, nothing is assigned and nothing is sent.
                identityRequest.secondDocument = document;
            } else {
                identityRequest.identityDocument = document;
            }

            getView().submitData(identityRequest);
        }
    }

    private boolean validate(boolean autoShow) {
        // When isValid is false, the collected field errors are shown on the view and false is
        // returned, which blocks submit.
        ErrorCollector errors = FieldMapper.identityDocumentTypeFields(document, autoShow);
        if (errors.isValid()) {
            return true;
        } else {
            getView().showFieldErrors(errors);
            return false;
        }
    }

    public interface IdentityDocumentTypeView extends StepFragmentView {
        void openCountryList();

        void showDocumentType(DocumentTypeInfo type);

        void setIssueCountry(Country country);

        void showDocumentTypes(List<DocumentTypeInfo> documentTypes);

        void setCountryVisible(boolean visible);
    }
}
