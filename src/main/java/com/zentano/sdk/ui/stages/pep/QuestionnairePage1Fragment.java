/*
 * Android fragment for the first questionnaire page: it binds a jurisdiction picker, a purpose
 * spinner, a free-text purpose detail and a turnover spinner, gives them titles, validation rules,
 * field registrations and input-time tracking, and forwards each user change to
 * QuestionnairePage1Presenter, which writes values back through the view methods. The jurisdiction
 * is not chosen in place: a click opens the country list and the result returns through
 * onActivityResult under request code 3110. Listeners are attached in onResume, and moving on goes
 * through presenter.submit(), which calls submitData only after validation passes.
 */
package com.zentano.sdk.ui.stages.pep;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zentano.sdk.R;
import com.zentano.sdk.RequestSource;
import com.zentano.sdk.core.ui.BasePresenter;
import com.zentano.sdk.model.enums.FieldDetail;
import com.zentano.sdk.profile.Country;
import com.zentano.sdk.profile.OptionalText;
import com.zentano.sdk.profile.PlannedTurnover;
import com.zentano.sdk.profile.SessionState;
import com.zentano.sdk.ui.base.country.CountryListActivity;
import com.zentano.sdk.ui.custom.InputListener;
import com.zentano.sdk.ui.custom.SmartEditText;
import com.zentano.sdk.ui.custom.SmartSpinner;
import com.zentano.sdk.ui.stages.Step;
import com.zentano.sdk.ui.stages.StepFragment;
import com.zentano.sdk.validation.ValidatorFactory;
import com.zentano.sdk.validation.Validators;

import java.util.List;

public class QuestionnairePage1Fragment extends StepFragment implements QuestionnairePage1Presenter.QuestionnairePage1View {

    private QuestionnairePage1Presenter presenter;
    private SmartSpinner<Country> jurisdictionInput;
    private SmartSpinner<OptionalText> purposeInput;
    private SmartEditText purposeDetailedInput;
    private SmartSpinner<PlannedTurnover> turnoverInput;
    private InputListener timeListener;

    /**
     * The source, step and session state go into the argument bundle as Serializable values under
     * fixed keys, so a fragment built through this factory always carries its arguments.
     */
    public static QuestionnairePage1Fragment newInstance(final RequestSource source,
                                                         final Step step,
                                                         final SessionState data) {

        final Bundle args = new Bundle();
        args.putSerializable("KEY_REQUEST_SOURCE", source);
        args.putSerializable("KEY_STEP", step);
        args.putSerializable("KEY_DATA", data);

        final QuestionnairePage1Fragment fragment = new QuestionnairePage1Fragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.zn__fragment_questionnaire_page1;
    }

    @Override
    protected int getTitleResId() {
        return R.string.zn__screen_title_questionnaire;
    }

    @Override
    protected void setupViews() {
        jurisdictionInput = findViewById(R.id.idntJurisdictionInput);
        purposeInput = findViewById(R.id.idntPurposeInput);
        purposeDetailedInput = findViewById(R.id.idntPurposeDetailedInput);
        turnoverInput = findViewById(R.id.idntTurnoverInput);
    }

    @Override
    protected void restoreState(final Bundle savedInstanceState) {
        // Each spinner shows its item's name field as the title.
        jurisdictionInput.setTitle(c -> c.name);
        purposeInput.setTitle(p -> p.name);
        turnoverInput.setTitle(g -> g.name);

        jurisdictionInput.setRules(Validators.jurisdiction());
        purposeInput.setRules(ValidatorFactory.requiredRef());
        purposeDetailedInput.setRules(ValidatorFactory.textWithSymbols());
        turnoverInput.setRules(Validators.turnover());

        registerField(FieldDetail.of(FieldDetail.FieldType.JURISDICTION), jurisdictionInput);
        registerField(FieldDetail.of(FieldDetail.FieldType.PURPOSE), purposeInput);
        registerField(FieldDetail.of(FieldDetail.FieldType.PURPOSE_DETAILED), purposeDetailedInput);
        registerField(FieldDetail.of(FieldDetail.FieldType.TURNOVER), turnoverInput);

        // The jurisdiction field has no typing of its own, so instead of a view a lambda receives
        // the tracking listener and keeps it in timeListener; openCountryList and onActivityResult
        // then report clearing and changing by hand.
        trackInputTime(listener -> timeListener = listener, "JURISDICTION_TIME");
        trackInputTime(purposeInput, "PURPOSE_TIME");
        trackInputTime(purposeDetailedInput, "PURPOSE_DETAILED_TIME");
        trackInputTime(turnoverInput, "TURNOVER_TIME");
    }

