/*
 * Shows and edits the names, date of birth, gender and nationality held in an identity document's
 * personal data, as a step of a staged flow driven by PersonalInfoPresenter. newInstance stores
 * the step inputs and the secondary flag; restoreState uses the flag to pick field types, and
 * createPresenter passes it on. Widget events go to presenter handlers, and the presenter redraws
 * through the show methods, including filling the gender list from reference data. Nationality is
 * chosen in CountryListActivity, which openNationalityList opens and onActivityResult receives,
 * and goNext submits the step.
 */
package com.zentano.sdk.ui.stages.personalinfo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.zentano.sdk.R;
import com.zentano.sdk.RequestSource;
import com.zentano.sdk.core.ui.BasePresenter;
import com.zentano.sdk.profile.Country;
import com.zentano.sdk.profile.Gender;
import com.zentano.sdk.profile.SessionState;
import com.zentano.sdk.model.enums.FieldDetail;
import com.zentano.sdk.model.enums.FieldDetail.FieldType;
import com.zentano.sdk.ui.base.country.CountryListActivity;
import com.zentano.sdk.ui.custom.InputListener;
import com.zentano.sdk.ui.custom.SmartDatePicker;
import com.zentano.sdk.ui.custom.SmartEditText;
import com.zentano.sdk.ui.custom.SmartSpinner;
import com.zentano.sdk.ui.stages.Step;
import com.zentano.sdk.ui.stages.StepFragment;
import com.zentano.sdk.util.CalendarUtils;
import com.zentano.sdk.validation.ValidatorFactory;
import com.zentano.sdk.validation.Validators;

import java.util.Calendar;
import java.util.List;

public class PersonalInfoFragment extends StepFragment implements PersonalInfoPresenter.PersonalInfoView {

    /**
     * Ties the picker opened in openNationalityList to the reply handled in onActivityResult.
     */
    private static final int REQUEST_NATIONALITY_CODE = 1002;

    private PersonalInfoPresenter presenter;
    private SmartEditText firstNameInput;
    private SmartEditText middleNameInput;
    private SmartEditText lastNameInput;
    private SmartDatePicker dateOfBirthInput;
    private SmartSpinner<Gender> genderInput;
    /**
     * Timing listener received through trackInputTime for the nationality field.
     */
    private SmartSpinner<Country> nationalityInput;

    /**
     * Listener for the nationality field, handed over by trackInputTime in setupFromState. It is
     * cleared when the picker opens and told of a change when a nationality returns.
     */
    private InputListener nationalityTimeListener;

    /**
     * Stores the step inputs in the arguments. KEY_SECONDARY is read back with getBoolean in
     * restoreState and createPresenter, so the key string must match.
     */
    public static PersonalInfoFragment newInstance(RequestSource requestSource,
                                                   Step step,
                                                   SessionState result,
                                                   boolean secondary) {
        Bundle args = new Bundle();
        args.putSerializable("KEY_REQUEST_SOURCE", requestSource);
        args.putSerializable("KEY_STEP", step);
        args.putSerializable("KEY_DATA", result);
        args.putSerializable("KEY_SECONDARY", secondary);
        PersonalInfoFragment fragment = new PersonalInfoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.zn__fragment_personal_info;
    }

    @Override
    protected int getTitleResId() {
        return R.string.zn__screen_title_personal_info;
    }

    /**
     * Binds the six inputs; restoreState and onResume call methods on these fields and depend on
     * this binding.
     */
    @Override
    protected void setupViews() {
        firstNameInput = (SmartEditText) findViewById(R.id.idntFirstNameInput);
        middleNameInput = (SmartEditText) findViewById(R.id.idntMiddleNameInput);
        lastNameInput = (SmartEditText) findViewById(R.id.idntLastNameInput);
        dateOfBirthInput = (SmartDatePicker) findViewById(R.id.idntDateOfBirthInput);
        genderInput = (SmartSpinner) findViewById(R.id.idntGenderInput);
        nationalityInput = (SmartSpinner) findViewById(R.id.idntNationalityInput);
    }

