/*
 * Holds the address document form for the type step: the list of document types, the chosen type
 * and an optional detailed name. On the first restore it loads reference data and a session
 * snapshot together, fills a blank country, region or county from the snapshot's residence, and
 * refreshes the view. Selecting a type resets the detailed name and shows the name field only for
 * ADDRESS_OTHER. Next validates the form through FieldMapper and writes it back into the session
 * only if it is valid.
 */
package com.zentano.sdk.ui.stages.address.documenttype;

import com.zentano.sdk.core.ui.BasePresenter;
import com.zentano.sdk.profile.AddressForm;
import com.zentano.sdk.profile.AddressInfo;
import com.zentano.sdk.profile.DocumentInfo;
import com.zentano.sdk.profile.ReferenceData;
import com.zentano.sdk.profile.ResidenceSection;
import com.zentano.sdk.profile.SessionSnapshot;
import com.zentano.sdk.profile.SessionState;
import com.zentano.sdk.image.Callback;
import com.zentano.sdk.image.TrackingSource;
import com.zentano.sdk.model.enums.AddressType;
import com.zentano.sdk.ui.stages.StepFragmentView;
import com.zentano.sdk.util.KeyValueStore;
import com.zentano.sdk.util.ViewUtils;
import com.zentano.sdk.validation.ErrorCollector;
import com.zentano.sdk.validation.FieldMapper;

import java.util.List;

public class DocumentTypePresenter extends BasePresenter<DocumentTypePresenter.DocumentTypeView> {


    /**
     * Document types from reference data. The field stays null until onLoaded runs, which is how
     * restoreState knows to load them.
     */
    private List<DocumentInfo> types;

    private final SessionState data;
    private AddressForm document;

    DocumentTypePresenter(SessionState data) {
        this.data = ViewUtils.deepCopy(data);
        AddressForm previousForm = this.data.addressDocument;
        document = previousForm == null ? new AddressForm() : previousForm;
    }

    private void refreshView() {
        getView().showTypes(types);
        getView().setSelectedType(document.document);
        getView().setName(document.documentTypeDetailed);
        getView().setNameVisible(document.hasDocumentType(AddressType.ADDRESS_OTHER));
        // Checks the refreshed form with silent set to true, and any errors FieldMapper reports go
        // to the view.
        validate(true);
    }

    private void loadTypes() {
        // Runs a Callback and a TrackingSource, built from the view's locale and verification
        // mode, together, and delivers both results to onLoaded.
        runZipped(new Callback(getView().getLocale()),
                new TrackingSource(getView().getLocale(), getView().getRequestSource().verificationMode),
                this::onLoaded);
    }

    @Override
    public void saveState(KeyValueStore state) {
        // Only the form is saved; types are reloaded whenever the presenter has none.
        state.put("STATE_DOCUMENT", document);
    }

    @Override
    public void restoreState(KeyValueStore state) {
        super.restoreState(state);
        if (state != null) {
            document = (AddressForm) state.get("STATE_DOCUMENT");
        }
        // types is null for a new presenter, so loading runs and ends in refreshView. Otherwise
        // the view is refreshed from the list already held.
        if (types == null) {
            loadTypes();
        } else {
            refreshView();
        }
    }

    public void revalidate() {
        validate(true);
    }

    public void onNextClicked() {
        // validate(false) is the check run on Next. The form goes into the session data and is
        // submitted only when no errors remain.
        if (validate(false)) {
            data.addressDocument = document;
            getView().submitData(data);
        }
    }

    private void onLoaded(ReferenceData referenceData, SessionSnapshot snapshot) {
        types = referenceData.getDocuments();

        ResidenceSection residence = snapshot.residence;
        // Prefills only blank fields. For example, with a residence holding a country, region and
        // sub-region and a form that already has a country, only region and county are set, and
        // county takes the sub-region.
        if (residence != null) {
            AddressInfo address = document.address;
            if (address.country == null) {
                address.country = residence.country;
            }
            if (address.region == null) {
                address.region = residence.region;
            }
            if (address.county == null) {
                address.county = residence.subRegion;
            }
        }

        refreshView();
    }

    public void selectType(DocumentInfo info) {
        document.document = info;
        // A new type drops any detailed name typed for the old one, both in the form and on
        // screen.
        document.documentTypeDetailed = null;

        getView().setName(null);
        getView().setNameVisible(document.hasDocumentType(AddressType.ADDRESS_OTHER));
    }

    public void setTypeName(String name) {
        document.documentTypeDetailed = name;
    }

    /**
     * Returns true when the collector is valid. Otherwise it shows the collector's errors and
     * returns false, whichever silent value is passed.
     */
    private boolean validate(boolean silent) {
        ErrorCollector errors = FieldMapper.addressDocumentTypeFields(document, silent);

        if (errors.isValid()) {
            return true;
        } else {
            getView().showFieldErrors(errors);
            return false;
        }
    }

    /**
     * DocumentType MVP View
     */
    public interface DocumentTypeView extends StepFragmentView {

        void showTypes(List<DocumentInfo> types);

        void setName(String name);

        void setSelectedType(DocumentInfo info);

        void setNameVisible(boolean b);
    }
}