    @Override
    public void onResume() {
        // Listeners are attached on every resume; each one only forwards the new value to the
        // presenter.
        super.onResume();
        setScreenName("QUESTIONNAIRE_STEP");
        jurisdictionInput.setOnClickListener(this::openCountryList);
        purposeInput.setOnItemSelectedListener(this::onPurposeSelected);
        purposeDetailedInput.setOnTextChangedListener(this::onPurposeDetailedChanged);
        turnoverInput.setOnItemSelectedListener(this::onTurnoverSelected);
    }

    @Override
    protected BasePresenter createPresenter() {
        // Keeps a typed reference so the handlers can call presenter-specific methods; data is the
        // session state this fragment holds.
        presenter = new QuestionnairePage1Presenter(data);
        return presenter;
    }

    @Override
    protected void onFieldBlurred(final FieldDetail field) {
        // Any blurred field triggers a full revalidation, whichever field it was.
        presenter.revalidate();
    }

    @Override
    protected void goNext() {
        presenter.submit();
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful pick for request 3110 is applied; a cancelled list leaves the
        // jurisdiction as it was. The extra under EXTRAS_KEY_COUNTRY is cast to Country.
        if (resultCode == Activity.RESULT_OK
                && requestCode == 3110) {
            presenter.setJurisdiction((Country) data.getSerializableExtra("EXTRAS_KEY_COUNTRY"));
            timeListener.onInputChanged();
        }
    }

    @Override
    public void submitData(final SessionState data) {
        // Receives the validated copy from the presenter and hands it to the step listener for
        // this step.
        listener.submitStep(step, data);
    }

    private void onPurposeSelected(final OptionalText selected) {
        presenter.setPurpose(selected);
    }

    private void onPurposeDetailedChanged(final String purpose) {
        presenter.setPurposeDetailed(purpose);
    }

    private void onTurnoverSelected(final PlannedTurnover selected) {
        presenter.setTurnover(selected);
    }

    @Override
    public void setJurisdictionValue(final Country value, final boolean isEditable) {
        jurisdictionInput.showValue(value, false);
        jurisdictionInput.setEditable(isEditable);
    }

    @Override
    public void setTurnoverValue(final PlannedTurnover value, final boolean isEditable) {
        turnoverInput.showValue(value, false);
        turnoverInput.setEditable(isEditable);
    }

    @Override
    public void setPurposeValue(final OptionalText value, final boolean isEditable) {
        purposeInput.showValue(value, false);
        purposeInput.setEditable(isEditable);
    }

    @Override
    public void setPurposeDetailedValue(final String s, final boolean isEditable) {
        purposeDetailedInput.setMaskedValue(s, false);
        purposeDetailedInput.setEditable(isEditable);
    }

    // The jurisdiction is picked from the country list; the result arrives in onActivityResult
    private void openCountryList() {
        // The request code must equal the 3110 checked in onActivityResult, or the chosen country
        // is ignored.
        startActivityForResult(CountryListActivity.newIntent(getContext(), false),
                3110);
        timeListener.onInputCleared();
    }

    @Override
    public void setTurnoverOptions(final List<PlannedTurnover> options) {
        turnoverInput.setItems(options);
    }

    @Override
    public void setPurposeOptions(final List<OptionalText> options) {
        purposeInput.setItems(options);
    }

    @Override
    public void setPurposeDetailedVisible(final boolean visible) {
        // GONE rather than INVISIBLE, so the hidden detail field takes no space in the layout.
        purposeDetailedInput.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

}