    /**
     * Chooses primary or SECOND_ field types from KEY_SECONDARY, sets gender item text through
     * genderLabel, registers each widget under its field, starts input timing and sets the
     * validation rules.
     */
    @Override
    protected void restoreState(Bundle savedInstanceState) {
        final boolean secondary = getArgs().getBoolean("KEY_SECONDARY");
        final FieldType firstName = secondary ? FieldType.SECOND_IDENTITY_DOCUMENT_FIRST_NAME : FieldType.IDENTITY_DOCUMENT_FIRST_NAME;
        final FieldType middleName = secondary ? FieldType.SECOND_IDENTITY_DOCUMENT_MIDDLE_NAME : FieldType.IDENTITY_DOCUMENT_MIDDLE_NAME;
        final FieldType lastName = secondary ? FieldType.SECOND_IDENTITY_DOCUMENT_LAST_NAME : FieldType.IDENTITY_DOCUMENT_LAST_NAME;
        final FieldType dateOfBirth = secondary ? FieldType.SECOND_IDENTITY_DOCUMENT_DATE_OF_BIRTH : FieldType.IDENTITY_DOCUMENT_DATE_OF_BIRTH;
        final FieldType gender = secondary ? FieldType.SECOND_IDENTITY_DOCUMENT_GENDER : FieldType.IDENTITY_DOCUMENT_GENDER;
        final FieldType nationality = secondary ? FieldType.SECOND_IDENTITY_DOCUMENT_NATIONALITY : FieldType.IDENTITY_DOCUMENT_NATIONALITY;
        // Gender items get their displayed text from genderLabel.
        genderInput.setTitle(this::genderLabel);
        registerField(FieldDetail.of(lastName), lastNameInput);
        registerField(FieldDetail.of(middleName), middleNameInput);
        registerField(FieldDetail.of(firstName), firstNameInput);
        registerField(FieldDetail.of(dateOfBirth), dateOfBirthInput);
        registerField(FieldDetail.of(gender), genderInput);
        registerField(FieldDetail.of(nationality), nationalityInput);
        trackInputTime(firstNameInput, "FIRST_NAME_TIME");
        trackInputTime(middleNameInput, "MIDDLE_NAME_TIME");
        trackInputTime(lastNameInput, "LAST_NAME_TIME");
        trackInputTime(dateOfBirthInput, "DATE_OF_BIRTH_TIME");
        trackInputTime(genderInput, "GENDER_TIME");
        // Nationality is timed through a callback instead of its widget. The listener it receives
        // is stored so that openNationalityList and onActivityResult can drive it.
        trackInputTime(listener -> {
            this.nationalityTimeListener = listener;
        }, "NATIONALITY_TIME");


        firstNameInput.setRules(ValidatorFactory.notesText());
        middleNameInput.setRules(ValidatorFactory.documentTitleAlt());
        lastNameInput.setRules(ValidatorFactory.documentTitle());
        dateOfBirthInput.setRules(ValidatorFactory.ageRangeValidator());
        genderInput.setRules(Validators.gender());
        nationalityInput.setRules(Validators.nationality());
    }

    /**
     * Passes the step data and the secondary flag on. In the presenter this flag picks which
     * document is loaded and where submit stores it, while the field types come from that
     * document's own secondDocument flag.
     */
    @Override
    protected BasePresenter createPresenter() {
        boolean secondary = getArgs().getBoolean("KEY_SECONDARY");
        return presenter = new PersonalInfoPresenter(data, secondary);
    }

    /**
     * Each resume attaches listeners that forward widget events. Nationality opens the picker here
     * directly rather than going through the presenter.
     */
    @Override
    public void onResume() {
        super.onResume();
        setScreenName("PERSONAL_INFO");
        firstNameInput.setOnTextChangedListener(this::onFirstNameInput);
        middleNameInput.setOnTextChangedListener(this::onMiddleNameInput);
        lastNameInput.setOnTextChangedListener(this::onLastNameInput);
        dateOfBirthInput.setOnDateSelectedListener(this::onDateOfBirthSelected);
        nationalityInput.setOnClickListener(this::openNationalityList);
        genderInput.setOnItemSelectedListener(this::onGenderSelected);
    }

