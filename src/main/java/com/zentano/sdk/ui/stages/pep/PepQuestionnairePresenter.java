/*
 * Holds the compliance questionnaire step: three PEP questions, each with a free-text detail, and
 * three US status questions. It edits the Compliance from a copy of the session, or a new one, and
 * pushes every answer, detail and editability flag to the view on restore. Changing a PEP answer
 * clears its detail and updates the view at once, while the detail and US setters only store the
 * value. submit runs full validation and, when it passes, puts the questionnaire into the session
 * copy and hands that to the view.
 */
package com.zentano.sdk.ui.stages.pep;

import com.zentano.sdk.core.ui.BasePresenter;
import com.zentano.sdk.profile.Compliance;
import com.zentano.sdk.profile.SessionState;
import com.zentano.sdk.ui.stages.StepFragmentView;
import com.zentano.sdk.util.KeyValueStore;
import com.zentano.sdk.util.ViewUtils;
import com.zentano.sdk.validation.ErrorCollector;
import com.zentano.sdk.validation.FieldMapper;

import static com.zentano.sdk.model.enums.FieldDetail.FieldType.PEP;
import static com.zentano.sdk.model.enums.FieldDetail.FieldType.PEP_CLOSE_ASSOCIATE;
import static com.zentano.sdk.model.enums.FieldDetail.FieldType.PEP_CLOSE_ASSOCIATE_DETAILED;
import static com.zentano.sdk.model.enums.FieldDetail.FieldType.PEP_DETAILED;
import static com.zentano.sdk.model.enums.FieldDetail.FieldType.PEP_RELATIVE;
import static com.zentano.sdk.model.enums.FieldDetail.FieldType.PEP_RELATIVE_DETAILED;
import static com.zentano.sdk.model.enums.FieldDetail.FieldType.US_CITIZEN;
import static com.zentano.sdk.model.enums.FieldDetail.FieldType.US_RESIDENT;
import static com.zentano.sdk.model.enums.FieldDetail.FieldType.US_TAX_PERSON;

public class PepQuestionnairePresenter extends BasePresenter<PepQuestionnairePresenter.View> {

    private final SessionState data;
    private Compliance questionnaire;

    PepQuestionnairePresenter(SessionState data) {
        // work on a deep copy of data
        this.data = ViewUtils.deepCopy(data);

        // use the current questionnaire if present or create a new one
        this.questionnaire = this.data.questionnaire != null ? this.data.questionnaire : new Compliance();
    }

    @Override
    public void saveState(KeyValueStore bundle) {
        // Stored under the key that restoreState reads back, so the two keys must stay equal.
        bundle.put("STATE_QUESTIONNAIRE", questionnaire);
    }

    @Override
    public void restoreState(KeyValueStore bundle) {
        super.restoreState(bundle);

        if (bundle != null) {
            // The saved questionnaire replaces the one taken from the session in the constructor.
            questionnaire = (Compliance) bundle.get("STATE_QUESTIONNAIRE");
        }

        // Nothing is loaded for this step, so every restore binds straight away.
        bindState();
    }

    private void bindState() {
        // Each PEP question gets its answer with an editability flag, then its detail, then the
        // answer again through the one-argument setter.
        getView().setPep(questionnaire.pep, questionnaire.isEditable(PEP));
        getView().setPepDetails(questionnaire.pepDetail, questionnaire.isEditable(PEP_DETAILED));
        getView().setPep(questionnaire.pep);
        getView().setPepRelative(questionnaire.pepRelative, questionnaire.isEditable(PEP_RELATIVE));
        getView().setPepRelativeDetails(questionnaire.pepRelativeDetail, questionnaire.isEditable(PEP_RELATIVE_DETAILED));
        getView().setPepRelative(questionnaire.pepRelative);
        getView().setPepCloseAssociate(questionnaire.pepCloseAssociate, questionnaire.isEditable(PEP_CLOSE_ASSOCIATE));
        getView().setPepCloseAssociateDetails(questionnaire.pepCloseAssociateDetail, questionnaire.isEditable(PEP_CLOSE_ASSOCIATE_DETAILED));
        getView().setPepCloseAssociate(questionnaire.pepCloseAssociate);
        getView().setUsCitizen(questionnaire.usCitizen, questionnaire.isEditable(US_CITIZEN));
        getView().setUsResident(questionnaire.usResident, questionnaire.isEditable(US_RESIDENT));
        getView().setUsTaxPerson(questionnaire.usTaxPerson, questionnaire.isEditable(US_TAX_PERSON));

        // Draft validation after binding shows any errors already present in the restored answers.
        validate(true);
    }

