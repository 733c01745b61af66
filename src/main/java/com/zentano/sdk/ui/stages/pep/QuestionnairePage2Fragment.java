/*
 * Android fragment for the second questionnaire page: three yes/no PEP questions (self, relatives,
 * close associates), each with a free-text detail input, plus three yes/no US status questions.
 * setupViews binds the nine inputs, registers each under its FieldType and tracks input time on
 * the three text fields; restoreState gives the text fields their rules, and onResume wires
 * listeners that forward every change to PepQuestionnairePresenter. The presenter answers through
 * its View methods: two-argument setters show a value with its editability, and the one-argument
 * Boolean overloads only show or hide the matching detail input. A blur saves a draft, and goNext
 * calls presenter.submit().
 */
package com.zentano.sdk.ui.stages.pep;

import android.os.Bundle;
import android.view.View;

import com.zentano.sdk.R;
import com.zentano.sdk.RequestSource;
import com.zentano.sdk.core.ui.BasePresenter;
import com.zentano.sdk.model.enums.FieldDetail;
import com.zentano.sdk.profile.SessionState;
import com.zentano.sdk.ui.custom.SmartEditText;
import com.zentano.sdk.ui.custom.SmartRadioGroup;
import com.zentano.sdk.ui.stages.Step;
import com.zentano.sdk.ui.stages.StepFragment;
import com.zentano.sdk.validation.ValidatorFactory;

public class QuestionnairePage2Fragment extends StepFragment implements PepQuestionnairePresenter.View {

    private PepQuestionnairePresenter presenter;
    private SmartRadioGroup pepSwitcher;
    private SmartEditText pepDetailedInput;
    private SmartRadioGroup pepRelativesSwitcher;
    private SmartEditText pepRelativesDetailedInput;
    private SmartRadioGroup closeAssociateSwitcher;
    private SmartEditText closeAssociateDetailedInput;
    private SmartRadioGroup usCitizenSwitcher;
    private SmartRadioGroup usResidentSwitcher;
    private SmartRadioGroup usTaxPersonSwitcher;


    /**
     * Same argument layout as the first page: source, step and session state stored as
     * Serializable values under fixed keys.
     */
    public static QuestionnairePage2Fragment newInstance(final RequestSource source,
                                                         final Step step,
                                                         final SessionState data) {

        final Bundle args = new Bundle();
        args.putSerializable("KEY_REQUEST_SOURCE", source);
        args.putSerializable("KEY_STEP", step);
        args.putSerializable("KEY_DATA", data);

        final QuestionnairePage2Fragment fragment = new QuestionnairePage2Fragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.zn__fragment_questionnaire_page2;
    }

    @Override
    protected int getTitleResId() {
        return R.string.zn__screen_title_questionnaire;
    }

    @Override
    protected void setupViews() {
        pepSwitcher = findViewById(R.id.idntPepSwitcher);
        pepDetailedInput = findViewById(R.id.idntPepDetailedInput);
        pepRelativesSwitcher = findViewById(R.id.idntPepRelativesSwitcher);
        pepRelativesDetailedInput = findViewById(R.id.idntPepRelativesDetailedInput);
        closeAssociateSwitcher = findViewById(R.id.idntCloseAssociateSwitcher);
        closeAssociateDetailedInput = findViewById(R.id.idntCloseAssociateDetailedInput);
        usCitizenSwitcher = findViewById(R.id.idntUsCitizenSwitcher);
        usResidentSwitcher = findViewById(R.id.idntUsResidentSwitcher);
        usTaxPersonSwitcher = findViewById(R.id.idntUsTaxPersonSwitcher);

        // Each of the nine views is registered under its own FieldType.
        registerField(FieldDetail.of(FieldDetail.FieldType.PEP), pepSwitcher);
        registerField(FieldDetail.of(FieldDetail.FieldType.PEP_DETAILED), pepDetailedInput);
        registerField(FieldDetail.of(FieldDetail.FieldType.PEP_RELATIVE), pepRelativesSwitcher);
        registerField(FieldDetail.of(FieldDetail.FieldType.PEP_RELATIVE_DETAILED), pepRelativesDetailedInput);
        registerField(FieldDetail.of(FieldDetail.FieldType.PEP_CLOSE_ASSOCIATE), closeAssociateSwitcher);
        registerField(FieldDetail.of(FieldDetail.FieldType.PEP_CLOSE_ASSOCIATE_DETAILED), closeAssociateDetailedInput);
        registerField(FieldDetail.of(FieldDetail.FieldType.US_CITIZEN), usCitizenSwitcher);
        registerField(FieldDetail.of(FieldDetail.FieldType.US_RESIDENT), usResidentSwitcher);
        registerField(FieldDetail.of(FieldDetail.FieldType.US_TAX_PERSON), usTaxPersonSwitcher);

        // Input time is tracked only for the three free-text fields; the switches are not tracked.
        trackInputTime(pepDetailedInput, "PEP_DETAILED_TIME");
        trackInputTime(pepRelativesDetailedInput, "PEP_RELATIVE_DETAILED_TIME");
        trackInputTime(closeAssociateDetailedInput, "PEP_CLOSE_ASSOCIATE_TIME");
    }

    @Override
    protected void restoreState(final Bundle savedInstanceState) {
        // Rules go only on the text inputs; the relatives detail uses referenceTextAlt while the
        // other two use referenceText.
        pepDetailedInput.setRules(ValidatorFactory.referenceText());
        pepRelativesDetailedInput.setRules(ValidatorFactory.referenceTextAlt());
        closeAssociateDetailedInput.setRules(ValidatorFactory.referenceText());
    }

