/*
 * Runs the phone number step: the user picks a dial code from a separate list screen and types a
 * number, and PhonePresenter validates the phone and asks for a code to be sent. The fragment
 * forwards clicks, text changes and field blurs to the presenter. It draws what comes back through
 * PhoneView: the dial code with its country flag, the number and whether it can be edited, an
 * invalid phone error, and a resend countdown on the next button. The dial code pick runs through
 * startActivityForResult and onActivityResult, and any countdown timer is cancelled in onDestroy.
 */
package com.zentano.sdk.ui.stages.phone;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;

import androidx.appcompat.content.res.AppCompatResources;

import com.zentano.sdk.R;
import com.zentano.sdk.RequestSource;
import com.zentano.sdk.core.ui.BasePresenter;
import com.zentano.sdk.model.enums.FieldDetail;
import com.zentano.sdk.profile.Country;
import com.zentano.sdk.profile.PhoneCountry;
import com.zentano.sdk.profile.SessionState;
import com.zentano.sdk.ui.base.phoneCode.PhoneCodeListActivity;
import com.zentano.sdk.ui.custom.InputListener;
import com.zentano.sdk.ui.custom.SmartEditText;
import com.zentano.sdk.ui.custom.SmartSpinner;
import com.zentano.sdk.ui.stages.Step;
import com.zentano.sdk.ui.stages.StepFragment;
import com.zentano.sdk.util.CalendarUtils;
import com.zentano.sdk.validation.ValidatorFactory;
import com.zentano.sdk.validation.Validators;

public class PhoneNumberFragment extends StepFragment implements PhonePresenter.PhoneView {

    private PhonePresenter presenter;
    private SmartSpinner<PhoneCountry> phoneCodeSpinner;
    private SmartEditText phoneNumberInput;
    private InputListener phoneCodeTimeListener;
    private CountDownTimer resendTimer = null;

