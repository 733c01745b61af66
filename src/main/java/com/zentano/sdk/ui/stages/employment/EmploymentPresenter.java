/*
 * Drives one form step for employment and tax details: the presenter edits an EmploymentSection
 * inside a deep copy of the session state and pushes each field's value, option list, editability
 * and visibility to an EmploymentView. On the first restoreState it loads ReferenceData and a
 * SessionSnapshot through runZipped, and onStageReady stores the reference data and draws the
 * form; later restores only redraw. Each public setter stores one answer, clears the answers that
 * depend on it and redraws only the affected fields. The edited copy reaches the view through
 * submitData only after validate(false) passes, and saved state holds just the section.
 */
package com.zentano.sdk.ui.stages.employment;

import com.zentano.sdk.core.ui.BasePresenter;
import com.zentano.sdk.image.Callback;
import com.zentano.sdk.image.TrackingSource;
import com.zentano.sdk.model.enums.FieldDetail;
import com.zentano.sdk.profile.CodedValue;
import com.zentano.sdk.profile.Country;
import com.zentano.sdk.profile.EmploymentDetails;
import com.zentano.sdk.profile.EmploymentInfo;
import com.zentano.sdk.profile.EmploymentPeriod;
import com.zentano.sdk.profile.EmploymentPeriodItem;
import com.zentano.sdk.profile.EmploymentSection;
import com.zentano.sdk.profile.Industry;
import com.zentano.sdk.profile.ReferenceData;
import com.zentano.sdk.profile.SelfEmploymentDetails;
import com.zentano.sdk.profile.SessionSnapshot;
import com.zentano.sdk.profile.SessionState;
import com.zentano.sdk.ui.stages.StepFragmentView;
import com.zentano.sdk.util.KeyValueStore;
import com.zentano.sdk.util.ViewUtils;
import com.zentano.sdk.validation.ErrorCollector;
import com.zentano.sdk.validation.FieldMapper;

import java.util.List;

public class EmploymentPresenter extends BasePresenter<EmploymentPresenter.EmploymentView> {

    /**
     * Deep copy of the incoming session; only its employment field is replaced, in submit(), and
     * the whole object is what the view receives.
     */
    private final SessionState formData;
    /**
     * Section being edited, not final because restoreState may swap it for the saved object;
     * setEmploymentStatus leaves its employment and selfEmployment parts non-null only for
     * statuses that need them.
     */
    private EmploymentSection employmentData;
    /**
     * Null until onStageReady runs; restoreState reads null as not loaded yet, and every refresh
     * that sets an option list dereferences it.
     */
    private ReferenceData referenceData;

    EmploymentPresenter(final SessionState data) {
        super();
        // formData holds the result of ViewUtils.deepCopy, and employmentData below is read from
        // that copy, so edits never reach the data argument. submit() still assigns employmentData
        // into formData.employment explicitly.
        formData = ViewUtils.deepCopy(data);
        employmentData = formData.employment != null ? formData.employment : new EmploymentSection();
        // Default the tax residence to the address country only when none is saved and every link
        // in data.addressDocument.address is non-null.
        if (employmentData.taxResidence == null
            && data.addressDocument != null && data.addressDocument.address != null) {
            employmentData.taxResidence = data.addressDocument.address.country;
        }
    }

    @Override
    public void saveState(final KeyValueStore eventStore) {
        // The key must match the one read back in restoreState, or the restored section is
        // lost.
        eventStore.put("STATE_EMPLOYMENT", employmentData);
    }

    @Override
    public void restoreState(final KeyValueStore eventStore) {
        super.restoreState(eventStore);
        if (eventStore != null) {
            // The saved object replaces whatever the constructor built, including a tax residence
            // defaulted from the address; if the stored value is null, the check below falls back
            // to an empty section, and on a first load onStageReady can still default the
            // residence from the snapshot.
            employmentData = (EmploymentSection) eventStore.get("STATE_EMPLOYMENT");
        }
        if (employmentData == null) {
            employmentData = new EmploymentSection();
        }
        // Reference data is loaded once; afterwards the view is only redrawn
        if (referenceData == null) {
            initStage();
        } else {
            refreshView();
        }
    }

    /**
     * Redraws every field from employmentData in dependency order (residence before TIN, status
     * before the status-specific fields, type and industry before their detail fields), then runs
     * validate(true) and ignores its result.
     */
    private void refreshView() {
        refreshTaxResidence();
        refreshEmploymentTin();
        refreshEmploymentStatus();
        refreshEmploymentPeriod();
        refreshEmploymentPosition();
        refreshEmploymentPositionDetailed();
        refreshSelfEmploymentType();
        refreshSelfEmployment();
        refreshSelfEmploymentCompany();
        refreshSelfEmploymentIndustry();
        refreshSelfEmploymentIndustryDetailed();
        validate(true);
    }

