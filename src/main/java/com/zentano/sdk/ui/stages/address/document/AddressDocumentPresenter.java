/*
 * Holds the address form for the address step and keeps the view in sync with it. The view's
 * setters each write one field of the form's AddressInfo and record how it was captured: AUTO
 * becomes AUTO_CHANGED on a user edit, and anything else becomes MANUAL, while a zip-search result
 * marks its fields AUTO. Reference data (stage) is fetched once through runTask and is then used
 * for region visibility and validation. restoreState fetches it when missing and otherwise
 * renders, and the country, region and county setters call restoreState(null) to re-render. save
 * validates and writes the form into the session state before submitting.
 */
package com.zentano.sdk.ui.stages.address.document;

import com.zentano.sdk.image.Callback;
import com.zentano.sdk.image.RegionRequest;
import com.zentano.sdk.core.ui.BasePresenter;
import com.zentano.sdk.model.enums.CaptureMethod;
import com.zentano.sdk.model.enums.FieldDetail;
import com.zentano.sdk.profile.Address2;
import com.zentano.sdk.profile.AddressForm;
import com.zentano.sdk.profile.AddressInfo;
import com.zentano.sdk.profile.Country;
import com.zentano.sdk.profile.ReferenceData;
import com.zentano.sdk.profile.SearchableItem;
import com.zentano.sdk.profile.SearchableName;
import com.zentano.sdk.profile.SessionState;
import com.zentano.sdk.ui.stages.StepFragmentView;
import com.zentano.sdk.util.KeyValueStore;
import com.zentano.sdk.util.ViewUtils;
import com.zentano.sdk.validation.ErrorCollector;
import com.zentano.sdk.validation.FieldMapper;

import java.util.List;

public class AddressDocumentPresenter extends BasePresenter<AddressDocumentPresenter.AddressDocumentView> {

    /**
     * The form being edited; it is replaced when restoreState gets a saved bundle.
     */
    private AddressForm document;
    /**
     * Session state built from the constructor argument; the edited form is written into it only
     * by save.
     */
    private final SessionState dossier;
    /**
     * Reference data from fetchStage; it stays null until setStageData runs, and populateView and
     * validate read it.
     */
    private ReferenceData stage;

    AddressDocumentPresenter(SessionState dossier) {
        // The form starts from the dossier's addressDocument, or a new AddressForm when there is none.
        this.dossier = ViewUtils.deepCopy(dossier);

        AddressForm document = this.dossier.addressDocument;
        this.document = (document != null) ? document : new AddressForm();
    }

    /**
     * Renders every field with its editable flag, then sets region and county visibility and the
     * zip icon, and validates with tooltips; it reaches stage through updateRegionVisibility, so
     * it is called once stage is set.
     */
    private void populateView() {
        AddressInfo address = document.address;

        getView().setCountry(address.country, document.isEditable(FieldDetail.FieldType.ADDRESS_DOCUMENT_COUNTRY));
        getView().setZipCode(address.zipCode, document.isEditable(FieldDetail.FieldType.ADDRESS_DOCUMENT_ZIP_CODE));
        getView().setRegion(address.region, document.isEditable(FieldDetail.FieldType.ADDRESS_DOCUMENT_REGION));
        getView().setSubRegion(address.county, document.isEditable(FieldDetail.FieldType.ADDRESS_DOCUMENT_COUNTY));
        getView().setCity(address.city, document.isEditable(FieldDetail.FieldType.ADDRESS_DOCUMENT_CITY));
        getView().setStreet(address.street, document.isEditable(FieldDetail.FieldType.ADDRESS_DOCUMENT_STREET));
        getView().setApartment(address.aptSuite, document.isEditable(FieldDetail.FieldType.ADDRESS_DOCUMENT_APT_SUITE));

        updateRegionVisibility(address.country);
        updateSubRegionVisibility(address.region);
        updateZipSearchState();
        validate(true);
    }

    private void fetchStage() {
        // Loads reference data for the view's locale; setStageData stores it and does the first
        // render.
        runTask(new Callback(getView().getLocale()), this::setStageData);
    }

    private void updateZipSearchState() {
        AddressInfo addressInfo = document.address;
        // Zip search needs a country with zipSearch set and a zip of at least 3 characters: "12"
        // disables the search and "123" enables it. With no such country the empty icon is shown
        // instead.
        if (addressInfo != null && addressInfo.country != null && addressInfo.country.zipSearch) {
            getView().setZipSearchEnabled(document.address.zipCode != null && document.address.zipCode.length() >= 3);
        } else {
            getView().showEmptyZipIcon();
        }
    }

