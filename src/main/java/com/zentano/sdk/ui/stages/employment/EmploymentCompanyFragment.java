/*
 * Drives the employer-company step of the form: the company name, industry, a detail text for the
 * industry and the company country. setupViews binds the four inputs, and restoreState then gives
 * them list labels, validation rules, field registrations and input-time tracking. From onResume
 * on, each edit is forwarded to EmploymentCompanyPresenter, which stores it and pushes values,
 * editability and visibility back through the view methods. The country is picked in a separate
 * list activity under request code 1100, and its result returns through onActivityResult. The Next
 * action asks the presenter to validate, and only a valid form reaches submitData and the step
 * listener.
 */
package com.zentano.sdk.ui.stages.employment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zentano.sdk.R;
import com.zentano.sdk.RequestSource;
import com.zentano.sdk.core.ui.BasePresenter;
import com.zentano.sdk.model.enums.FieldDetail;
import com.zentano.sdk.profile.Country;
import com.zentano.sdk.profile.Industry;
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

/**
 * UI-фрагмент шага информации о работодателе.
 */
public class EmploymentCompanyFragment extends StepFragment implements EmploymentCompanyPresenter.EmploymentCompanyView {

    /**
     * These inputs stay null until setupViews runs, and restoreState, onResume and every view
     * method dereference them, so those calls depend on setupViews having run first.
     */
    private SmartEditText companyNameInput;
    private SmartSpinner<Industry> industryInput;
    private SmartEditText industryDetailedInput;
    private SmartSpinner<Country> countryInput;

    /**
     * Filled only through setCountryTimeListener when restoreState calls trackInputTime;
     * openCountryList and onActivityResult dereference it without a null check.
     */
    private InputListener countryTimeListener;

    /**
     * Assigned in createPresenter; every forwarding handler and onActivityResult dereferences it.
     */
    private EmploymentCompanyPresenter presenter;

