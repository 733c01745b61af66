/*
 * Drives the employment-status step: tax residence country, TIN, employment status, period and
 * position with a detail text, and a self-employment block made up of type, type detail, company
 * name, industry and industry detail. setupViews binds all eleven inputs, and restoreState gives
 * the spinners their labels and every input its validation rules, field registration and
 * input-time key. From onResume on, each edit is forwarded to EmploymentPresenter, and the
 * presenter calls back the option, value and visibility methods here. The tax residence is picked
 * in a separate list activity under request code 1000. When a residence is set, the TIN rules
 * change to follow that country's type. The TIN hint opens a help dialog that offers a support
 * contact when a support Intent can be found.
 */
package com.zentano.sdk.ui.stages.employment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zentano.sdk.R;
import com.zentano.sdk.RequestSource;
import com.zentano.sdk.ui.dialog.MessageDialogFragment;
import com.zentano.sdk.core.ui.BasePresenter;
import com.zentano.sdk.model.enums.FieldDetail;
import com.zentano.sdk.profile.CodedValue;
import com.zentano.sdk.profile.Country;
import com.zentano.sdk.profile.EmploymentInfo;
import com.zentano.sdk.profile.EmploymentPeriod;
import com.zentano.sdk.profile.EmploymentPeriodItem;
import com.zentano.sdk.profile.Industry;
import com.zentano.sdk.profile.SessionState;
import com.zentano.sdk.ui.base.country.CountryListActivity;
import com.zentano.sdk.ui.custom.InputListener;
import com.zentano.sdk.ui.custom.SmartEditText;
import com.zentano.sdk.ui.custom.SmartSpinner;
import com.zentano.sdk.ui.stages.Step;
import com.zentano.sdk.ui.stages.StepFragment;
import com.zentano.sdk.util.ResourceTextFormatter;
import com.zentano.sdk.util.ViewUtils;
import com.zentano.sdk.validation.ValidatorFactory;
import com.zentano.sdk.validation.Validators;

import java.util.List;

/**
 * Шаг настроек о занятости пользователя.
 */
public class EmploymentStatusFragment extends StepFragment implements EmploymentPresenter.EmploymentView {

    /**
     * All eleven inputs are bound in setupViews; restoreState, onResume and the view methods rely
     * on that having happened first.
     */
    private SmartSpinner<Country> countryInput;
    private SmartEditText tinInput;
    private SmartSpinner<EmploymentInfo> employmentStatusInput;
    private SmartSpinner<EmploymentPeriodItem> employmentPeriodInput;
    private SmartSpinner<EmploymentPeriod> employmentPositionInput; // Текущий род занятия
    private SmartEditText employmentPositionDetailedInput; // Уточнить (если другое)
    private SmartSpinner<CodedValue> selfEmploymentTypeInput; // Вид деятельности
    private SmartEditText selfEmploymentTypeDetailedInput; // Уточнить (если другое)
    private SmartEditText selfEmploymentCompanyNameInput; // Наименование компании
    private SmartSpinner<Industry> selfEmploymentIndustryInput; // Направление деятельности
    private SmartEditText selfEmploymentIndustryDetailedInput; // Уточнить (если другое)

    /**
     * Set only through setCountryTimeListener from trackInputTime; openCountryList and
     * onActivityResult call it without a null check.
     */
    private InputListener countryTimeListener;

    /**
     * Assigned in createPresenter and used by every forwarding handler.
     */
    private EmploymentPresenter presenter;

