/*
 * Keeps an editable IdentityDocumentData and applies personal-data edits from the view to its
 * personalData, recording for each field whether the value still matches the incoming document or
 * was entered by hand. The constructor picks the primary or second document. restoreState loads
 * reference data once and then redraws through updateView, which also fills the gender list.
 * Handlers compare against originalDocument to set a CaptureMethod, and onNationalityChanged
 * redraws the whole screen through restoreState(null). submit stores the document in the request
 * only after validation passes.
 */
package com.zentano.sdk.ui.stages.personalinfo;

import android.text.TextUtils;

import com.zentano.sdk.core.ui.BasePresenter;
import com.zentano.sdk.profile.Applicant;
import com.zentano.sdk.profile.Country;
import com.zentano.sdk.profile.Gender;
import com.zentano.sdk.profile.IdentityDocumentData;
import com.zentano.sdk.profile.ReferenceData;
import com.zentano.sdk.profile.SessionState;
import com.zentano.sdk.image.Callback;
import com.zentano.sdk.model.enums.CaptureMethod;
import com.zentano.sdk.model.enums.FieldDetail.FieldType;
import com.zentano.sdk.ui.stages.StepFragmentView;
import com.zentano.sdk.util.CalendarUtils;
import com.zentano.sdk.util.KeyValueStore;
import com.zentano.sdk.util.ViewUtils;
import com.zentano.sdk.validation.ErrorCollector;
import com.zentano.sdk.validation.FieldMapper;

import java.util.Calendar;
import java.util.List;

public class PersonalInfoPresenter extends BasePresenter<PersonalInfoPresenter.PersonalInfoView> {

    /**
     * Session state returned by ViewUtils.deepCopy; submit writes the edited document into it
     * before sending.
     */
    private final SessionState request;
    private final boolean secondary;
    private ReferenceData applicationData;

    private IdentityDocumentData document;
    /**
     * The document from the incoming session state; the change handlers use it only as the
     * baseline for their comparisons.
     */
    private IdentityDocumentData originalDocument;
    private FieldType firstNameField;
    private FieldType middleNameField;
    private FieldType lastNameField;
    private FieldType dateOfBirthField;
    private FieldType genderField;
    private FieldType nationalityField;

    public interface PersonalInfoView extends StepFragmentView {

        void showFirstName(String firstName, boolean modifiable);

        void showMiddleName(String middleName, boolean modifiable);

        void showLastName(String lastName, boolean modifiable);

        void showDateOfBirth(Calendar date, boolean modifiable);

        void showNationality(Country nationality, boolean modifiable);

        void showGender(Gender gender, boolean modifiable);

        void showGenders(List<Gender> genders);

    }

    /**
     * secondary picks which document is loaded, but the field types come from that document's own
     * secondDocument flag. The chosen document must not be null.
     */
    PersonalInfoPresenter(SessionState result, boolean secondary) {
        this.request = ViewUtils.deepCopy(result);
        this.secondary = secondary;
        if (secondary) {
            document = ViewUtils.deepCopy(result.secondDocument);
            originalDocument = result.secondDocument;
        } else {
            document = ViewUtils.deepCopy(result.identityDocument);
            originalDocument = result.identityDocument;
        }
        firstNameField = document.secondDocument ? FieldType.SECOND_IDENTITY_DOCUMENT_FIRST_NAME : FieldType.IDENTITY_DOCUMENT_FIRST_NAME;
        middleNameField = document.secondDocument ? FieldType.SECOND_IDENTITY_DOCUMENT_MIDDLE_NAME : FieldType.IDENTITY_DOCUMENT_MIDDLE_NAME;
        lastNameField = document.secondDocument ? FieldType.SECOND_IDENTITY_DOCUMENT_LAST_NAME : FieldType.IDENTITY_DOCUMENT_LAST_NAME;
        dateOfBirthField = document.secondDocument ? FieldType.SECOND_IDENTITY_DOCUMENT_DATE_OF_BIRTH : FieldType.IDENTITY_DOCUMENT_DATE_OF_BIRTH;
        genderField = document.secondDocument ? FieldType.SECOND_IDENTITY_DOCUMENT_GENDER : FieldType.IDENTITY_DOCUMENT_GENDER;
        nationalityField = document.secondDocument ? FieldType.SECOND_IDENTITY_DOCUMENT_NATIONALITY : FieldType.IDENTITY_DOCUMENT_NATIONALITY;
    }

    /**
     * Runs the reference-data task with retry, built with the view's locale, and continues in
     * onDataLoaded.
     */
    private void loadData() {
        runTaskWithRetry(new Callback(getView().getLocale()), this::onDataLoaded);
    }

    @Override
    public void saveState(KeyValueStore data) {
        // Saves the working document so restoreState can restore unsent edits.
        data.put("STATE_DOCUMENT", document);
    }