    /**
     * Passes two sources built from the view's locale, the second also from the request source's
     * verification mode, to runZipped; onStageReady receives the resulting ReferenceData and
     * SessionSnapshot together.
     */
    private void initStage() {
        runZipped(new Callback(getView().getLocale()),
                new TrackingSource(getView().getLocale(), getView().getRequestSource().verificationMode),
                this::onStageReady);
    }

    private void onStageReady(final ReferenceData referenceData, final SessionSnapshot snapshot) {
        // Assign this before refreshView, because the refresh methods read their option lists from
        // it. Its non-null value also tells restoreState to skip reloading.
        this.referenceData = referenceData;

        // Second chance at the residence default, now from the snapshot; because of the null
        // check, a value set in the constructor, restored from state or chosen by the user is
        // kept.
        if (employmentData.taxResidence == null
                && snapshot.addressDocument != null && snapshot.addressDocument.address != null) {
            employmentData.taxResidence = snapshot.addressDocument.address.country;
        }

        refreshView();
    }

    /**
     * The TIN is cleared because it belongs to the previous residence; the refreshes repeat
     * refreshView's list without its validation, so the TIN field is shown or hidden for the new
     * country straight away.
     */
    public void setTaxResidence(final Country taxResidence) {
        employmentData.taxResidence = taxResidence;
        employmentData.tin = null;
        refreshTaxResidence();
        refreshEmploymentTin();
        refreshEmploymentStatus();
        refreshEmploymentPeriod();
        refreshEmploymentPosition();
        refreshEmploymentPositionDetailed();
        refreshSelfEmploymentType();
        refreshSelfEmployment();
        refreshSelfEmploymentCompany();
        refreshSelfEmploymentIndustry();
        refreshSelfEmploymentIndustryDetailed();
    }

    /**
     * Stored without a redraw, since the view already shows what was typed; the same holds for the
     * other free-text setters below.
     */
    public void setTin(final String tin) {
        employmentData.tin = tin;
    }

    /**
     * Both detail objects are dropped and rebuilt empty, so any change of status, even reselecting
     * the same one, discards earlier period, position, type and industry answers. Example: moving
     * from an employed status to a self-employed one leaves employment null and selfEmployment a
     * fresh SelfEmploymentDetails; a status for which neither check holds leaves both null.
     */
    public void setEmploymentStatus(final EmploymentInfo status) {
        employmentData.status = status;
        employmentData.employment = null;
        employmentData.selfEmployment = null;
        if (employmentData.isEmployed()) {
            employmentData.employment = new EmploymentDetails();
        }
        if (employmentData.isSelfEmployed()) {
            employmentData.selfEmployment = new SelfEmploymentDetails();
        }
        refreshEmploymentPeriod();
        refreshEmploymentPosition();
        refreshEmploymentPositionDetailed();
        refreshSelfEmploymentType();
        refreshSelfEmployment();
        refreshSelfEmploymentCompany();
        refreshSelfEmploymentIndustry();
        refreshSelfEmploymentIndustryDetailed();
    }

    /**
     * Precondition: employment is non-null, which setEmploymentStatus guarantees only for a status
     * where isEmployed() holds; the same applies to the two position setters below.
     */
    public void setEmploymentPeriod(final EmploymentPeriodItem period) {
        employmentData.employment.period = period;
    }

    /**
     * The detailed position is cleared because refreshEmploymentPositionDetailed shows that field
     * only while hasPosition() holds for the new position.
     */
    public void setEmploymentPosition(final EmploymentPeriod position) {
        employmentData.employment.position = position;
        employmentData.employment.positionDetailed = null;
        refreshEmploymentPosition();
        refreshEmploymentPositionDetailed();
    }

    public void setEmploymentPositionDetailed(final String positionDetailed) {
        employmentData.employment.positionDetailed = positionDetailed;
    }

    /**
     * Precondition: selfEmployment is non-null. Both typeDetailed and companyName are cleared
     * since isTypeOther() and isTypeZero() decide which of them shows for the new type;
     * refreshSelfEmploymentType already redraws both while self-employed, and
     * refreshSelfEmployment then draws the name field once more.
     */
    public void setSelfEmploymentType(final CodedValue type) {
        employmentData.selfEmployment.type = type;
        employmentData.selfEmployment.typeDetailed = null;
        employmentData.selfEmployment.companyName = null;
        refreshSelfEmploymentType();
        refreshSelfEmployment();
    }

    public void setSelfEmploymentName(final String typeDetailed) {
        employmentData.selfEmployment.typeDetailed = typeDetailed;
    }