    /**
     * Uses the same argument keys as the company step's newInstance, so both fragments are built
     * the same way.
     */
    public static EmploymentStatusFragment newInstance(RequestSource requestSource, Step step, SessionState data) {
        Bundle args = new Bundle();
        args.putSerializable("KEY_REQUEST_SOURCE", requestSource);
        args.putSerializable("KEY_STEP", step);
        args.putSerializable("KEY_DATA", data);
        EmploymentStatusFragment fragment = new EmploymentStatusFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getTitleResId() {
        return R.string.zn__screen_title_employment;
    }

    @Override
    protected void setupViews() {
        // The country input has the same id name as in the company step, but it is looked up in
        // this fragment's own layout.
        countryInput = findViewById(R.id.idntCountryInput);
        tinInput = findViewById(R.id.idntTINInput);
        employmentStatusInput = findViewById(R.id.idntEmploymentStatusInput);
        employmentPeriodInput = findViewById(R.id.idntEmploymentPeriodInput);
        employmentPositionInput = findViewById(R.id.idntEmploymentPositionInput);
        employmentPositionDetailedInput = findViewById(R.id.idntEmploymentPositionDetailedInput);

        selfEmploymentTypeInput = findViewById(R.id.idntSelfEmploymentTypeInput);
        selfEmploymentTypeDetailedInput = findViewById(R.id.idntSelfEmploymentTypeDetailedInput);
        selfEmploymentCompanyNameInput = findViewById(R.id.idntSelfEmploymentCompanyNameInput);
        selfEmploymentIndustryInput = findViewById(R.id.idntSelfEmploymentIndustryInput);
        selfEmploymentIndustryDetailedInput = findViewById(R.id.idntSelfEmploymentIndustryDetailedInput);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.zn__fragment_employment_status;
    }

    @Override
    protected void restoreState(Bundle savedInstanceState) {
        // Подписи элементов списков
        countryInput.setTitle(EmploymentStatusFragment::countryLabel);
        // Each spinner shows the label field of its item type; the country spinner shows the
        // country name.
        employmentStatusInput.setTitle(EmploymentStatusFragment::employmentStatusLabel);
        employmentPeriodInput.setTitle(EmploymentStatusFragment::employmentPeriodLabel);
        employmentPositionInput.setTitle(EmploymentStatusFragment::employmentPositionLabel);
        selfEmploymentTypeInput.setTitle(EmploymentStatusFragment::selfEmploymentTypeLabel);
        selfEmploymentIndustryInput.setTitle(EmploymentStatusFragment::selfEmploymentIndustryLabel);

        // Установка правил валидации
        countryInput.setRules(ValidatorFactory.requiredFlag());
        // Before any country is known, the TIN gets the zipCodeFor(null) rules;
        // setTaxResidenceValue later swaps them for the chosen country's type.
        tinInput.setRules(ValidatorFactory.zipCodeFor(null));
        employmentStatusInput.setRules(Validators.employmentStatus());
        employmentPeriodInput.setRules(Validators.employmentPeriod());
        employmentPositionInput.setRules(Validators.employmentPosition());
        // The position detail text reuses the company-name rules, while the self-employment type
        // detail uses textWithSymbolsAlt and its type spinner requires a key.
        employmentPositionDetailedInput.setRules(ValidatorFactory.companyName());
        selfEmploymentTypeInput.setRules(ValidatorFactory.requiredKey());
        selfEmploymentTypeDetailedInput.setRules(ValidatorFactory.textWithSymbolsAlt());
        selfEmploymentCompanyNameInput.setRules(ValidatorFactory.companyName());
        selfEmploymentIndustryInput.setRules(Validators.industry());
        selfEmploymentIndustryDetailedInput.setRules(ValidatorFactory.fullName());

        // The TIN's hint-info icon opens showTinHelp rather than moving focus.
        tinInput.setOnHintInfoClickListener(this::showTinHelp);

        // Each FieldType ties a registered field to its input, and onFieldBlurred later receives
        // one of these FieldDetail values.
        registerField(FieldDetail.of(FieldDetail.FieldType.EMPLOYMENT_TAX_RESIDENCE), countryInput);
        registerField(FieldDetail.of(FieldDetail.FieldType.EMPLOYMENT_TIN), tinInput);
        registerField(FieldDetail.of(FieldDetail.FieldType.EMPLOYMENT_STATUS), employmentStatusInput);
        registerField(FieldDetail.of(FieldDetail.FieldType.EMPLOYMENT_PERIOD), employmentPeriodInput);
        registerField(FieldDetail.of(FieldDetail.FieldType.EMPLOYMENT_POSITION), employmentPositionInput);
        registerField(FieldDetail.of(FieldDetail.FieldType.EMPLOYMENT_POSITION_DETAILED), employmentPositionDetailedInput);
        registerField(FieldDetail.of(FieldDetail.FieldType.SELF_EMPLOYMENT_TYPE), selfEmploymentTypeInput);
        registerField(FieldDetail.of(FieldDetail.FieldType.SELF_EMPLOYMENT_TYPE_DETAILED), selfEmploymentTypeDetailedInput);
        registerField(FieldDetail.of(FieldDetail.FieldType.SELF_EMPLOYMENT_COMPANY_NAME), selfEmploymentCompanyNameInput);
        registerField(FieldDetail.of(FieldDetail.FieldType.SELF_EMPLOYMENT_INDUSTRY), selfEmploymentIndustryInput);
        registerField(FieldDetail.of(FieldDetail.FieldType.SELF_EMPLOYMENT_INDUSTRY_DETAILED), selfEmploymentIndustryDetailedInput);
        // The country field reports through the stored countryTimeListener rather than through a bound
        // input.
        trackInputTime(this::setCountryTimeListener, "COUNTRY_TIME");
        // Timing keys are per input; COMPANY_NAME_TIME, INDUSTRY_TIME and INDUSTRY_DETAILED_TIME
        // are the same keys the company step uses for its own fields.
        trackInputTime(tinInput, "TIN_TIME");
        trackInputTime(employmentStatusInput, "EMPLOYMENT_STATUS_TIME");
        trackInputTime(employmentPeriodInput, "EMPLOYMENT_PERIOD_TIME");
        trackInputTime(employmentPositionInput, "EMPLOYMENT_POSITION_TIME");
        trackInputTime(employmentPositionDetailedInput, "EMPLOYMENT_POSITION_DETAILED_TIME");
        trackInputTime(selfEmploymentTypeInput, "SELF_EMPLOYMENT_TYPE_TIME");
        trackInputTime(selfEmploymentTypeDetailedInput, "SELF_EMPLOYMENT_TYPE_DETAILED_TIME");
        trackInputTime(selfEmploymentCompanyNameInput, "COMPANY_NAME_TIME");
        trackInputTime(selfEmploymentIndustryInput, "INDUSTRY_TIME");
        trackInputTime(selfEmploymentIndustryDetailedInput, "INDUSTRY_DETAILED_TIME");
    }

    /**
     * Builds a cancelable message dialog titled with the TIN hint; the text and buttons depend on
     * whether a support Intent exists.
     */
    private void showTinHelp(View v) {
        MessageDialogFragment dialog = new MessageDialogFragment();
        dialog.setCancelable(true);
        dialog.setTitle(tinInput.getSmartHint());

        // A null Intent means there is no support route, so the dialog falls back to the message
        // without support and no contact button.
        Intent i = ViewUtils.getSupportIntent(getContext());
        if (i != null) {
            // The support link text is formatted from a string resource and inserted into the help
            // message.
            CharSequence link = new ResourceTextFormatter(getContext()).format(R.string.zn__support_link);
            dialog.setMessageRes(R.string.zn__tin_help_with_support, link);
            // The lambda captures the Intent, so the contact button starts the same Intent that
            // was checked for null here.
            dialog.setNegativeButton(R.string.zn__button_contact, (d, which) -> onContactSupport(i, d, which));
        } else {
            dialog.setMessageRes(R.string.zn__tin_help_without_support);
        }
        // OK dismisses the dialog fragment itself instead of acting on the DialogInterface it is
        // given.
        dialog.setPositiveButton(R.string.zn__dialog_button_ok, (d, which) -> dismissDialog(dialog, d, which));
        // The dialog is shown through the support fragment manager of the Activity found from the
        // context, with an empty tag.
        dialog.show(ViewUtils.findActivity(getContext()).getSupportFragmentManager(), "");
    }

    /**
     * Starts the support Intent captured when the dialog was built.
     */
    private void onContactSupport(Intent intent, DialogInterface dialog, int which) {
        startActivity(intent);
    }

    /**
     * Static, so the lambda passes in the dialog fragment that has to be dismissed.
     */
    private static void dismissDialog(MessageDialogFragment dialog, DialogInterface d, int which) {
        dialog.dismiss();
    }

    private void setCountryTimeListener(InputListener countryTimeListener) {
        this.countryTimeListener = countryTimeListener;
    }

    private static String countryLabel(Country country) {
        return country.name;
    }

    private static String employmentStatusLabel(EmploymentInfo status) {
        return status.label;
    }

    private static String employmentPeriodLabel(EmploymentPeriodItem item) {
        return item.label;
    }

    private static String employmentPositionLabel(EmploymentPeriod item) {
        return item.label;
    }

    private static String selfEmploymentTypeLabel(CodedValue value) {
        return value.label;
    }

    private static String selfEmploymentIndustryLabel(Industry industry) {
        return industry.label;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sets the screen name for this step, then attaches the listeners on every resume, after
        // restoreState has set up rules and registrations.
        setScreenName("EMPLOYMENT_STATUS_STEP");
        countryInput.setOnClickListener(this::onCountryClick);
        tinInput.setOnTextChangedListener(this::onTinChanged);
        employmentStatusInput.setOnItemSelectedListener(this::onEmploymentStatusSelected);
        employmentPeriodInput.setOnItemSelectedListener(this::onEmploymentPeriodSelected);
        employmentPositionInput.setOnItemSelectedListener(this::onEmploymentPositionSelected);
        employmentPositionDetailedInput.setOnTextChangedListener(this::onEmploymentPositionDetailedChanged);
        selfEmploymentTypeInput.setOnItemSelectedListener(this::onSelfEmploymentTypeSelected);
        selfEmploymentTypeDetailedInput.setOnTextChangedListener(this::onSelfEmploymentTypeDetailedChanged);
        selfEmploymentCompanyNameInput.setOnTextChangedListener(this::onSelfEmploymentCompanyNameChanged);
        selfEmploymentIndustryInput.setOnItemSelectedListener(this::onSelfEmploymentIndustrySelected);
        selfEmploymentIndustryDetailedInput.setOnTextChangedListener(this::onSelfEmploymentIndustryDetailedChanged);
    }

    /**
     * Unlike the company step, the click opens the picker directly without going through the
     * presenter.
     */
    private void onCountryClick() {
        openCountryList();
    }

    private void onTinChanged(String value) {
        presenter.setTin(value);
    }

    /**
     * Selections are passed to the presenter as they are; whatever shows or hides the dependent
     * inputs comes back through the visibility methods below.
     */
    private void onEmploymentStatusSelected(EmploymentInfo status) {
        presenter.setEmploymentStatus(status);
    }

    private void onEmploymentPeriodSelected(EmploymentPeriodItem item) {
        presenter.setEmploymentPeriod(item);
    }

    private void onEmploymentPositionSelected(EmploymentPeriod item) {
        presenter.setEmploymentPosition(item);
    }

    private void onEmploymentPositionDetailedChanged(String value) {
        presenter.setEmploymentPositionDetailed(value);
    }

    private void onSelfEmploymentTypeSelected(CodedValue item) {
        presenter.setSelfEmploymentType(item);
    }

    /**
     * The type-detail text goes to setSelfEmploymentName, the counterpart of
     * setSelfEmploymentNameValue and setSelfEmploymentVisible, which also drive this input.
     */
    private void onSelfEmploymentTypeDetailedChanged(String value) {
        presenter.setSelfEmploymentName(value);
    }

    private void onSelfEmploymentCompanyNameChanged(String value) {
        presenter.setSelfEmploymentCompanyName(value);
    }

    private void onSelfEmploymentIndustrySelected(Industry industry) {
        presenter.setSelfEmploymentIndustry(industry);
    }

    private void onSelfEmploymentIndustryDetailedChanged(String value) {
        presenter.setSelfEmploymentIndustryDetailed(value);
    }

    /**
     * Request code 1000 must match onActivityResult and is distinct from the company step's 1100.
     * This relies on countryTimeListener having been set through trackInputTime.
     */
    private void openCountryList() {
        startActivityForResult(CountryListActivity.newIntent(getContext(), false), 1000);
        countryTimeListener.onInputCleared();
    }

    @Override
    protected void onFieldBlurred(FieldDetail field) {
        // Any field losing focus triggers a revalidation of the whole step by the presenter.
        presenter.revalidate();
    }

    @Override
    protected void goNext() {
        // Next is handled entirely by the presenter's submit.
        presenter.submit();
    }

    @Override
    public void submitData(SessionState data) {
        // Hands the state to the inherited listener together with this step.
        listener.submitStep(step, data);
    }

    @Override
    protected BasePresenter createPresenter() {
        // Stores the presenter in this field and also returns it, so the handlers and the base
        // class share one instance.
        return presenter = new EmploymentPresenter(data);
    }

    @Override
    public void setEmploymentStatusOptions(List<EmploymentInfo> items) {
        employmentStatusInput.setItems(items);
    }

    @Override
    public void setEmploymentStatusValue(EmploymentInfo value, boolean editable) {
        // Each value setter shows the presenter's value and applies its editability flag in the
        // same call.
        employmentStatusInput.showValue(value, false);
        employmentStatusInput.setEditable(editable);
    }

    @Override
    public void setEmploymentPeriodOptions(List<EmploymentPeriodItem> items) {
        employmentPeriodInput.setItems(items);
    }

    @Override
    public void setEmploymentPeriodValue(EmploymentPeriodItem value, boolean editable) {
        employmentPeriodInput.showValue(value, false);
        employmentPeriodInput.setEditable(editable);
    }

    @Override
    public void setEmploymentPeriodVisible(boolean visible) {
        // GONE removes the input from the layout, so hidden dependent fields leave no gap.
        employmentPeriodInput.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setEmploymentPositionOptions(List<EmploymentPeriod> items) {
        employmentPositionInput.setItems(items);
    }

    @Override
    public void setEmploymentPositionValue(EmploymentPeriod value, boolean editable) {
        employmentPositionInput.showValue(value, false);
        employmentPositionInput.setEditable(editable);
    }

    @Override
    public void setEmploymentPositionVisible(boolean visible) {
        employmentPositionInput.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setEmploymentPositionDetailedValue(String value, boolean editable) {
        employmentPositionDetailedInput.setMaskedValue(value, false);
        employmentPositionDetailedInput.setEditable(editable);
    }

    @Override
    public void setTinVisible(boolean visible) {
        tinInput.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * When the position detail input appears, it is scrolled into view so the newly needed field
     * is on screen.
     */
    @Override
    public void setEmploymentPositionDetailedVisible(boolean visible) {
        employmentPositionDetailedInput.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (visible) {
            ViewUtils.scrollViewIntoView(employmentPositionDetailedInput);
        }
    }

    @Override
    public void setSelfEmploymentTypeOptions(List<CodedValue> items) {
        selfEmploymentTypeInput.setItems(items);
    }

    @Override
    public void setSelfEmploymentTypeValue(CodedValue value, boolean editable) {
        selfEmploymentTypeInput.showValue(value, false);
        selfEmploymentTypeInput.setEditable(editable);
    }

    @Override
    public void setSelfEmploymentTypeVisible(boolean visible) {
        selfEmploymentTypeInput.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setSelfEmploymentNameValue(String value, boolean editable) {
        selfEmploymentTypeDetailedInput.setMaskedValue(value, false);
        selfEmploymentTypeDetailedInput.setEditable(editable);
    }

    @Override
    public void setSelfEmploymentVisible(boolean visible) {
        // This visibility flag controls the self-employment type detail input, which is then
        // scrolled into view when it appears.
        selfEmploymentTypeDetailedInput.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (visible) {
            ViewUtils.scrollViewIntoView(selfEmploymentTypeDetailedInput);
        }
    }

    @Override
    public void setTaxResidenceValue(Country value, boolean editable) {
        // Besides showing the country, this sets the required-flag rule again and then replaces
        // the TIN rules with zipCodeFor for the country's type.
        countryInput.setValue(value);
        countryInput.setRules(ValidatorFactory.requiredFlag());
        countryInput.setEditable(editable);
        // A null country falls back to zipCodeFor(null), the same rules restoreState started with,
        // so clearing the residence restores the initial TIN rules.
        tinInput.setRules(ValidatorFactory.zipCodeFor(value == null ? null : value.getCountryType()));
    }

    @Override
    public void setTinValue(String value, boolean editable) {
        tinInput.setMaskedValue(value, false);
        tinInput.setEditable(editable);
    }

    @Override
    public void setSelfEmploymentCompanyNameValue(String value, boolean editable) {
        selfEmploymentCompanyNameInput.setMaskedValue(value, false);
        selfEmploymentCompanyNameInput.setEditable(editable);
    }

    @Override
    public void setSelfEmploymentCompanyVisible(boolean visible) {
        // Only the company-name input of the self-employment block changes here; the type,
        // industry and detail inputs each have their own visibility method.
        selfEmploymentCompanyNameInput.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setSelfEmploymentIndustryOptions(List<Industry> items) {
        selfEmploymentIndustryInput.setItems(items);
    }

    @Override
    public void setSelfEmploymentIndustryValue(Industry value, boolean editable) {
        selfEmploymentIndustryInput.showValue(value, false);
        selfEmploymentIndustryInput.setEditable(editable);
    }

    @Override
    public void setSelfEmploymentIndustryVisible(boolean visible) {
        selfEmploymentIndustryInput.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setSelfEmploymentIndustryDetailedValue(String value, boolean editable) {
        selfEmploymentIndustryDetailedInput.setMaskedValue(value, false);
        selfEmploymentIndustryDetailedInput.setEditable(editable);
    }

    @Override
    public void setSelfEmploymentIndustryDetailedVisible(boolean visible) {
        selfEmploymentIndustryDetailedInput.setVisibility(visible ? View.VISIBLE : View.GONE);
        // When the self-employment industry detail appears, it is scrolled into view, just like
        // the other detail inputs.
        if (visible) {
            ViewUtils.scrollViewIntoView(selfEmploymentIndustryDetailedInput);
        }
    }

    /**
     * Only RESULT_OK with code 1000 is handled. A cancelled picker keeps the previous residence
     * and does not notify the countryTimeListener.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1000: {
                    // The result Intent is dereferenced directly on RESULT_OK, its country extra
                    // is cast from Serializable and then given to the presenter as the tax
                    // residence.
                    Country country = (Country) data.getSerializableExtra("EXTRAS_KEY_COUNTRY");
                    presenter.setTaxResidence(country);

                    // Input time is reported as changed only after the presenter has received the
                    // new residence.
                    countryTimeListener.onInputChanged();
                    break;
                }
            }
        }
    }
}
