/*
 * Edits a copy of the session's phone for the phone number step and sends the verification code.
 * The constructor prefills the dial code and country. restoreState restores a saved phone, loads
 * reference data once, and then fills the view. Selected codes and typed numbers update the
 * PhoneInfo. submit validates and then runs a ProgressTask to send the code. On success, the phone
 * and the returned time go into the copied session handed to the view. Known error types either
 * mark the phone verified, flag the number, or restart the resend countdown.
 */
package com.zentano.sdk.ui.stages.phone;

import com.zentano.sdk.core.ui.BasePresenter;
import com.zentano.sdk.exceptions.OtpBadPhoneException;
import com.zentano.sdk.exceptions.OtpPhoneAlreadyValidatedException;
import com.zentano.sdk.exceptions.OtpTimeoutNotExpiredException;
import com.zentano.sdk.image.Callback;
import com.zentano.sdk.image.ProgressTask;
import com.zentano.sdk.model.enums.FieldDetail;
import com.zentano.sdk.profile.Country;
import com.zentano.sdk.profile.PhoneInfo;
import com.zentano.sdk.profile.ReferenceData;
import com.zentano.sdk.profile.SessionState;
import com.zentano.sdk.ui.stages.StepFragmentView;
import com.zentano.sdk.util.KeyValueStore;
import com.zentano.sdk.util.Logger;
import com.zentano.sdk.util.ViewUtils;
import com.zentano.sdk.validation.ErrorCollector;
import com.zentano.sdk.validation.FieldMapper;

public class PhonePresenter extends BasePresenter<PhonePresenter.PhoneView> {
    private final SessionState identityRequest;
    private PhoneInfo phoneRequest;
    private ReferenceData referenceData;

    PhonePresenter(SessionState identityRequest) {
        this.identityRequest = ViewUtils.deepCopy(identityRequest);
        // A session without a phone starts from a new PhoneInfo, so later steps can set its fields
        // directly.
        phoneRequest = identityRequest.phone != null ? ViewUtils.deepCopy(identityRequest.phone) : new PhoneInfo();

        // Prefill the phone code from the scanned document country, then from the residence country
        if (identityRequest.residence != null && identityRequest.residence.country != null && identityRequest.residence.country.dialCodes != null && !identityRequest.residence.country.dialCodes.isEmpty()) {
            // Takes the first dial code of the residence country, overwriting any code copied from
            // the session; a null or empty list leaves the code alone.
            phoneRequest.phoneCode = identityRequest.residence.country.dialCodes.get(0);
            phoneRequest.phoneCountry = identityRequest.residence.country;
        }

        if (identityRequest.fullResidence != null && identityRequest.fullResidence.residenceCountry != null && identityRequest.fullResidence.residenceCountry.dialCodes != null && !identityRequest.fullResidence.residenceCountry.dialCodes.isEmpty()) {
            // Runs after the residence block, so when both countries have dial codes, the
            // fullResidence country's first code and country are the ones kept.
            phoneRequest.phoneCode = identityRequest.fullResidence.residenceCountry.dialCodes.get(0);
            phoneRequest.phoneCountry = identityRequest.fullResidence.residenceCountry;
        }
    }

    // Saves the edited phone into the state store
    @Override
    public void saveState(KeyValueStore state) {
        state.put("STATE_PHONE", phoneRequest);
    }

    // Restores the edited phone, then loads the reference data once
    @Override
    public void restoreState(KeyValueStore state) {
        super.restoreState(state);
        if (state != null) {
            // A non-null store replaces the constructor's phone, prefilled code included.
            phoneRequest = (PhoneInfo) state.get("STATE_PHONE");
        }

        // referenceData is only checked here and set on load, so it marks that loading has
        // finished; later restores just redraw.
        if (referenceData == null) {
            loadPhoneCodes();
        } else {
            refreshView();
        }
    }

    private void loadPhoneCodes() {
        runTaskWithRetry(new Callback(getView().getLocale()), this::onPhoneCodesLoaded);
    }

    private void refreshView() {
        Logger.debug(this, "FillView");
        // Each field's edit rights come from PhoneInfo.isEditable, so a locked value is shown as
        // not editable.
        getView().setPhoneCode(phoneRequest.phoneCode, phoneRequest.phoneCountry, phoneRequest.isEditable(FieldDetail.FieldType.PHONE_CODE));
        getView().setPhoneNumber(phoneRequest.phoneNumber, phoneRequest.isEditable(FieldDetail.FieldType.PHONE_NUMBER));
        validate(true);
    }

    public void revalidate() {
        validate(true);
    }

    public void openCountryList() {
        getView().openCountryList();
    }

    private void onPhoneCodesLoaded(ReferenceData refs) {
        referenceData = refs;
        refreshView();
    }

    public void onPhoneSelected(String code, Country country) {
        phoneRequest.phoneCode = code;
        phoneRequest.phoneCountry = country;
        // A code picked from the list is always shown as editable.
        getView().setPhoneCode(code, country, true);
    }

    public void onPhoneNumberChanged(String phoneNumber) {
        // Only stores the text; validation waits for a blur or for submit.
        phoneRequest.phoneNumber = phoneNumber;
    }

    public void submit() {
        if (validate(false)) {
            sendCode();
        }
    }

    private boolean validate(boolean autoShow) {
        ErrorCollector errors = FieldMapper.phoneFields(phoneRequest, autoShow);
        if (errors.isValid()) {
            return true;
        } else {
            getView().showFieldErrors(errors);
            return false;
        }
    }

    private void sendCode() {
        // Errors go to onSmsError, so that known OTP errors get their own handling.
        runTaskWithErrorHandler(new ProgressTask(getView().getLocale(), phoneRequest), this::onSmsSent, this::onSmsError);
    }

    private void onSmsSent(Long time) {
        // Only a successful send puts the edited phone into the session. updatedAt holds the
        // returned time, which PhoneOtpPresenter later reads as the expiry.
        identityRequest.phone = phoneRequest;
        identityRequest.phone.updatedAt = time;
        getView().submitData(identityRequest);
        // The countdown uses the same time and starts after the session has been handed on.
        getView().startResendCountdown(time);
    }

    private void onSmsError(Throwable error) {
        if (error instanceof OtpPhoneAlreadyValidatedException) {
            // A phone that is already validated is stored as verified and submitted straight away,
            // without a new code.
            identityRequest.phone = phoneRequest;
            identityRequest.phone.verified = true;
            getView().submitData(identityRequest);
        } else if (error instanceof OtpBadPhoneException) {
            getView().showInvalidPhone();
        } else if (error instanceof OtpTimeoutNotExpiredException) {
            OtpTimeoutNotExpiredException e = (OtpTimeoutNotExpiredException) error;
            // The exception's retryTime becomes the end of the countdown, so the button stays
            // disabled until resending is allowed.
            getView().startResendCountdown(e.retryTime);
        } else {
            errorHandler.handle(error);
        }
    }

    public interface PhoneView extends StepFragmentView {
        void openCountryList();

        void startResendCountdown(long time);

        void setPhoneCode(String code, Country country, boolean enabled);

        void showInvalidPhone();

        void setPhoneNumber(String code, boolean enabled);
    }
}