    public static PhoneNumberFragment newInstance(RequestSource source, Step step, SessionState request) {
        Bundle args = new Bundle();
        args.putSerializable("KEY_REQUEST_SOURCE", source);
        args.putSerializable("KEY_STEP", step);
        args.putSerializable("KEY_DATA", request);

        PhoneNumberFragment fragment = new PhoneNumberFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void setupViews() {
        // Raw casts, so the field types are only assumed from the layout ids.
        phoneCodeSpinner = (SmartSpinner) findViewById(R.id.idntPhoneCodeInput);
        phoneNumberInput = (SmartEditText) findViewById(R.id.idntPhoneNumberInput);
    }

    @Override
    protected void goNext() {
        presenter.submit();
    }

    @Override
    protected BasePresenter createPresenter() {
        presenter = new PhonePresenter(data);
        return presenter;
    }

    @Override
    protected int getTitleResId() {
        return R.string.zn__screen_title_phone_verification;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.zn__fragment_phone;
    }

    @Override
    protected void restoreState(Bundle savedState) {
        // The spinner shows a PhoneCountry as a plus sign followed by its dial code; for example,
        // a dialCode of 44 is shown as +44.
        phoneCodeSpinner.setTitle(PhoneNumberFragment::formatPhoneCode);
        phoneCodeSpinner.setRules(Validators.phoneCode());
        phoneNumberInput.setRules(Validators.phoneNumber());

        registerField(FieldDetail.of(FieldDetail.FieldType.PHONE_CODE), phoneCodeSpinner);
        registerField(FieldDetail.of(FieldDetail.FieldType.PHONE_NUMBER), phoneNumberInput);
        // The dial code timing goes through a stored listener because the code comes from the list
        // result, not from typing; the number field is tracked directly.
        trackInputTime(this::setPhoneCodeTimeListener, "PHONE_CODE_TIME");
        trackInputTime(phoneNumberInput, "PHONE_NUMBER_TIME");
    }

    private void setPhoneCodeTimeListener(InputListener phoneCodeTimeListener) {
        this.phoneCodeTimeListener = phoneCodeTimeListener;
    }

    @Override
    protected void onFieldBlurred(FieldDetail field) {
        // Whenever any field loses focus, the whole phone is validated again, so errors appear
        // without pressing next.
        presenter.revalidate();
    }

    @Override
    public void openCountryList() {
        // This request code must match the one checked in onActivityResult.
        startActivityForResult(PhoneCodeListActivity.createIntent(getContext()), 1300);
        // phoneCodeTimeListener exists only after restoreState has registered tracking.
        phoneCodeTimeListener.onInputCleared();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        if (requestCode == 1300) {
            // The extra carries a PhoneCountry, whose dialCode and country are split for the
            // presenter; the presenter then calls setPhoneCode to redraw the spinner.
            PhoneCountry phoneCode = (PhoneCountry) data.getSerializableExtra("EXTRAS_KEY_COUNTRY_CODE");
            presenter.onPhoneSelected(phoneCode.dialCode, phoneCode.country);
            phoneCodeTimeListener.onInputChanged();
        }
    }

    @Override
    public void setPhoneNumber(String phoneNumber, boolean enabled) {
        // The enabled flag comes from PhonePresenter, which passes PhoneInfo.isEditable for
        // PHONE_NUMBER, so a locked number cannot be changed.
        phoneNumberInput.setMaskedValue(phoneNumber, false);
        phoneNumberInput.setEditable(enabled);
    }

    @Override
    public void setPhoneCode(String code, Country country, boolean enabled) {
        // A PhoneCountry needs both parts; if either one is null, the spinner is cleared and the
        // flag is removed.
        PhoneCountry phoneCountry = (code == null || country == null) ? null : new PhoneCountry(code, country);
        phoneCodeSpinner.showValue(phoneCountry, false);

        // getCompoundDrawables returns the left, top, right and bottom drawables. Only the first
        // slot is replaced by the flag, and the other three are put back unchanged.
        Drawable[] oldDrawables = phoneCodeSpinner.getCompoundDrawables();

        // An icon resource of 0 means the country has no flag, so no drawable is loaded.
        Drawable flag = phoneCountry != null && phoneCountry.getIconRes() != 0 ? AppCompatResources.getDrawable(getContext(), phoneCountry.getIconRes()) : null;

        // Relative drawables are available from API 17 on and place the flag at the start side in
        // right-to-left layouts; older versions put it on the left.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            phoneCodeSpinner.setCompoundDrawablesRelativeWithIntrinsicBounds(flag, oldDrawables[1], oldDrawables[2],
                    oldDrawables[3]);
        } else {
            phoneCodeSpinner.setCompoundDrawablesWithIntrinsicBounds(flag, oldDrawables[1], oldDrawables[2],
                    oldDrawables[3]);
        }
    }

    private static String formatPhoneCode(PhoneCountry country) {
        return "+" + country.dialCode;
    }

    @Override
    public void onResume() {
        super.onResume();
        setScreenName("PHONE_NUMBER");

        phoneCodeSpinner.setOnClickListener(this::onPhoneCodeClicked);
        phoneNumberInput.setOnTextChangedListener(this::onPhoneChanged);
    }

    @Override
    public void onDestroy() {
        // Stops a running countdown so that its ticks no longer change the button after the
        // fragment is gone.
        if (resendTimer != null) {
            resendTimer.cancel();
        }
        super.onDestroy();
    }

    private void onPhoneCodeClicked(View view) {
        presenter.openCountryList();
    }

    private void onPhoneChanged(String number) {
        presenter.onPhoneNumberChanged(number);
    }

    @Override
    public void showInvalidPhone() {
        phoneNumberInput.setError(getString(R.string.zn__error_otp_bad_phone));
    }

    @Override
    public void startResendCountdown(long time) {
        long now = System.currentTimeMillis();
        // A time already in the past starts no countdown and leaves the button as it is.
        if (now > time) {
            return;
        }

        long diff = time - now;
        String timeS = CalendarUtils.formatDuration(diff);

        // The label is read before the suffix is added, and every tick rebuilds the text from it.
        // With 90000 ms left, the text becomes the label followed by the formatted duration in
        // parentheses.
        String resendLabel = nextButton.getText().toString();
        nextButton.setEnabled(false);
        nextButton.setText(resendLabel + " (" + timeS + ")");

        // Ticks every second until the time is reached; onFinish enables the button again and
        // restores the plain label.
        resendTimer = new CountDownTimer(diff, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                String timeS = CalendarUtils.formatDuration(millisUntilFinished);
                nextButton.setText(resendLabel + " (" + timeS + ")");
            }

            @Override
            public void onFinish() {
                nextButton.setEnabled(true);
                nextButton.setText(resendLabel);
            }
        }.start();
    }
}