    @Override
    public void saveState(KeyValueStore bundle) {
        // The form is saved here and restored in restoreState.
        bundle.put("STATE_DOCUMENT", document);
    }

    @Override
    public void restoreState(KeyValueStore bundle) {
        super.restoreState(bundle);

        // A null bundle keeps the current form, which lets the setters below use
        // restoreState(null) to re-render; for example, setRegion calls it, stage is already set,
        // so populateView runs at once.
        if (bundle != null) {
            document = (AddressForm) bundle.get("STATE_DOCUMENT");
        }

        // Only the first pass, before reference data arrives, fetches; later calls render straight
        // away.
        if (stage == null) {
            fetchStage();
        } else {
            populateView();
        }
    }

    public void setStreet(String street) {
        document.address.street = street;

        final FieldDetail.FieldType fieldType = FieldDetail.FieldType.ADDRESS_DOCUMENT_STREET;
        final CaptureMethod method = document.getCaptureMethod(fieldType);
        // Example: a street filled by zip search is AUTO, so the first edit makes it AUTO_CHANGED;
        // a second edit sees AUTO_CHANGED, not AUTO, and makes it MANUAL.
        document.setCaptureMethod(fieldType, CaptureMethod.AUTO == method ? CaptureMethod.AUTO_CHANGED : CaptureMethod.MANUAL);
    }

    public void setZipCode(String zipCode) {
        document.address.zipCode = zipCode;

        final FieldDetail.FieldType fieldType = FieldDetail.FieldType.ADDRESS_DOCUMENT_ZIP_CODE;
        final CaptureMethod method = document.getCaptureMethod(fieldType);
        document.setCaptureMethod(fieldType, method == CaptureMethod.AUTO ? CaptureMethod.AUTO_CHANGED : CaptureMethod.MANUAL);
        // The zip search icon is refreshed on every keystroke, so typing the third character
        // enables it.
        updateZipSearchState();
    }

    public void openCountries() {
        getView().openCountryList();
    }

    public void revalidate() {
        validate(true);
    }

    public void save() {
        // Validation here shows no tooltips, and an invalid form is never copied into dossier or
        // submitted.
        if (validate(false)) {
            dossier.addressDocument = document;
            getView().submitData(dossier);
        }
    }

    public void openRegions() {
        getView().openRegionList(document.address.country);
    }

    public void openSubRegions() {
        final SearchableItem region = document.address.region;
        // With no region chosen the county list gets null, not an empty list.
        getView().openSubRegionList((region == null) ? null : region.children);
    }

    public void searchZip() {
        // The current zip code is sent as a RegionRequest with a null first argument, and the
        // result list opens the search screen through showZipResults.
        runTask(new RegionRequest(null, document.address.zipCode), this::showZipResults);
    }

    private void setStageData(ReferenceData referenceData) {
        stage = referenceData;
        populateView();
    }

    public void setApartment(String apartment) {
        document.address.aptSuite = apartment;

        final FieldDetail.FieldType fieldType = FieldDetail.FieldType.ADDRESS_DOCUMENT_APT_SUITE;
        final CaptureMethod method = document.getCaptureMethod(fieldType);
        document.setCaptureMethod(fieldType, method == CaptureMethod.AUTO ? CaptureMethod.AUTO_CHANGED : CaptureMethod.MANUAL);
    }

    private void updateSubRegionVisibility(SearchableItem region) {
        // The county field is shown only when the region has a non-null, non-empty list of
        // children.
        getView().setSubRegionVisible(region != null && region.children != null && !region.children.isEmpty());
    }

    public void setCountry(Country country) {
        // Region and county depend on the country, so both values and their capture methods are
        // cleared. restoreState(null) then re-renders without replacing the form.
        final AddressInfo addressInfo = document.address;
        addressInfo.country = country;
        addressInfo.region = null;
        addressInfo.county = null;

        // A country picked from the list is always MANUAL, even if it was AUTO before, unlike the
        // text fields.
        document.setCaptureMethod(FieldDetail.FieldType.ADDRESS_DOCUMENT_COUNTRY, CaptureMethod.MANUAL);
        document.setCaptureMethod(FieldDetail.FieldType.ADDRESS_DOCUMENT_REGION, null);
        document.setCaptureMethod(FieldDetail.FieldType.ADDRESS_DOCUMENT_COUNTY, null);

        restoreState(null);
    }