    @Override
    public void onResume() {
        // Listeners are attached on every resume; each handler below forwards a single value to
        // the presenter.
        super.onResume();
        setScreenName("QUESTIONNAIRE_US_DETAILS_STEP");
        pepSwitcher.setListener(this::onPepChanged);
        pepDetailedInput.setOnTextChangedListener(this::onPepDetailedChanged);
        pepRelativesSwitcher.setListener(this::onPepRelativeChanged);
        pepRelativesDetailedInput.setOnTextChangedListener(this::onPepRelativeDetailedChanged);
        closeAssociateSwitcher.setListener(this::onPepCloseAssociateChanged);
        closeAssociateDetailedInput.setOnTextChangedListener(this::onPepCloseAssociateDetailedChanged);
        usCitizenSwitcher.setListener(this::onUsCitizenChanged);
        usResidentSwitcher.setListener(this::onUsResidentChanged);
        usTaxPersonSwitcher.setListener(this::onUsTaxPersonChanged);
    }

    @Override
    protected BasePresenter createPresenter() {
        presenter = new PepQuestionnairePresenter(data);
        return presenter;
    }

    @Override
    protected void onFieldBlurred(FieldDetail field) {
        // A blur saves a draft through the presenter instead of revalidating.
        presenter.saveDraft();
    }

    @Override
    protected void goNext() {
        presenter.submit();
    }

    @Override
    public void submitData(SessionState data) {
        // Called by the presenter with the accepted state; the step listener takes it from there.
        listener.submitStep(step, data);
    }

    private void onPepChanged(final boolean isPep){
        // Each switch handler passes the switch's new boolean straight to the matching presenter
        // setter.
        presenter.setPep(isPep);
    }

    private void onPepRelativeChanged(final boolean isRelatives){
        presenter.setPepRelative(isRelatives);
    }

    private void onPepCloseAssociateChanged(final boolean isAssociate){
        presenter.setPepCloseAssociate(isAssociate);
    }

    private void onUsCitizenChanged(final boolean isCitizen){
        presenter.setUsCitizen(isCitizen);
    }

    private void onUsResidentChanged(final boolean isResident){
        presenter.setUsResident(isResident);
    }

    private void onUsTaxPersonChanged(final boolean isTaxPerson){
        presenter.setUsTaxPerson(isTaxPerson);
    }

    private void onPepDetailedChanged(final String details){
        presenter.setPepDetails(details);
    }

    private void onPepRelativeDetailedChanged(final String details){
        presenter.setPepRelativeDetails(details);
    }

    private void onPepCloseAssociateDetailedChanged(final String details){
        presenter.setPepCloseAssociateDetails(details);
    }

    @Override
    public void setPep(Boolean value, boolean isEditable) {
        // Two-argument setters show the presenter's value with setChecked(value, false) and apply
        // its editability; the Boolean may be null and is passed through as is.
        pepSwitcher.setChecked(value, false);
        pepSwitcher.setEditable(isEditable);
    }

    @Override
    public void setPepDetails(String s, boolean isEditable) {
        pepDetailedInput.setMaskedValue(s, false);
        pepDetailedInput.setEditable(isEditable);
    }

    @Override
    public void setPepRelative(Boolean value, boolean isEditable) {
        pepRelativesSwitcher.setChecked(value, false);
        pepRelativesSwitcher.setEditable(isEditable);
    }

    @Override
    public void setPepRelativeDetails(String s, boolean isEditable) {
        pepRelativesDetailedInput.setMaskedValue(s, false);
        pepRelativesDetailedInput.setEditable(isEditable);
    }

    @Override
    public void setPepCloseAssociate(Boolean value, boolean isEditable) {
        closeAssociateSwitcher.setChecked(value, false);
        closeAssociateSwitcher.setEditable(isEditable);
    }

    @Override
    public void setPepCloseAssociateDetails(String s, boolean isEditable) {
        closeAssociateDetailedInput.setMaskedValue(s, false);
        closeAssociateDetailedInput.setEditable(isEditable);
    }

    @Override
    public void setUsCitizen(Boolean value, boolean isEditable) {
        // The three US questions have only this two-argument form; none of them has a detail input
        // to toggle.
        usCitizenSwitcher.setChecked(value, false);
        usCitizenSwitcher.setEditable(isEditable);
    }

    @Override
    public void setUsResident(Boolean value, boolean isEditable) {
        usResidentSwitcher.setChecked(value, false);
        usResidentSwitcher.setEditable(isEditable);
    }

    @Override
    public void setUsTaxPerson(Boolean value, boolean isEditable) {
        usTaxPersonSwitcher.setChecked(value, false);
        usTaxPersonSwitcher.setEditable(isEditable);
    }

    @Override
    public void setPep(Boolean visible) {
        // One-argument overload that only toggles the PEP detail input: null or false gives GONE,
        // so the field takes no space, and only a true value shows it. Example:
        // setPep(Boolean.FALSE) and setPep((Boolean) null) both hide it.
        pepDetailedInput.setVisibility(visible != null && visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setPepRelative(Boolean visible) {
        // Same null-or-false rule as setPep(Boolean), for the relatives detail input.
        pepRelativesDetailedInput.setVisibility(visible != null && visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setPepCloseAssociate(Boolean visible) {
        // Same null-or-false rule again, for the close-associate detail input.
        closeAssociateDetailedInput.setVisibility(visible != null && visible ? View.VISIBLE : View.GONE);
    }

}
