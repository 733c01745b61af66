/*
 * Runs the code entry step on a copy of the session. The expiry time starts from the phone's
 * updatedAt, is shown on a fresh start, and is replaced by the timestamp a resend returns. Each
 * code change is stored. Once the code reaches the validator's full length and passes validation,
 * it is sent through a ResultTask. The SwitchState that comes back sets the skip and submit state,
 * and then either submits the session or marks the code invalid.
 */
package com.zentano.sdk.ui.stages.phone;

import com.zentano.sdk.core.ui.BasePresenter;
import com.zentano.sdk.exceptions.OtpExpiredException;
import com.zentano.sdk.image.ProgressTask;
import com.zentano.sdk.image.ResultTask;
import com.zentano.sdk.profile.SessionState;
import com.zentano.sdk.profile.SwitchState;
import com.zentano.sdk.ui.stages.StepFragmentView;
import com.zentano.sdk.util.KeyValueStore;
import com.zentano.sdk.util.ViewUtils;
import com.zentano.sdk.validation.ErrorCollector;
import com.zentano.sdk.validation.FieldMapper;
import com.zentano.sdk.validation.ValidatorFactory;
import com.zentano.sdk.validation.Validators;

public class PhoneOtpPresenter extends BasePresenter<PhoneOtpPresenter.PhoneOtpView> {

    private final SessionState phoneRequest;
    private long expiryTime;
    private String code;

    PhoneOtpPresenter(SessionState phoneRequest) {
        this.phoneRequest = ViewUtils.deepCopy(phoneRequest);
        // updatedAt is read as the expiry time; PhonePresenter sets it to the time returned when
        // the code was sent.
        expiryTime = phoneRequest.phone.updatedAt;
    }

    @Override
    public void restoreState(KeyValueStore state) {
        super.restoreState(state);

        // The view is filled only when there is no saved state; a restore does not redraw the
        // skip, submit or expiry state here.
        if (state == null) {
            refreshView();
        }
    }

    private void refreshView() {
        getView().setSkipVisible(false);
        getView().setSubmitEnabled(false);
        getView().showExpiry(expiryTime);
    }

    public void requestResend() {
        runTask(new ProgressTask(getView().getLocale(), phoneRequest.phone), this::onExpiryUpdated);
    }

    // Submits automatically once the full code has been typed
    public void onCodeChanged(String string) {
        code = string;
        // For example, with a maximum length of 6, typing the sixth digit validates and submits
        // the code. Shorter or longer text is only stored.
        if (string != null && Validators.phoneOtpCode().getMaxLength() == string.length()) {
            if (validate(false)) {
                submitCode();
            }
        }
    }

    public void revalidate() {
        validate(true);
    }

    public void proceed() {
        // Hands on the session without checking the code. The view keeps submit disabled until
        // onCodeResult reports skip or valid.
        getView().submitData(phoneRequest);
    }

    private boolean validate(boolean autoShow) {
        ErrorCollector errors = FieldMapper.otpCodeFields(code, autoShow);
        if (errors.isValid()) {
            return true;
        } else {
            getView().showFieldErrors(errors);
            return false;
        }
    }

    private void onExpiryUpdated(Long timestamp) {
        expiryTime = timestamp;
        getView().showExpiry(expiryTime);
    }

    private void submitCode() {
        // Errors go to onCodeError instead of the default handling, so an expired code can be
        // shown on the field.
        runTaskWithErrorHandler(new ResultTask(getView().getLocale(), phoneRequest.phone, code), this::onCodeResult, this::onCodeError);
    }

    private void onCodeResult(SwitchState state) {
        getView().setSkipVisible(state.skip);
        // Submit is enabled when the code is valid or when the step may be skipped.
        getView().setSubmitEnabled(state.skip || state.valid);

        if (state.valid) {
            getView().submitData(phoneRequest);
        } else {
            getView().showInvalidCode();
        }
    }

    private void onCodeError(Throwable error) {
        // An expired code is shown on the field; any other error falls through to the shared
        // errorHandler.
        if (error instanceof OtpExpiredException) {
            getView().showCodeExpired();
        } else {
            errorHandler.handle(error);
        }
    }

    public interface PhoneOtpView extends StepFragmentView {
        void setSkipVisible(boolean visible);

        void setSubmitEnabled(boolean enabled);

        void showExpiry(long time);

        void showInvalidCode();

        void showCodeExpired();
    }
}