    public void setSubRegion(SearchableItem subRegion) {
        document.address.county = subRegion;

        final FieldDetail.FieldType fieldType = FieldDetail.FieldType.ADDRESS_DOCUMENT_COUNTY;
        final CaptureMethod method = document.getCaptureMethod(fieldType);
        document.setCaptureMethod(fieldType, method == CaptureMethod.AUTO ? CaptureMethod.AUTO_CHANGED : CaptureMethod.MANUAL);

        // Re-renders the whole form, which also revalidates with tooltips.
        restoreState(null);
    }

    public void setCity(String city) {
        document.address.city = city;

        final FieldDetail.FieldType fieldType = FieldDetail.FieldType.ADDRESS_DOCUMENT_CITY;
        final CaptureMethod method = document.getCaptureMethod(fieldType);
        document.setCaptureMethod(fieldType, method == CaptureMethod.AUTO ? CaptureMethod.AUTO_CHANGED : CaptureMethod.MANUAL);
    }

    public void setRegion(SearchableItem region) {
        final AddressInfo addressInfo = document.address;
        addressInfo.region = region;
        // Clearing the county is needed because the county choices come from the region's
        // children.
        addressInfo.county = null;

        final FieldDetail.FieldType fieldType = FieldDetail.FieldType.ADDRESS_DOCUMENT_REGION;
        final CaptureMethod method = document.getCaptureMethod(fieldType);
        document.setCaptureMethod(fieldType, method == CaptureMethod.AUTO ? CaptureMethod.AUTO_CHANGED : CaptureMethod.MANUAL);
        document.setCaptureMethod(FieldDetail.FieldType.ADDRESS_DOCUMENT_COUNTY, null);

        restoreState(null);
    }

    private void updateRegionVisibility(Country country) {
        // The region field is hidden when stage has no regions for this country, whether the list
        // is null or empty.
        final List<SearchableItem> regions = stage.getRegionsForCountry(country);
        getView().setRegionVisible(regions != null && !regions.isEmpty());
    }

    private void showZipResults(List<SearchableName> zipResults) {
        getView().openZipSearch(zipResults);
    }

    /**
     * Fills the form from a chosen zip-search address; county and its capture method are left as
     * they were, and the six other fields are marked AUTO.
     */
    public void setAddress(Address2 address) {
        final AddressInfo addressInfo = document.address;
        addressInfo.country = address.country;
        addressInfo.zipCode = address.postalCode;
        addressInfo.region = address.region;
        addressInfo.city = address.city;
        addressInfo.street = address.street;
        addressInfo.aptSuite = address.flat;

        final CaptureMethod method = CaptureMethod.AUTO;
        document.setCaptureMethod(FieldDetail.FieldType.ADDRESS_DOCUMENT_COUNTRY, method);
        document.setCaptureMethod(FieldDetail.FieldType.ADDRESS_DOCUMENT_ZIP_CODE, method);
        document.setCaptureMethod(FieldDetail.FieldType.ADDRESS_DOCUMENT_REGION, method);
        document.setCaptureMethod(FieldDetail.FieldType.ADDRESS_DOCUMENT_CITY, method);
        document.setCaptureMethod(FieldDetail.FieldType.ADDRESS_DOCUMENT_STREET, method);
        document.setCaptureMethod(FieldDetail.FieldType.ADDRESS_DOCUMENT_APT_SUITE, method);

        // Renders directly through populateView and does not go through restoreState.
        populateView();
    }

    private boolean validate(boolean showTooltip) {
        // FieldMapper checks the form against the reference data; showTooltip controls whether
        // errors appear as tooltips.
        final ErrorCollector result = FieldMapper.addressDocumentFields(document, stage, showTooltip);

        if (result.isValid()) {
            return true;
        } else {
            getView().showFieldErrors(result);
            return false;
        }
    }

    /**
     * Contract the fragment implements; each setter gets the value together with the editable flag
     * the presenter read from the form.
     */
    public interface AddressDocumentView extends StepFragmentView {

        void openCountryList();

        void openRegionList(Country country);

        void openSubRegionList(List<SearchableItem> subRegion);

        void setSubRegionVisible(boolean visible);

        void setSubRegion(SearchableItem subRegion, boolean editable);

        void setRegionVisible(boolean visible);

        void setApartment(String apartment, boolean editable);

        void showEmptyZipIcon();

        void setCountry(Country country, boolean editable);

        void setRegion(SearchableItem region, boolean editable);

        void setCity(String city, boolean editable);

        void setStreet(String street, boolean editable);

        void setZipCode(String zip, boolean editable);

        void setZipSearchEnabled(boolean enable);

        void openZipSearch(List<SearchableName> zipList);
    }
}
