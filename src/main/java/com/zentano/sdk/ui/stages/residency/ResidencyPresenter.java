/*
 * Holds the residence section being edited and pushes it into a ResidencyView. Reference data
 * loads once through runTaskWithRetry; until it arrives the view is not filled, and afterwards
 * every selection change calls restoreState(null) to refill and revalidate. A country change
 * clears region, sub-region and tax number, and a region change clears the sub-region. The section
 * is copied into the session state only on a valid submit.
 */
package com.zentano.sdk.ui.stages.residency;

import com.zentano.sdk.core.ui.BasePresenter;
import com.zentano.sdk.profile.Country;
import com.zentano.sdk.profile.ReferenceData;
import com.zentano.sdk.profile.ResidenceSection;
import com.zentano.sdk.profile.SearchableItem;
import com.zentano.sdk.profile.SessionState;
import com.zentano.sdk.image.Callback;
import com.zentano.sdk.model.enums.FieldDetail.FieldType;
import com.zentano.sdk.ui.stages.StepFragmentView;
import com.zentano.sdk.util.KeyValueStore;
import com.zentano.sdk.util.Logger;
import com.zentano.sdk.util.ViewUtils;
import com.zentano.sdk.validation.ErrorCollector;
import com.zentano.sdk.validation.FieldMapper;

import java.util.List;

public class ResidencyPresenter extends BasePresenter<ResidencyPresenter.ResidencyView> {

    /**
     * Private deep copy of the incoming session, so edits do not touch the caller's object until
     * submitData hands it on.
     */
    private final SessionState request;

    /**
     * Null until the first load completes; restoreState uses that null to decide whether to load
     * or just refill.
     */
    private ReferenceData config;

    private ResidenceSection residencyData;

    ResidencyPresenter(SessionState request) {
        this.request = ViewUtils.deepCopy(request);
        // Starts from the existing residence when there is one, otherwise from an empty section.
        this.residencyData = request.residence != null ? ViewUtils.deepCopy(request.residence) : new ResidenceSection();
    }

    private void fillView() {
        Logger.debug(this, "FillView");
        ResidencyView view = getView();
        view.setCountry(residencyData.country, residencyData.isEditable(FieldType.RESIDENCE_COUNTRY));
        view.setRegion(residencyData.region, residencyData.isEditable(FieldType.RESIDENCE_REGION));
        view.setSubRegion(residencyData.subRegion, residencyData.isEditable(FieldType.RESIDENCE_SUB_REGION));
        view.setTin(residencyData.ssn, residencyData.isEditable(FieldType.RESIDENCE_SSN));

        List<SearchableItem> regionFields = config.getRegionsForCountry(residencyData.country);

        // The region field is shown only when the reference data lists regions for the chosen
        // country, and the sub-region field only when the chosen region has children.
        getView().setRegionVisible(regionFields != null && !regionFields.isEmpty());
        getView().setSubRegionVisible(residencyData.region != null && residencyData.region.children != null && !residencyData.region.children.isEmpty());
        getView().setTinVisible(residencyData.hasCountry());
        validate(true);
    }

    private void loadInitialData() {
        runTaskWithRetry(new Callback(getView().getLocale()), this::setConfig);
    }

    @Override
    public void saveState(KeyValueStore args) {
        args.put("STATE_RESIDENCE", residencyData);
    }

    @Override
    public void restoreState(KeyValueStore result) {
        super.restoreState(result);
        if (result != null) {
            // A saved state replaces any data built in the constructor; a null result keeps the
            // current data, which is how the select methods refill the view.
            residencyData = (ResidenceSection) result.get("STATE_RESIDENCE");
        }
        if (config == null) {
            loadInitialData();
        } else {
            fillView();
        }
    }

    public void openCountryList() {
        getView().showCountryList();
    }

    public void revalidate() {
        validate(true);
    }

    public void submit() {
        // Submit passes false to the field check, while fillView and revalidate pass true.
        boolean valid = validate(false);
        if (valid) {
            request.residence = residencyData;
            getView().submitData(request);
        }
    }

    public void openRegionList() {
        getView().showRegionList(residencyData.country);
    }

    public void openSubRegionList() {
        // Reachable only while the sub-region field is visible, which fillView allows only for a
        // region with children.
        getView().showSubRegionList(residencyData.region.children);
    }

    private void setConfig(ReferenceData config) {
        this.config = config;
        fillView();
    }

    public void selectCountry(Country country) {
        residencyData.country = country;
        // Region, sub-region and tax number depend on the country, so they are reset to keep stale
        // values from an earlier country.
        residencyData.region = null;
        residencyData.subRegion = null;
        residencyData.ssn = null;
        restoreState(null);
    }

    public void selectRegion(SearchableItem selectedRegionCode) {
        residencyData.region = selectedRegionCode;
        residencyData.subRegion = null;
        // Refills the view and rechecks sub-region visibility against the new region's children.
        restoreState(null);
    }

    public void selectSubRegion(SearchableItem selectedRegionCode) {
        residencyData.subRegion = selectedRegionCode;
        restoreState(null);
    }

    public void setTin(String value) {
        // Stores the value without refilling the view, so the text field is not rewritten while
        // the user types.
        residencyData.ssn = value;
    }

    /**
     * Validates the residence data and shows any errors on the view.
     *
     * @return true if the {@link ResidenceSection} is valid
     */
    private boolean validate(boolean checkRequired) {
        ErrorCollector errors = FieldMapper.residenceFields(residencyData, config, checkRequired);
        if (errors.isValid()) {
            return true;
        } else {
            getView().showFieldErrors(errors);
            return false;
        }
    }

    public interface ResidencyView extends StepFragmentView {

        void setCountry(Country selectedCountry, boolean editable);

        void showCountryList();

        void setRegion(SearchableItem selectedRegion, boolean editable);

        void setRegionVisible(boolean visible);

        void showRegionList(Country country);

        void setSubRegion(SearchableItem subRegion, boolean editable);

        void setSubRegionVisible(boolean visible);

        void showSubRegionList(List<SearchableItem> children);

        void setTin(String tin, boolean editable);

        void setTinVisible(boolean visible);
    }

}