    public void setSelfEmploymentCompanyName(final String companyName) {
        employmentData.selfEmployment.companyName = companyName;
    }

    /**
     * Clearing industryDetailed keeps an old free-text answer from surviving a change of industry;
     * its field shows only while hasIndustry() holds.
     */
    public void setSelfEmploymentIndustry(final Industry industry) {
        employmentData.selfEmployment.industry = industry;
        employmentData.selfEmployment.industryDetailed = null;
        refreshSelfEmploymentIndustry();
        refreshSelfEmploymentIndustryDetailed();
    }

    public void setSelfEmploymentIndustryDetailed(final String industryDetailed) {
        employmentData.selfEmployment.industryDetailed = industryDetailed;
    }

    public void revalidate() {
        validate(true);
    }

    /**
     * Only a passing validate(false) writes the section back into the copy and hands it to the
     * view; on failure validate has already sent the errors to the view and nothing is submitted.
     */
    public void submit() {
        if (validate(false)) {
            formData.employment = employmentData;
            getView().submitData(formData);
        }
    }

    /**
     * FieldMapper.employmentFields checks the whole section with silent passed through unchanged;
     * the view receives the collector only when it reports errors.
     */
    private boolean validate(boolean silent) {
        final ErrorCollector errorCollector = FieldMapper.employmentFields(employmentData, silent);
        if (errorCollector.isValid()) {
            return true;
        } else {
            getView().showFieldErrors(errorCollector);
            return false;
        }
    }

    private void refreshTaxResidence() {
        EmploymentView view = getView();
        view.setTaxResidenceValue(employmentData.taxResidence,
                employmentData.isEditable(FieldDetail.FieldType.EMPLOYMENT_TAX_RESIDENCE));
    }

    /**
     * The TIN field shows only for a known residence that is not the United States; with no
     * residence or a US one the field is hidden and the stored TIN set to null, so such a section
     * is never submitted with a TIN.
     */
    private void refreshEmploymentTin() {
        if (employmentData.taxResidence != null && !employmentData.taxResidence.isUnitedStates()) {
            EmploymentView view = getView();
            view.setTinValue(employmentData.tin,
                    employmentData.isEditable(FieldDetail.FieldType.EMPLOYMENT_TIN));
            view.setTinVisible(true);
        } else {
            getView().setTinVisible(false);
            employmentData.tin = null;
        }
    }

    /**
     * The status field is always drawn, so this refresh needs referenceData even when no status is
     * chosen.
     */
    private void refreshEmploymentStatus() {
        EmploymentView view = getView();
        view.setEmploymentStatusOptions(referenceData.getEmploymentStatuses());
        view.setEmploymentStatusValue(employmentData.status,
                employmentData.isEditable(FieldDetail.FieldType.EMPLOYMENT_STATUS));
    }

    private void refreshEmploymentPeriod() {
        if (employmentData.isEmployed()) {
            EmploymentView view = getView();
            view.setEmploymentPeriodOptions(referenceData.getEmploymentPeriods());
            view.setEmploymentPeriodValue(employmentData.employment.period,
                    employmentData.isEditable(FieldDetail.FieldType.EMPLOYMENT_PERIOD));
            view.setEmploymentPeriodVisible(true);
        } else {
            getView().setEmploymentPeriodVisible(false);
        }
    }

    private void refreshEmploymentPosition() {
        if (employmentData.isEmployed()) {
            EmploymentView view = getView();
            view.setEmploymentPositionOptions(referenceData.getEmploymentPositions());
            view.setEmploymentPositionValue(employmentData.employment.position,
                    employmentData.isEditable(FieldDetail.FieldType.EMPLOYMENT_POSITION));
            view.setEmploymentPositionVisible(true);
        } else {
            getView().setEmploymentPositionVisible(false);
        }
    }

    /**
     * Example: employed with no position picked keeps the detail field hidden; picking one for
     * which hasPosition() holds shows it, with positionDetailed null after setEmploymentPosition.
     */
    private void refreshEmploymentPositionDetailed() {
        if (employmentData.isEmployed() && employmentData.employment.hasPosition()) {
            EmploymentView view = getView();
            view.setEmploymentPositionDetailedValue(employmentData.employment.positionDetailed,
                    employmentData.isEditable(FieldDetail.FieldType.EMPLOYMENT_POSITION_DETAILED));
            view.setEmploymentPositionDetailedVisible(true);
        } else {
            getView().setEmploymentPositionDetailedVisible(false);
        }
    }