    /**
     * A non-null store replaces the working document. onNationalityChanged passes null to keep the
     * document and just redraw, or to load first when reference data has not arrived.
     */
    @Override
    public void restoreState(KeyValueStore data) {
        super.restoreState(data);
        if (data != null) {
            document = (IdentityDocumentData) data.get("STATE_DOCUMENT");
        }
        if (applicationData == null) {
            loadData();
        } else {
            updateView();
        }
    }

    private void onDataLoaded(ReferenceData result) {
        applicationData = result;
        updateView();
    }

    /**
     * getGenders is called on applicationData, so this runs only after loading; restoreState and
     * onDataLoaded ensure that. The gender items are set before the selected gender is shown, and
     * validation runs after every field has been pushed.
     */
    private void updateView() {
        getView().showGenders(applicationData.getGenders());
        final Applicant info = document.personalData;
        getView().showFirstName(info.firstName, document.isModifiable(firstNameField));
        getView().showMiddleName(info.middleName, document.isModifiable(middleNameField));
        getView().showLastName(info.lastName, document.isModifiable(lastNameField));
        getView().showDateOfBirth(info.birthDate, document.isModifiable(dateOfBirthField));
        getView().showGender(info.gender, document.isModifiable(genderField));
        getView().showNationality(info.nationality, document.isModifiable(nationalityField));
        validate(true);
    }

    /**
     * Text equal to the original keeps the stored status, and TextUtils.equals counts two nulls as
     * equal; any other text sets MANUAL. Example: with an original of abc, typing ab sets MANUAL.
     * The middle and last name handlers below follow the same rule.
     */
    public void onFirstNameChanged(String firstName) {
        final CaptureMethod status = TextUtils.equals(firstName, originalDocument.personalData.firstName)
                ? document.getStatus(firstNameField) : CaptureMethod.MANUAL;
        document.personalData.firstName = firstName;
        document.putStatus(firstNameField, status);
    }

    public void onMiddleNameChanged(String middleName) {
        final CaptureMethod status = TextUtils.equals(middleName, originalDocument.personalData.middleName)
                ? document.getStatus(middleNameField) : CaptureMethod.MANUAL;
        document.personalData.middleName = middleName;
        document.putStatus(middleNameField, status);
    }

    public void onLastNameChanged(String lastName) {
        final CaptureMethod status = TextUtils.equals(lastName, originalDocument.personalData.lastName)
                ? document.getStatus(lastNameField) : CaptureMethod.MANUAL;
        document.personalData.lastName = lastName;
        document.putStatus(lastNameField, status);
    }

    /**
     * equals is called on country, so it must not be null. After the country is stored,
     * restoreState(null) redraws and revalidates every field.
     */
    public void onNationalityChanged(Country country) {
        final CaptureMethod status = country.equals(originalDocument.personalData.nationality)
                ? document.getStatus(nationalityField) : CaptureMethod.MANUAL;
        document.personalData.nationality = country;
        document.putStatus(nationalityField, status);
        restoreState(null);
    }

    /**
     * equals is called on the selected gender, so a null selection is not expected here.
     */
    public void onGenderChanged(Gender gender) {
        final CaptureMethod status = gender.equals(originalDocument.personalData.gender)
                ? document.getStatus(genderField) : CaptureMethod.MANUAL;
        document.personalData.gender = gender;
        document.putStatus(genderField, status);
    }

    /**
     * changed holds the result of isSameDate, so true means the date matches the original and the
     * stored status is kept. A different date sets MANUAL.
     */
    public void onDateOfBirthChanged(Calendar date) {
        boolean changed = CalendarUtils.isSameDate(date, originalDocument.personalData.birthDate);
        final CaptureMethod status = changed
                ? document.getStatus(dateOfBirthField) : CaptureMethod.MANUAL;
        document.personalData.birthDate = date;
        document.putStatus(dateOfBirthField, status);
    }

    /**
     * Runs FieldMapper.personalDetailFields over the whole document. On failure it sends the
     * errors to the view and returns false. revalidate passes true and submit passes false.
     */
    private boolean validate(boolean forValidation) {
        ErrorCollector fields = FieldMapper.personalDetailFields(document, forValidation);
        if (fields.isValid()) {
            return true;
        } else {
            getView().showFieldErrors(fields);
            return false;
        }
    }

    public void revalidate() {
        validate(true);
    }

    /**
     * Stores the document in the request slot chosen by secondary and passes the request to
     * submitData. A failed validation leaves the request untouched and only shows the errors.
     */
    public void submit() {
        if (validate(false)) {
            if (secondary) {
                request.secondDocument = document;
            } else {
                request.identityDocument = document;
            }
            getView().submitData(request);
        }
    }
}