    /**
     * Handles only a RESULT_OK reply to REQUEST_NATIONALITY_CODE. A cancelled pick leaves the
     * nationality and its cleared timing as they were.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_NATIONALITY_CODE: {
                    // The chosen Country arrives as a Serializable extra and is recorded before
                    // the timing listener hears of the change.
                    final Country nationality = (Country) data.getSerializableExtra("EXTRAS_KEY_COUNTRY");
                    presenter.onNationalityChanged(nationality);
                    nationalityTimeListener.onInputChanged();
                    break;
                }
            }
        }
    }

    @Override
    protected void goNext() {
        presenter.submit();
    }

    /**
     * Any blur makes the presenter revalidate all personal fields.
     */
    @Override
    protected void onFieldBlurred(FieldDetail field) {
        presenter.revalidate();
    }

    private void onFirstNameInput(String text) {
        presenter.onFirstNameChanged(text);
    }

    private void onMiddleNameInput(String text) {
        presenter.onMiddleNameChanged(text);
    }

    private void onLastNameInput(String text) {
        presenter.onLastNameChanged(text);
    }

    private void onDateOfBirthSelected(Calendar date) {
        presenter.onDateOfBirthChanged(date);
    }

    private void onGenderSelected(Gender gender) {
        presenter.onGenderChanged(gender);
    }

    /**
     * Maps gender.id to text: male and female get their string resources, and any other id gets an
     * empty label.
     */
    private String genderLabel(Gender gender) {
        switch (gender.id) {
            case "male":
                return getString(R.string.zn__gender_male);
            case "female":
                return getString(R.string.zn__gender_female);
            default:
                return "";
        }
    }

    /**
     * Starts the picker, then clears the nationality timing because the value is being chosen
     * again; the choice comes back in onActivityResult.
     */
    private void openNationalityList() {
        startActivityForResult(CountryListActivity.newIntent(getContext(), false), REQUEST_NATIONALITY_CODE);
        nationalityTimeListener.onInputCleared();
    }

    @Override
    public void showFirstName(String firstName, boolean modifiable) {
        firstNameInput.setMaskedValue(firstName, false);
        firstNameInput.setEditable(modifiable);
    }

    @Override
    public void showMiddleName(String middleName, boolean modifiable) {
        middleNameInput.setMaskedValue(middleName, false);
        middleNameInput.setEditable(modifiable);
    }

    @Override
    public void showLastName(String lastName, boolean modifiable) {
        lastNameInput.setMaskedValue(lastName, false);
        lastNameInput.setEditable(modifiable);
    }

    /**
     * The date is formatted by CalendarUtils.formatDate before it is shown.
     */
    @Override
    public void showDateOfBirth(Calendar date, boolean modifiable) {
        dateOfBirthInput.setMaskedValue(CalendarUtils.formatDate(getContext(), date), false);
        dateOfBirthInput.setEditable(modifiable);
    }

    /**
     * A null nationality leaves no text; otherwise the country's name is shown.
     */
    @Override
    public void showNationality(Country nationality, boolean modifiable) {
        nationalityInput.setMaskedValue(nationality == null ? null : nationality.name, false);
        nationalityInput.setEditable(modifiable);
    }

    /**
     * The spinner shows the Gender object itself, picked from the list set by showGenders.
     */
    @Override
    public void showGender(Gender gender, boolean modifiable) {
        genderInput.showValue(gender, false);
        genderInput.setEditable(modifiable);
    }

    /**
     * The presenter calls this on each redraw before showGender, so the items are in place when
     * the value is set.
     */
    @Override
    public void showGenders(List<Gender> genders) {
        genderInput.setItems(genders);
    }
}
