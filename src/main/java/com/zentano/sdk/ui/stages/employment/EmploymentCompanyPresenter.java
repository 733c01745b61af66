/*
 * Holds the editable employment section for the company step and keeps it in step with the view.
 * The constructor deep-copies the incoming session state, takes or creates its employment section
 * and, if no company country is set, fills one from the address document. On first restore it
 * loads the reference data and the session snapshot together, fills the country again from the
 * snapshot if it is still empty, and then redraws every field and validates with errors shown.
 * Setters from the view write straight into employmentData. onNextClicked writes the section back
 * into the copy only when FieldMapper finds no errors. saveState and restoreState carry the
 * section across view recreation under one key.
 */
package com.zentano.sdk.ui.stages.employment;

import com.zentano.sdk.core.ui.BasePresenter;
import com.zentano.sdk.image.Callback;
import com.zentano.sdk.image.TrackingSource;
import com.zentano.sdk.model.enums.FieldDetail;
import com.zentano.sdk.profile.Country;
import com.zentano.sdk.profile.EmploymentDetails;
import com.zentano.sdk.profile.EmploymentSection;
import com.zentano.sdk.profile.Industry;
import com.zentano.sdk.profile.ReferenceData;
import com.zentano.sdk.profile.SessionSnapshot;
import com.zentano.sdk.profile.SessionState;
import com.zentano.sdk.ui.stages.StepFragmentView;
import com.zentano.sdk.util.KeyValueStore;
import com.zentano.sdk.util.ViewUtils;
import com.zentano.sdk.validation.ErrorCollector;
import com.zentano.sdk.validation.FieldMapper;

import java.util.List;

/**
 * Презентер шага данных о компании-работодателе.
 */
public class EmploymentCompanyPresenter extends BasePresenter<EmploymentCompanyPresenter.EmploymentCompanyView> {

    /**
     * This is null until the first reference load completes, and restoreState uses that null to
     * choose between loading and refreshing.
     */
    private ReferenceData industryCatalog;
    /**
     * Every setter and update method reads or writes this one section; restoreState can replace it
     * with the saved instance.
     */
    private EmploymentSection employmentData;
    /**
     * The deep copy that is eventually handed to submitData; it is never reassigned.
     */
    private final SessionState formData;

    /**
     * formData is the copy that is submitted. employmentData is the section of that copy, or a new
     * one if it has none, so edits never reach the passed state and reach formData in
     * onNextClicked.
     */
    EmploymentCompanyPresenter(SessionState data) {
        formData = ViewUtils.deepCopy(data);
        employmentData = formData.employment == null ? new EmploymentSection() : formData.employment;

        // employmentData.employment is dereferenced without a check, so a section, whether new or
        // taken from the copy, is expected to carry non-null details.
        EmploymentDetails employment = employmentData.employment;
        if (employment.companyCountry == null) {
            // The country is filled only when none is set and the original state has an address
            // with a country; for example, a blank company country with an address country set
            // takes that country.
            if (data.addressDocument != null && data.addressDocument.address != null)
                employment.companyCountry = data.addressDocument.address.country;
        }
    }

    /**
     * updateIndustry dereferences industryCatalog, so this method may only run once the catalog is
     * loaded; it ends by validating with errors allowed to show.
     */
    private void refreshAll() {
        updateIndustry();
        updateIndustryDetailed();
        updateCompanyName();
        updateCountry();

        validate(true);
    }

    /**
     * The two sources are combined, and onCompanyLocationReceived gets the ReferenceData together
     * with the SessionSnapshot; both sources use the view's locale, and the second also uses the
     * verification mode of the request source.
     */
    private void loadInitial() {
        runZippedWithRetry(
                new Callback(getView().getLocale()),
                new TrackingSource(getView().getLocale(), getView().getRequestSource().verificationMode),
                this::onCompanyLocationReceived
        );
    }

    private void updateCountry() {
        getView().setCountry(
                employmentData.employment.companyCountry,
                employmentData.isEditable(FieldDetail.FieldType.EMPLOYMENT_COMPANY_COUNTRY)
        );
    }

    private void updateCompanyName() {
        getView().setCompanyName(
                employmentData.employment.companyName,
                employmentData.isEditable(FieldDetail.FieldType.EMPLOYMENT_COMPANY_NAME)
        );
    }

    private void updateIndustry() {
        // This throws if the catalog is still null, which is why restoreState only calls
        // refreshAll after a load.
        getView().setIndustryItems(industryCatalog.getOccupations());
        // Выбор пользователя
        getView().setIndustry(
                employmentData.employment.industry,
                employmentData.isEditable(FieldDetail.FieldType.EMPLOYMENT_COMPANY_INDUSTRY)
        );
    }

