/*
 * Loads ReferenceData and a SessionSnapshot through runZippedWithRetry on the first restoreState,
 * then draws the page from a Compliance section: the jurisdiction, the turnover and purpose
 * spinners with their options, and a purpose detail field shown only while isOtherPurpose() holds.
 * The bank jurisdiction may be defaulted twice, from the address in the constructor and from the
 * snapshot's residence in onStageReady, each time only while it is still null. Every redraw,
 * purpose change and revalidate runs validate(true); submit runs validate(false) and only then
 * passes the copy to the view.
 */
package com.zentano.sdk.ui.stages.pep;

import com.zentano.sdk.core.ui.BasePresenter;
import com.zentano.sdk.image.Callback;
import com.zentano.sdk.image.TrackingSource;
import com.zentano.sdk.model.enums.FieldDetail;
import com.zentano.sdk.profile.Compliance;
import com.zentano.sdk.profile.Country;
import com.zentano.sdk.profile.OptionalText;
import com.zentano.sdk.profile.PlannedTurnover;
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
 * Presenter for the first questionnaire page. It edits a copy of the Compliance object kept in
 * data.questionnaire and writes it into formData only on a successful submit().
 */
public class QuestionnairePage1Presenter extends BasePresenter<QuestionnairePage1Presenter.QuestionnairePage1View> {

    /**
     * Deep copy of the incoming session; submit() replaces only its questionnaire field.
     */
    private final SessionState formData;
    /**
     * Section being edited; restoreState may swap it for the saved object.
     */
    private Compliance questionnaireData;
    /**
     * Null until onStageReady runs, which restoreState uses to decide whether to load.
     */
    private ReferenceData referenceData;

    QuestionnairePage1Presenter(final SessionState data) {
        super();
        formData = ViewUtils.deepCopy(data);
        questionnaireData = formData.questionnaire != null
                ? formData.questionnaire
                : new Compliance();

        // Default the country from the address only when none is saved and the whole
        // data.addressDocument.address chain is non-null.
        if (questionnaireData.bankJurisdiction == null
                && data.addressDocument != null && data.addressDocument.address != null) {
            questionnaireData.bankJurisdiction = data.addressDocument.address.country;
        }
    }

    @Override
    public void saveState(final KeyValueStore eventStore) {
        // The key must match the one restoreState reads.
        eventStore.put("STATE_QUESTIONNAIRE", questionnaireData);
    }

    @Override
    public void restoreState(final KeyValueStore eventStore) {
        super.restoreState(eventStore);
        if (eventStore != null) {
            // Replace questionnaireData with the object stored under the same key in
            // saveState.
            questionnaireData = (Compliance) eventStore.get("STATE_QUESTIONNAIRE");
        }
        // Reference data is loaded once; afterwards the view is only redrawn
        if (referenceData == null) {
            initStage();
        } else {
            refreshView();
        }
    }

    /**
     * Turnover options come from getPlannedTurnovers() and purpose options from getPurposes(). This
     * needs referenceData, so it runs only after onStageReady.
     */
    private void refreshView() {
        getView().setJurisdictionValue(questionnaireData.bankJurisdiction,
                questionnaireData.isEditable(FieldDetail.FieldType.JURISDICTION));
        getView().setTurnoverOptions(referenceData.getPlannedTurnovers());
        getView().setPurposeOptions(referenceData.getPurposes());
        getView().setTurnoverValue(questionnaireData.turnover,
                questionnaireData.isEditable(FieldDetail.FieldType.TURNOVER));
        getView().setPurposeValue(questionnaireData.purpose,
                questionnaireData.isEditable(FieldDetail.FieldType.PURPOSE));
        getView().setPurposeDetailedValue(questionnaireData.purposeDetailed,
                questionnaireData.isEditable(FieldDetail.FieldType.PURPOSE_DETAILED));
        getView().setPurposeDetailedVisible(questionnaireData.isOtherPurpose());
        validate(true);
    }

    private void initStage() {
        // onStageReady receives the ReferenceData and SessionSnapshot from these two sources, both
        // built from the view's locale.
        runZippedWithRetry(new Callback(getView().getLocale()),
                new TrackingSource(getView().getLocale(), getView().getRequestSource().verificationMode),
                this::onStageReady);
    }

    private void onStageReady(final ReferenceData referenceData, final SessionSnapshot snapshot) {
        this.referenceData = referenceData;

        // The fallback source here is snapshot.residence.country, not the address used in the
        // constructor.
        if (questionnaireData.bankJurisdiction == null
                && snapshot.residence != null
                && snapshot.residence.country != null) {
            questionnaireData.bankJurisdiction = snapshot.residence.country;
        }

        refreshView();
    }

    /**
     * Redraws the whole page, option lists included, so it needs referenceData to be loaded
     * already; the country itself comes from the fragment's onActivityResult.
     */
    public void setJurisdiction(final Country jurisdiction) {
        questionnaireData.bankJurisdiction = jurisdiction;
        refreshView();
    }

    /**
     * Stored without redraw or validation; the spinner already shows the choice.
     */
    public void setTurnover(final PlannedTurnover selected) {
        questionnaireData.turnover = selected;
    }

    public void setPurpose(final OptionalText purpose) {
        // The old detail text is cleared
        // because isOtherPurpose() decides whether the field still shows.
        questionnaireData.purpose = purpose;
        questionnaireData.purposeDetailed = null;
        getView().setPurposeDetailedValue(
                questionnaireData.purposeDetailed, questionnaireData.isEditable(FieldDetail.FieldType.PURPOSE_DETAILED));
        getView().setPurposeDetailedVisible(questionnaireData.isOtherPurpose());
        // Revalidates at once, so errors reflect the new purpose without waiting for a blur.
        validate(true);
    }

    public void setPurposeDetailed(final String purpose) {
        questionnaireData.purposeDetailed = purpose;
    }

    public void revalidate() {
        validate(true);
    }

    /**
     * On failure validate has already shown the errors, and formData keeps its old questionnaire.
     */
    public void submit() {
        if (validate(false)) {
            formData.questionnaire = questionnaireData;
            getView().submitData(formData);
        }
    }

    /**
     * FieldMapper.purposeFields checks the section with silent passed through; the view receives
     * the collector only when it holds errors.
     */
    private boolean validate(boolean silent) {
        final ErrorCollector errorCollector = FieldMapper.purposeFields(questionnaireData, silent);
        if (errorCollector.isValid()) {
            return true;
        } else {
            getView().showFieldErrors(errorCollector);
            return false;
        }
    }

    /**
     * Each value setter takes the value and an editable flag from Compliance.isEditable for that
     * field type.
     */
    public interface QuestionnairePage1View extends StepFragmentView {

        void setJurisdictionValue(Country value, boolean isEditable);

        void setTurnoverValue(PlannedTurnover value, boolean isEditable);

        void setPurposeValue(OptionalText value, boolean isEditable);

        void setPurposeDetailedValue(String s, boolean isEditable);

        void setTurnoverOptions(List<PlannedTurnover> options);

        void setPurposeOptions(List<OptionalText> options);

        void setPurposeDetailedVisible(boolean visible);

    }

}