    /**
     * Save data and return back when valid
     */
    public void submit() {
        if (validate(false)) {
            // Before any restore questionnaire already is data.questionnaire when the session had
            // one; the assignment matters when a new Compliance was created or a restored one
            // replaced it.
            data.questionnaire = questionnaire;
            getView().submitData(data);
        }
    }

    /**
     * Validate current data and show the errors when invalid
     *
     * @param saveDraft validate in draft mode or not
     * @return true if all valid
     */
    private boolean validate(boolean saveDraft) {
        ErrorCollector collector = FieldMapper.pepFields(questionnaire, saveDraft);

        if (collector.isValid()) {
            return true;
        }

        getView().showFieldErrors(collector);

        return false;
    }

    /**
     * Any call, even with the same value, discards the relative detail and pushes the cleared
     * detail to the view before the new answer.
     */
    public void setPepRelative(boolean value) {
        questionnaire.pepRelative = value;
        questionnaire.pepRelativeDetail = null;
        getView().setPepRelativeDetails(questionnaire.pepRelativeDetail, true);
        getView().setPepRelative(questionnaire.pepRelative);
    }

    /**
     * The US setters store only; nothing is validated or sent to the view until the next bind,
     * saveDraft or submit.
     */
    public void setUsCitizen(boolean value) {
        questionnaire.usCitizen = value;
    }

    public void setUsResident(boolean value) {
        questionnaire.usResident = value;
    }

    public void setUsTaxPerson(boolean value) {
        questionnaire.usTaxPerson = value;
    }

    /**
     * Runs draft validation so current errors appear without submitting.
     */
    public void saveDraft() {
        validate(true);
    }

    /**
     * Same pattern as setPepRelative for the close-associate answer; here the view receives null
     * directly instead of the field.
     */
    public void setPepCloseAssociate(boolean value) {
        questionnaire.pepCloseAssociate = value;
        questionnaire.pepCloseAssociateDetail = null;
        getView().setPepCloseAssociateDetails(null, true);
        getView().setPepCloseAssociate(questionnaire.pepCloseAssociate);
    }

    /**
     * Same pattern for the person's own PEP answer: the detail is cleared, then detail and answer
     * are pushed to the view.
     */
    public void setPep(boolean value) {
        questionnaire.pep = value;
        questionnaire.pepDetail = null;
        getView().setPepDetails(null, true);
        getView().setPep(questionnaire.pep);
    }

    /**
     * Detail setters store the text without validating; a later call to the matching answer setter
     * clears it again.
     */
    public void setPepDetails(String value) {
        questionnaire.pepDetail = value;
    }

    public void setPepRelativeDetails(String value) {
        questionnaire.pepRelativeDetail = value;
    }

    public void setPepCloseAssociateDetails(String value) {
        questionnaire.pepCloseAssociateDetail = value;
    }

    /**
     * Both overloads of the three PEP setters are used: the two-argument form in bindState and the
     * one-argument form after every change.
     */
    public interface View extends StepFragmentView {

        void setPepRelative(Boolean value);
        void setPepRelative(Boolean value, boolean readonly);

        void setPep(Boolean value, boolean readonly);
        void setPep(Boolean value);

        void setPepCloseAssociate(Boolean value);
        void setPepCloseAssociate(Boolean value, boolean readonly);

        void setUsCitizen(Boolean value, boolean readonly);
        void setUsResident(Boolean value, boolean readonly);
        void setUsTaxPerson(Boolean value, boolean readonly);

        void setPepRelativeDetails(String value, boolean readonly);
        void setPepCloseAssociateDetails(String value, boolean readonly);
        void setPepDetails(String value, boolean readonly);
    }

}