    /**
     * When the industry is not the "other" kind, the detail input is hidden and its stored value
     * is set to null, so text entered for a previous "other" choice is never validated or
     * submitted.
     */
    private void updateIndustryDetailed() {
        Industry industry = employmentData.employment.industry;
        if (industry != null && industry.isOther()) {
            getView().setIndustryDetailed(
                    employmentData.employment.industryDetailed,
                    employmentData.isEditable(FieldDetail.FieldType.EMPLOYMENT_COMPANY_INDUSTRY_DETAILED)
            );
            getView().setIndustryDetailedVisible(true);
        } else {
            getView().setIndustryDetailedVisible(false);
            employmentData.employment.industryDetailed = null;
        }
    }

    @Override
    public void saveState(KeyValueStore keyValueStore) {
        // The section is stored under STATE_EMPLOYMENT, and restoreState reads it back under
        // the same key.
        keyValueStore.put("STATE_EMPLOYMENT", employmentData);
    }

    @Override
    public void restoreState(KeyValueStore result) {
        // The base restore runs first, before the saved section is read.
        super.restoreState(result);
        if (result != null) {
            // A non-null store replaces the working section, so the saved edits win over the
            // section built in the constructor.
            employmentData = result.get("STATE_EMPLOYMENT");
        }
        // On the first restore the catalog is still null and a load starts; on later restores of
        // the same presenter the view is only redrawn from the cached catalog.
        if (industryCatalog == null) {
            loadInitial();
        } else {
            refreshAll();
        }
    }

    public void onCountryClick() {
        getView().openCountryList();
    }

    public void revalidate() {
        validate(true);
    }

    public void onNextClicked() {
        // validate(false) passes false to FieldMapper for canShowError, but any errors it collects
        // are still sent to showFieldErrors.
        if (validate(false)) {
            // The edited section reaches formData only here, just before submission.
            formData.employment = employmentData;
            getView().submitData(formData);
        }
    }

    private void onCompanyLocationReceived(ReferenceData data, SessionSnapshot session) {
        // This caches the catalog, and a later restoreState on this presenter uses it to skip the
        // reload.
        this.industryCatalog = data;

        EmploymentDetails employment = employmentData.employment;
        // This gives the country a second chance to be filled, from the freshly loaded snapshot,
        // when neither the saved state nor the constructor set one.
        if (employment.companyCountry == null) {
            if (session.addressDocument != null && session.addressDocument.address != null)
                employment.companyCountry = session.addressDocument.address.country;
        }
        refreshAll();
    }

    public void onIndustrySelected(Industry industry) {
        EmploymentDetails employment = employmentData.employment;
        employment.industry = industry;
        // Any new selection drops the detail text, and updateIndustryDetailed then shows the input
        // empty again or keeps it hidden.
        employment.industryDetailed = null;

        updateIndustryDetailed();
    }

    /**
     * Plain setters; they neither revalidate nor redraw, because the text is already on screen.
     */
    public void setIndustryDetailed(String value) {
        employmentData.employment.industryDetailed = value;
    }

    public void setCompanyName(String value) {
        employmentData.employment.companyName = value;
    }

    public void onCountrySelected(Country country) {
        // Stores the picked country and redraws it with the current editability for the country
        // field.
        employmentData.employment.companyCountry = country;
        getView().setCountry(
                country,
                employmentData.isEditable(FieldDetail.FieldType.EMPLOYMENT_COMPANY_COUNTRY)
        );
    }

    /**
     * Returns true when the ErrorCollector is valid; otherwise the view shows the collected errors
     * and the method returns false.
     */
    private boolean validate(boolean canShowError) {
        ErrorCollector errors = FieldMapper.employmentCompanyFields(employmentData, canShowError);

        if (errors.isValid()) {
            return true;
        } else {
            getView().showFieldErrors(errors);
            return false;
        }
    }

    /**
     * The view contract the fragment implements; every setter that takes an editable flag receives
     * it from EmploymentSection.isEditable for the matching FieldType.
     */
    public interface EmploymentCompanyView extends StepFragmentView {
        void setCompanyName(String value, boolean editable);

        void setIndustryItems(List<Industry> items);

        void setIndustry(Industry industry, boolean editable);

        void setIndustryDetailed(String value, boolean editable);

        void setIndustryDetailedVisible(boolean visible);

        void setCountry(Country country, boolean editable);

        void openCountryList();
    }

}
