/*
 * Keeps a working IdentityDocumentData for one identity document's serial number, issue country
 * and expiry-date fields, updates it from view events, and hands it back inside the request on
 * submit. The constructor picks the primary or second document from the session state along with
 * the matching field types. restoreState then either loads reference data through runTaskWithRetry
 * or draws at once through updateView. Each change handler compares the new value with
 * originalDocument to choose a capture status. submit stores the document only when validation
 * passes, and saveState and restoreState carry it across recreation under STATE_DOCUMENT.
 */
package com.zentano.sdk.ui.stages.identitydocument;

import android.text.TextUtils;

import com.zentano.sdk.core.ui.BasePresenter;
import com.zentano.sdk.profile.Country;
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

public class IdentityDocumentInfoPresenter
        extends BasePresenter<IdentityDocumentInfoPresenter.IdentityDocumentInfoView> {

    /**
     * Session state returned by ViewUtils.deepCopy. submit writes the edited document into it and
     * sends it on.
     */
    private final SessionState request;
    private final boolean secondary;
    private final boolean expireDateMandatory;
    private ReferenceData applicationData;

    private IdentityDocumentData document;
    /**
     * The document as held in the incoming session state; the change handlers compare new values
     * against it.
     */
    private IdentityDocumentData originalDocument;
    private FieldType serialNumberField;
    private FieldType issueCountryField;
    private FieldType expireDateField;
    private FieldType hasExpireDateField;

    public interface IdentityDocumentInfoView extends StepFragmentView {

        void showSerialNumber(String serialNumber, boolean modifiable);

        void showIssueCountry(Country country, boolean modifiable);

        void showExpireDate(Calendar date, boolean modifiable);

        void showHasExpireDate(boolean visible, boolean checked);

        void setExpireDateVisible(boolean visible);

        void showCountryList();
    }

    /**
     * Takes result.secondDocument or result.identityDocument depending on secondary, and chooses
     * the SECOND_ or primary field types to match. The chosen document must not be null, because
     * hasExpireDate is read from it straight away.
     */
    IdentityDocumentInfoPresenter(SessionState result,
                                  boolean expireDateMandatory,
                                  boolean secondary) {
        this.request = ViewUtils.deepCopy(result);
        this.secondary = secondary;
        this.expireDateMandatory = expireDateMandatory;
        if (secondary) {
            document = ViewUtils.deepCopy(result.secondDocument);
            originalDocument = result.secondDocument;
        } else {
            document = ViewUtils.deepCopy(result.identityDocument);
            originalDocument = result.identityDocument;
        }
        // A document that says nothing about an expiry date is treated as having one, so the
        // switch starts checked and the date field starts visible.
        if (document.hasExpireDate == null) {
            document.hasExpireDate = true;
        }
        serialNumberField = secondary ? FieldType.SECOND_IDENTITY_DOCUMENT_SERIAL_NUMBER
                : FieldType.IDENTITY_DOCUMENT_SERIAL_NUMBER;
        issueCountryField = secondary ? FieldType.SECOND_IDENTITY_DOCUMENT_ISSUE_COUNTRY
                : FieldType.IDENTITY_DOCUMENT_ISSUE_COUNTRY;
        expireDateField = secondary ? FieldType.SECOND_IDENTITY_DOCUMENT_EXPIRE_DATE
                : FieldType.IDENTITY_DOCUMENT_EXPIRE_DATE;
        hasExpireDateField = secondary ? FieldType.SECOND_IDENTITY_DOCUMENT_HAS_EXPIRE_DATE
                : FieldType.IDENTITY_DOCUMENT_HAS_EXPIRE_DATE;
    }


    /**
     * Runs the reference-data task with retry, built with the view's locale, and continues in
     * onDataLoaded.
     */
    private void loadData() {
        runTaskWithRetry(new Callback(getView().getLocale()), this::onDataLoaded);
    }

    /**
     * Saves the working document here; restoreState restores it, so unsent edits survive the
     * round trip.
     */
    @Override
    public void saveState(KeyValueStore data) {
        data.put("STATE_DOCUMENT", document);
    }

    /**
     * Receives a store on recreation and null from onIssueCountryChanged. With null the current
     * document is kept and only redrawn, or reference data is loaded first if it has not arrived
     * yet.
     */
    @Override
    public void restoreState(KeyValueStore data) {
        super.restoreState(data);
        if (data != null) {
            document = (IdentityDocumentData) data.get("STATE_DOCUMENT");
        }
        // In this class applicationData is only checked for null, so it decides whether a load
        // must come before the first draw.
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
     * Pushes every field to the view with its isModifiable flag, then validates. Example: with
     * expireDateMandatory true and hasExpireDate false, the switch is hidden and the date field
     * stays visible, because the mandatory flag overrides the switch.
     */
    private void updateView() {
        final IdentityDocumentData info = this.document;
        getView().showSerialNumber(info.serialNumber, info.isModifiable(serialNumberField));
        getView().showIssueCountry(info.issueCountry, info.isModifiable(issueCountryField));
        getView().showExpireDate(info.expireDate, info.isModifiable(expireDateField));
        getView().showHasExpireDate(info.isModifiable(hasExpireDateField) && !expireDateMandatory,
                info.hasExpireDate);
        getView().setExpireDateVisible(info.hasExpireDate || expireDateMandatory);
        validate(true);
    }

    /**
     * Text equal to the original keeps the status the document already holds, and TextUtils.equals
     * also counts two nulls as equal; any other text marks the field MANUAL. Example: with an
     * original of AB12, typing AB123 sets MANUAL, and typing AB12 again keeps whatever status is
     * stored at that point.
     */
    public void onSerialNumberChanged(String serialNumber) {

        final CaptureMethod status = TextUtils.equals(serialNumber, originalDocument.serialNumber)
                ? document.getStatus(serialNumberField) : CaptureMethod.MANUAL;
        document.serialNumber = serialNumber;
        document.putStatus(serialNumberField, status);
    }

    /**
     * equals is called on country, so it must not be null. After the country is stored,
     * restoreState(null) redraws all fields from the document and revalidates them.
     */
    public void onIssueCountryChanged(Country country) {
        final CaptureMethod status = country.equals(originalDocument.issueCountry)
                ? document.getStatus(issueCountryField) : CaptureMethod.MANUAL;
        document.issueCountry = country;
        document.putStatus(issueCountryField, status);
        restoreState(null);
    }

    /**
     * Toggling the switch drops any chosen date and resets the switch field's status to null. It
     * then shows or hides the date field and empties it, so an old date never survives a toggle.
     */
    public void onHasExpireDateChanged(boolean hasExpireDate) {
        document.hasExpireDate = hasExpireDate;
        document.expireDate = null;
        document.putStatus(hasExpireDateField, null);
        getView().setExpireDateVisible(hasExpireDate);
        getView().showExpireDate(null, true);
    }

    /**
     * Follows the same rule as the serial number: a date that CalendarUtils.isSameDate matches to
     * the original keeps the stored status, and any other date is MANUAL.
     */
    public void onExpireDateChanged(Calendar date) {
        final CaptureMethod status = CalendarUtils.isSameDate(date, originalDocument.expireDate)
                ? document.getStatus(expireDateField) : CaptureMethod.MANUAL;
        document.expireDate = date;
        document.putStatus(expireDateField, status);
    }

    /**
     * Collects errors for the whole document through FieldMapper. On failure it sends them to the
     * view and returns false. revalidate passes true and submit passes false.
     */
    private boolean validate(boolean forValidation) {
        ErrorCollector fields = FieldMapper.identityDocumentFields(document, forValidation);
        if (fields.isValid()) {
            return true;
        } else {
            getView().showFieldErrors(fields);
            return false;
        }
    }

    public void requestCountryList() {
        getView().showCountryList();
    }

    public void revalidate() {
        validate(true);
    }

    /**
     * Writes the document into the request slot chosen by secondary and passes the request to
     * submitData. When validation fails nothing is stored and the view only shows the errors.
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
