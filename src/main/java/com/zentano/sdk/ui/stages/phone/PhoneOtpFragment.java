/*
 * Runs the screen where the user types the one-time code received by phone. Each change of the
 * code, and each blur, goes to PhoneOtpPresenter. The presenter submits the code once it reaches
 * full length and tells the view whether to enable submit, show the skip hint, or mark the code
 * invalid or expired. The resend action is drawn as a text icon inside the code field. showExpiry
 * counts down to the expiry time, and only when the countdown ends does the icon become clickable
 * and call requestResend.
 */
package com.zentano.sdk.ui.stages.phone;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;

import com.zentano.sdk.R;
import com.zentano.sdk.RequestSource;
import com.zentano.sdk.core.ui.BasePresenter;
import com.zentano.sdk.model.enums.FieldDetail;
import com.zentano.sdk.profile.SessionState;
import com.zentano.sdk.ui.custom.SmartEditText;
import com.zentano.sdk.ui.custom.SmartTextView;
import com.zentano.sdk.ui.stages.Step;
import com.zentano.sdk.ui.stages.StepFragment;
import com.zentano.sdk.util.BitmapUtils;
import com.zentano.sdk.util.CalendarUtils;
import com.zentano.sdk.util.ResourceTextFormatter;
import com.zentano.sdk.util.ViewUtils;
import com.zentano.sdk.validation.ValidatorFactory;
import com.zentano.sdk.validation.Validators;

public class PhoneOtpFragment extends StepFragment implements PhoneOtpPresenter.PhoneOtpView {

    private PhoneOtpPresenter presenter;
    private SmartEditText codeInput;
    private SmartTextView skipLabel;
    private CountDownTimer resendTimer = null;

    public static PhoneOtpFragment newInstance(RequestSource source, Step step, SessionState request) {
        Bundle args = new Bundle();
        args.putSerializable("KEY_REQUEST_SOURCE", source);
        args.putSerializable("KEY_STEP", step);
        args.putSerializable("KEY_DATA", request);

        PhoneOtpFragment fragment = new PhoneOtpFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void setupViews() {
        codeInput = (SmartEditText) findViewById(R.id.idntPhoneCodeInput);
        skipLabel = (SmartTextView) findViewById(R.id.idntTvSkipLabel);
    }

    @Override
    protected void goNext() {
        presenter.proceed();
    }

    @Override
    protected BasePresenter createPresenter() {
        presenter = new PhoneOtpPresenter(data);
        return presenter;
    }

    @Override
    protected int getTitleResId() {
        return R.string.zn__screen_title_phone_verification;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.zn__fragment_phone_otp_code;
    }

    @Override
    protected void restoreState(Bundle savedState) {
        // The presenter uses this validator's maximum length to decide when to submit the code
        // automatically.
        codeInput.setRules(Validators.phoneOtpCode());
        registerField(FieldDetail.of(FieldDetail.FieldType.PHONE_OTP_CODE), codeInput);
        trackInputTime(codeInput, "PHONE_OTP_CODE_TIME");
        // The skip label embeds the button's current text, so the button text must be set before
        // it.
        nextButton.setText(R.string.zn__button_submit_phone);
        skipLabel.setFormattedText(R.string.zn__label_skip_otp, nextButton.getText());
        // Starts with a plain, clickable resend icon; on a fresh start the presenter's showExpiry
        // replaces it with a countdown.
        updateResendLabel(0, true);
    }

    @Override
    protected void onFieldBlurred(FieldDetail field) {
        presenter.revalidate();
    }

    @Override
    public void onResume() {
        super.onResume();
        setScreenName("PHONE_OTP");

        codeInput.setOnTextChangedListener(this::onCodeChanged);
        // Both this click handler and goNext call proceed.
        ViewUtils.setSafeClickListener(nextButton, this::onNextClicked);
    }

    @Override
    public void onDestroy() {
        // Stops the countdown so that it no longer redraws the icon after the fragment is
        // destroyed.
        if (resendTimer != null) {
            resendTimer.cancel();
        }
        super.onDestroy();
    }

    private void onNextClicked(View view) {
        presenter.proceed();
    }

    private void onResendClicked(View view) {
        presenter.requestResend();
    }

    @Override
    public void setSkipVisible(boolean visible) {
        skipLabel.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setSubmitEnabled(boolean enabled) {
        nextButton.setEnabled(enabled);
    }

    @Override
    public void showExpiry(long time) {
        long now = System.currentTimeMillis();
        // An expiry that has already passed starts no countdown and leaves the icon as it is.
        if (now > time) {
            return;
        }

        long diff = time - now;
        updateResendLabel(diff, false);

        // Ticks every second and redraws the icon with the time left; onFinish then draws it with
        // no time and makes it clickable.
        resendTimer = new CountDownTimer(diff, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                updateResendLabel(millisUntilFinished, false);
            }

            @Override
            public void onFinish() {
                updateResendLabel(0, true);
            }
        }.start();
    }

    // Shows the resend hint as the input icon; it is clickable only once the countdown is over
    private void updateResendLabel(long time, boolean clickable) {
        ResourceTextFormatter formatter = new ResourceTextFormatter(getContext());
        CharSequence resend = formatter.format(R.string.zn__hint_phone_otp_resend);
        // When time is 0, the hint appears alone; otherwise the formatted time left is added in
        // parentheses.
        String resendS = time > 0 ? resend.toString() + " (" + CalendarUtils.formatDuration(time) + ")" : resend.toString();

        Drawable icon = BitmapUtils.createTextDrawable(getContext(), resendS, clickable);
        codeInput.setIcon(icon);

        if (clickable) {
            codeInput.setOnIconClickedListener(this::onResendClicked);
        } else {
            // While the countdown runs, the click listener is removed, so tapping the icon cannot
            // request another code early.
            codeInput.setOnIconClickedListener(null);
        }
    }

    @Override
    public void showInvalidCode() {
        // A single space puts the field into the error state without a readable message.
        codeInput.setError(" ");
    }

    @Override
    public void showCodeExpired() {
        codeInput.setError(getString(R.string.zn__error_phone_code_expired));
    }

    private void onCodeChanged(String code) {
        presenter.onCodeChanged(code);
    }
}