    /**
     * Packs the request source, step and session state as Serializable arguments under the same
     * three keys that EmploymentStatusFragment.newInstance uses.
     */
    public static EmploymentCompanyFragment newInstance(RequestSource requestSource, Step step, SessionState data) {
        Bundle args = new Bundle();
        args.putSerializable("KEY_REQUEST_SOURCE", requestSource);
        args.putSerializable("KEY_STEP", step);
        args.putSerializable("KEY_DATA", data);
        EmploymentCompanyFragment fragment = new EmploymentCompanyFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getTitleResId() {
        return R.string.zn__screen_title_employment;
    }

    @Override
    protected void setupViews() {
        companyNameInput = findViewById(R.id.idntCompanyNameInput); // Название
        industryInput = findViewById(R.id.idntIndustryInput); // Направление деятельности
        industryDetailedInput = findViewById(R.id.idntIndustryDetailedInput); // Уточнить (если другое)
        countryInput = findViewById(R.id.idntCountryInput); // Страна
    }

    @Override
    protected int getLayoutId() {
        return R.layout.zn__fragment_company;
    }

    @Override
    protected void restoreState(Bundle savedInstanceState) {
        // Подписи элементов списков
        countryInput.setTitle(EmploymentCompanyFragment::countryLabel);
        industryInput.setTitle(EmploymentCompanyFragment::industryLabel);

        // The detail text for the industry reuses the fullName rule set, and the country picker
        // only needs the requiredFlag rule because its value comes from a list.
        companyNameInput.setRules(ValidatorFactory.companyName());
        industryInput.setRules(Validators.industry());
        industryDetailedInput.setRules(ValidatorFactory.fullName());
        countryInput.setRules(ValidatorFactory.requiredFlag());

        // These FieldType values are the ones the presenter passes to isEditable for the same
        // fields, so the registration and the editability checks refer to the same keys.
        registerField(FieldDetail.of(FieldDetail.FieldType.EMPLOYMENT_COMPANY_NAME), companyNameInput);
        registerField(FieldDetail.of(FieldDetail.FieldType.EMPLOYMENT_COMPANY_INDUSTRY), industryInput);
        registerField(FieldDetail.of(FieldDetail.FieldType.EMPLOYMENT_COMPANY_INDUSTRY_DETAILED), industryDetailedInput);
        registerField(FieldDetail.of(FieldDetail.FieldType.EMPLOYMENT_COMPANY_COUNTRY), countryInput);
        // Each timing key is tied to one input; the company step's keys COMPANY_NAME_TIME,
        // INDUSTRY_TIME and INDUSTRY_DETAILED_TIME are also used by the self-employment fields of
        // EmploymentStatusFragment.
        trackInputTime(companyNameInput, "COMPANY_NAME_TIME");
        trackInputTime(industryInput, "INDUSTRY_TIME");
        trackInputTime(industryDetailedInput, "INDUSTRY_DETAILED_TIME");
        // The country field is not passed to trackInputTime as an input. Instead, the InputListener
        // delivered here is stored so the country picker can report clearing and changes.
        trackInputTime(this::setCountryTimeListener, "COMPANY_LOCATION_TIME");
    }

    private void setCountryTimeListener(InputListener countryTimeListener) {
        this.countryTimeListener = countryTimeListener;
    }

    /**
     * Supplies the row title for the country list from the country's name field.
     */
    private static String countryLabel(Country country) {
        return country.name;
    }

    private static String industryLabel(Industry industry) {
        return industry.label;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The listeners are set on every resume, after restoreState has run, so the inputs already
        // carry their rules and registrations when edits start flowing.
        setScreenName("EMPLOYED_DETAILS_STEP");
        // The text and selection handlers only store the value in the presenter; validation is run
        // on blur through onFieldBlurred and again on Next.
        companyNameInput.setOnTextChangedListener(this::onCompanyNameChanged);
        industryInput.setOnItemSelectedListener(this::onIndustrySelected);
        industryDetailedInput.setOnTextChangedListener(this::onIndustryDetailedChanged);
        countryInput.setOnClickListener(this::onCountryClick);
    }

    /**
     * The click goes through the presenter, which calls back openCountryList on this view.
     */
    private void onCountryClick() {
        presenter.onCountryClick();
    }

    private void onCompanyNameChanged(String value) {
        presenter.setCompanyName(value);
    }

    private void onIndustryDetailedChanged(String value) {
        presenter.setIndustryDetailed(value);
    }

    /**
     * The presenter clears the stored detail text and shows or hides the detail input, depending
     * on whether the chosen industry is the "other" kind.
     */
    private void onIndustrySelected(Industry industry) {
        presenter.onIndustrySelected(industry);
    }

    /**
     * Request code 1100 must match the case in onActivityResult. The input is reported as cleared
     * as soon as the picker opens, and this relies on countryTimeListener having been set through
     * trackInputTime in restoreState.
     */
    @Override
    public void openCountryList() {
        // Request code 1100 starts the picker; the false argument is passed to newIntent as it
        // stands.
        startActivityForResult(CountryListActivity.newIntent(getContext(), false), 1100);
        countryTimeListener.onInputCleared();
    }

    @Override
    protected void onFieldBlurred(FieldDetail field) {
        // Whichever field loses focus, the presenter revalidates the whole section with errors
        // shown.
        presenter.revalidate();
    }

    @Override
    protected void goNext() {
        // The presenter calls submitData only when its validation succeeds.
        presenter.onNextClicked();
    }

    @Override
    public void submitData(SessionState data) {
        // The listener and step fields come from StepFragment; the state passed here is the
        // presenter's deep copy, with the edited section written back into it.
        listener.submitStep(step, data);
    }

    @Override
    protected BasePresenter createPresenter() {
        // Stores the presenter in this field and also returns it, so the handlers here and the
        // base class share one instance.
        return presenter = new EmploymentCompanyPresenter(data);
    }

    @Override
    public void setCompanyName(String companyName, boolean editable) {
        companyNameInput.setMaskedValue(companyName, false);
        companyNameInput.setEditable(editable);
    }

    @Override
    public void setIndustryItems(List<Industry> items) {
        // The presenter's updateIndustry calls this before setIndustry, so the chosen industry is
        // shown against the list that has just been loaded.
        industryInput.setItems(items);
    }

    @Override
    public void setIndustry(Industry industry, boolean editable) {
        industryInput.showValue(industry, false);
        industryInput.setEditable(editable);
    }

    @Override
    public void setIndustryDetailed(String value, boolean editable) {
        industryDetailedInput.setMaskedValue(value, false);
        industryDetailedInput.setEditable(editable);
    }

    @Override
    public void setIndustryDetailedVisible(boolean visible) {
        // GONE also takes the detail input out of the layout, so no empty space is left when the
        // industry is not the "other" kind.
        industryDetailedInput.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setCountry(Country country, boolean editable) {
        // The country uses setValue, while the spinners filled from loaded lists use showValue.
        countryInput.setValue(country);
        countryInput.setEditable(editable);
    }

    /**
     * Only RESULT_OK with code 1100 is handled. A cancelled picker leaves the country as it was
     * and does not notify the countryTimeListener.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1100: {
                    // On RESULT_OK the result Intent is dereferenced directly, and its country
                    // extra is cast from Serializable.
                    Country country = (Country) data.getSerializableExtra("EXTRAS_KEY_COUNTRY");
                    presenter.onCountrySelected(country);

                    // Input time is reported as changed only after the presenter has stored the
                    // new country.
                    countryTimeListener.onInputChanged();
                    break;
                }
            }
        }
    }
}