    /**
     * While self-employed this also redraws the name and company fields that depend on the type;
     * refreshView and the setters call those two again right after.
     */
    private void refreshSelfEmploymentType() {
        if (employmentData.isSelfEmployed()) {
            EmploymentView view = getView();
            view.setSelfEmploymentTypeOptions(referenceData.getCodedValues());
            view.setSelfEmploymentTypeValue(employmentData.selfEmployment.type,
                    employmentData.isEditable(FieldDetail.FieldType.SELF_EMPLOYMENT_TYPE));
            view.setSelfEmploymentTypeVisible(true);
            refreshSelfEmployment();
            refreshSelfEmploymentCompany();
        } else {
            getView().setSelfEmploymentTypeVisible(false);
        }
    }

    private void refreshSelfEmployment() {
        if (employmentData.isSelfEmployed() && employmentData.selfEmployment.isTypeOther()) {
            getView().setSelfEmploymentNameValue(employmentData.selfEmployment.typeDetailed,
                    employmentData.isEditable(FieldDetail.FieldType.SELF_EMPLOYMENT_TYPE_DETAILED));
            getView().setSelfEmploymentVisible(true);
        } else {
            getView().setSelfEmploymentVisible(false);
        }
    }

    private void refreshSelfEmploymentCompany() {
        // For a type where neither isTypeOther() nor isTypeZero() holds, both this field and the
        // name field above stay hidden.
        if (employmentData.isSelfEmployed() && employmentData.selfEmployment.isTypeZero()) {
            getView().setSelfEmploymentCompanyNameValue(employmentData.selfEmployment.companyName,
                    employmentData.isEditable(FieldDetail.FieldType.SELF_EMPLOYMENT_COMPANY_NAME));
            getView().setSelfEmploymentCompanyVisible(true);
        } else {
            getView().setSelfEmploymentCompanyVisible(false);
        }
    }

    private void refreshSelfEmploymentIndustry() {
        if (employmentData.isSelfEmployed()) {
            EmploymentView view = getView();
            view.setSelfEmploymentIndustryOptions(referenceData.getOccupations());
            view.setSelfEmploymentIndustryValue(employmentData.selfEmployment.industry,
                    employmentData.isEditable(FieldDetail.FieldType.SELF_EMPLOYMENT_INDUSTRY));
            view.setSelfEmploymentIndustryVisible(true);
        } else {
            getView().setSelfEmploymentIndustryVisible(false);
        }
    }

    private void refreshSelfEmploymentIndustryDetailed() {
        if (employmentData.isSelfEmployed() && employmentData.selfEmployment.hasIndustry()) {
            getView().setSelfEmploymentIndustryDetailedValue(employmentData.selfEmployment.industryDetailed,
                    employmentData.isEditable(FieldDetail.FieldType.SELF_EMPLOYMENT_INDUSTRY_DETAILED));
            getView().setSelfEmploymentIndustryDetailedVisible(true);
        } else {
            getView().setSelfEmploymentIndustryDetailedVisible(false);
        }
    }

    /**
     * Each value setter receives the value plus an editable flag taken from
     * EmploymentSection.isEditable for that field type; the presenter calls option setters before
     * the matching value setter.
     */
    public interface EmploymentView extends StepFragmentView {

        void setTaxResidenceValue(Country value, boolean isEditable);

        void setEmploymentPeriodOptions(List<EmploymentPeriodItem> period);

        void setEmploymentStatusOptions(List<EmploymentInfo> statuses);

        void setEmploymentPositionOptions(List<EmploymentPeriod> position);

        void setSelfEmploymentIndustryOptions(List<Industry> industries);

        void setTinValue(String s, boolean isEditable);

        void setTinVisible(boolean visible);

        void setEmploymentPeriodVisible(boolean visible);

        void setEmploymentPositionVisible(boolean visible);

        void setEmploymentPositionDetailedVisible(boolean visible);

        void setSelfEmploymentTypeVisible(boolean visible);

        void setSelfEmploymentVisible(boolean visible);

        void setSelfEmploymentCompanyVisible(boolean visible);

        void setSelfEmploymentIndustryVisible(boolean visible);

        void setSelfEmploymentIndustryDetailedVisible(boolean visible);

        void setSelfEmploymentTypeOptions(List<CodedValue> options);

        void setEmploymentStatusValue(EmploymentInfo status, boolean isEditable);

        void setEmploymentPeriodValue(EmploymentPeriodItem period, boolean isEditable);

        void setEmploymentPositionValue(EmploymentPeriod value, boolean isEditable);

        void setEmploymentPositionDetailedValue(String s, boolean isEditable);

        void setSelfEmploymentTypeValue(CodedValue type, boolean isEditable);

        void setSelfEmploymentNameValue(String s, boolean isEditable);

        void setSelfEmploymentCompanyNameValue(String s, boolean isEditable);

        void setSelfEmploymentIndustryValue(Industry code, boolean isEditable);

        void setSelfEmploymentIndustryDetailedValue(String s, boolean isEditable);
    }
}
