/*
 * Shows and edits the serial number, issue country and expiry date of one identity document as a
 * step of a staged flow, and leaves all decisions to IdentityDocumentInfoPresenter. The arguments
 * set by newInstance choose the primary or the second document and whether an expiry date is
 * mandatory, and restoreState and createPresenter read them back. Widget events are forwarded to
 * presenter handlers, and the presenter redraws the screen by calling the show and set methods
 * here. The issue country is picked in CountryListActivity: showCountryList starts it,
 * onActivityResult passes the returned Country on, and goNext ends the step through
 * presenter.submit.
 */
package com.zentano.sdk.ui.stages.identitydocument;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;

import com.zentano.sdk.R;
import com.zentano.sdk.RequestSource;
import com.zentano.sdk.core.ui.BasePresenter;
import com.zentano.sdk.profile.Country;
import com.zentano.sdk.profile.SessionState;
import com.zentano.sdk.model.enums.FieldDetail;
import com.zentano.sdk.model.enums.FieldDetail.FieldType;
import com.zentano.sdk.ui.base.country.CountryListActivity;
import com.zentano.sdk.ui.custom.InputListener;
import com.zentano.sdk.ui.custom.SmartDatePicker;
import com.zentano.sdk.ui.custom.SmartEditText;
import com.zentano.sdk.ui.custom.SmartSpinner;
import com.zentano.sdk.ui.custom.SmartSwitch;
import com.zentano.sdk.ui.stages.Step;
import com.zentano.sdk.ui.stages.StepFragment;
import com.zentano.sdk.util.CalendarUtils;
import com.zentano.sdk.validation.ValidatorFactory;

import java.util.Calendar;

public class IdentityDocumentInfoFragment extends StepFragment
        implements IdentityDocumentInfoPresenter.IdentityDocumentInfoView {

    /**
     * Ties the country picker started in showCountryList to its reply in onActivityResult; no
     * other request on this fragment may reuse this code.
     */
    private static final int REQUEST_COUNTRY_CODE = 1001;

    private IdentityDocumentInfoPresenter presenter;
    private SmartEditText serialNumberInput;
    private SmartSpinner<Country> issueCountryInput;
    private SmartSwitch hasExpireDateSwitch;
    private SmartDatePicker expireDateInput;

    /**
     * Listener that trackInputTime hands over for the issue country. It is only set once
     * setupFromState has run. It is cleared when the picker opens and told of a change when a
     * country comes back.
     */
    private InputListener issueCountryTimeListener;


    /**
     * Packs the step inputs into the fragment arguments under fixed keys. KEY_SECONDARY and
     * KEY_EXPIRE_DATE_MANDATORY are read back with getBoolean in restoreState and createPresenter,
     * so the key strings must match those reads.
     */
    public static IdentityDocumentInfoFragment newInstance(RequestSource requestSource,
                                                           Step step,
                                                           SessionState result,
                                                           boolean expireDateMandatory,
                                                           boolean secondary) {
        Bundle args = new Bundle();
        args.putSerializable("KEY_REQUEST_SOURCE", requestSource);
        args.putSerializable("KEY_STEP", step);
        args.putSerializable("KEY_DATA", result);
        args.putSerializable("KEY_EXPIRE_DATE_MANDATORY", expireDateMandatory);
        args.putSerializable("KEY_SECONDARY", secondary);
        IdentityDocumentInfoFragment fragment = new IdentityDocumentInfoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getTitleResId() {
        return R.string.zn__screen_title_document_info;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.zn__fragment_identity_document_info;
    }

    /**
     * Binds the four input widgets from the layout; restoreState and onResume call methods on
     * these fields, so they depend on this binding having run first.
     */
    @Override
    protected void setupViews() {
        serialNumberInput = (SmartEditText) findViewById(R.id.idntSerialNumberInput);
        issueCountryInput = (SmartSpinner) findViewById(R.id.idntCountryInput);
        hasExpireDateSwitch = (SmartSwitch) findViewById(R.id.idntHasExpirationDateSwitcher);
        expireDateInput = (SmartDatePicker) findViewById(R.id.idntDateOfExpireInput);
    }

    /**
     * Picks the primary or SECOND_ field types from KEY_SECONDARY, so one screen serves both
     * documents. It then registers each widget under its field, starts input timing and attaches
     * validation rules. The presenter makes the same primary or second choice from the same
     * argument.
     */
    @Override
    protected void restoreState(Bundle savedInstanceState) {
        final boolean secondary = getArgs().getBoolean("KEY_SECONDARY");
        final FieldType serialNumber = secondary ? FieldType.SECOND_IDENTITY_DOCUMENT_SERIAL_NUMBER
                : FieldType.IDENTITY_DOCUMENT_SERIAL_NUMBER;
        final FieldType issueCountry = secondary ? FieldType.SECOND_IDENTITY_DOCUMENT_ISSUE_COUNTRY
                : FieldType.IDENTITY_DOCUMENT_ISSUE_COUNTRY;
        final FieldType expireDate = secondary ? FieldType.SECOND_IDENTITY_DOCUMENT_EXPIRE_DATE
                : FieldType.IDENTITY_DOCUMENT_EXPIRE_DATE;
        registerField(FieldDetail.of(serialNumber), serialNumberInput);
        registerField(FieldDetail.of(issueCountry), issueCountryInput);
        registerField(FieldDetail.of(expireDate), expireDateInput);
        trackInputTime(serialNumberInput, "SERIAL_NUMBER_TIME");
        trackInputTime(expireDateInput, "EXPIRE_DATE_TIME");
        // Unlike the two fields above, the issue country passes a callback instead of its widget.
        // The listener it receives is stored so that showCountryList and onActivityResult can
        // report the clear and the change themselves.
        trackInputTime(listener -> {
            this.issueCountryTimeListener = listener;
        }, "ISSUE_COUNTRY_TIME");

        serialNumberInput.setRules(ValidatorFactory.nameWithSymbols());
        issueCountryInput.setRules(ValidatorFactory.requiredFlag());
        expireDateInput.setRules(ValidatorFactory.expiryDateRange());
    }

    /**
     * Builds the presenter from the step data and both argument flags and keeps it in presenter,
     * which every handler below calls.
     */
    @Override
    protected BasePresenter createPresenter() {
        final boolean secondary = getArgs().getBoolean("KEY_SECONDARY");
        final boolean expireDateMandatory = getArgs().getBoolean("KEY_EXPIRE_DATE_MANDATORY");
        return presenter = new IdentityDocumentInfoPresenter(data, expireDateMandatory, secondary);
    }

    /**
     * Listeners are attached on each resume, and each one routes a widget event to the matching
     * presenter call.
     */
    @Override
    public void onResume() {
        super.onResume();
        setScreenName("ID_DOCUMENT_INFO");
        serialNumberInput.setOnTextChangedListener(this::onSerialNumberInput);
        issueCountryInput.setOnClickListener(this::onIssueCountryClicked);
        issueCountryInput.setOnClickListener(this::onIssueCountryRequested);
        expireDateInput.setOnDateSelectedListener(this::onExpireDateSelected);
        hasExpireDateSwitch.setOnCheckedChangeListener(this::onHasExpireDateToggled);
    }

    /**
     * Acts only on a RESULT_OK reply to REQUEST_COUNTRY_CODE. A cancelled picker changes nothing,
     * so the timing listener stays in the cleared state that showCountryList set.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_COUNTRY_CODE: {
                    // The picker returns the chosen Country as a Serializable extra. The presenter
                    // records it before the timing listener is told of the change.
                    final Country country = (Country) data.getSerializableExtra("EXTRAS_KEY_COUNTRY");
                    presenter.onIssueCountryChanged(country);
                    issueCountryTimeListener.onInputChanged();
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
     * Any field losing focus makes the presenter validate the whole document, not just the blurred
     * field.
     */
    @Override
    protected void onFieldBlurred(FieldDetail field) {
        presenter.revalidate();
    }

    private void onSerialNumberInput(String text) {
        presenter.onSerialNumberChanged(text);
    }

    private void onIssueCountryClicked() {
        presenter.requestCountryList();
    }

    private void onIssueCountryRequested() {
        presenter.requestCountryList();
    }

    private void onExpireDateSelected(Calendar date) {
        presenter.onExpireDateChanged(date);
    }

    private void onHasExpireDateToggled(CompoundButton compoundButton, boolean checked) {
        presenter.onHasExpireDateChanged(checked);
    }

    /**
     * The presenter supplies both the value and whether the field may be edited, so a field can be
     * shown read-only with its value still filled in.
     */
    @Override
    public void showSerialNumber(String serialNumber, boolean modifiable) {
        serialNumberInput.setMaskedValue(serialNumber, false);
        serialNumberInput.setEditable(modifiable);
    }

    /**
     * A null country leaves the spinner with no text; otherwise the country's name is shown.
     */
    @Override
    public void showIssueCountry(Country country, boolean modifiable) {
        issueCountryInput.setMaskedValue(country == null ? null : country.name, false);
        issueCountryInput.setEditable(modifiable);
    }

    /**
     * The date is formatted by CalendarUtils.formatDate. onHasExpireDateChanged calls this with
     * null and true to empty the field and make it editable.
     */
    @Override
    public void showExpireDate(Calendar date, boolean modifiable) {
        expireDateInput.setMaskedValue(CalendarUtils.formatDate(getContext(), date), false);
        expireDateInput.setEditable(modifiable);
    }

    /**
     * GONE takes the switch out of the layout entirely instead of leaving empty space. The
     * presenter decides visibility, and setCheckedSilently applies the checked state it passes.
     */
    @Override
    public void showHasExpireDate(boolean visible, boolean checked) {
        hasExpireDateSwitch.setVisibility(visible ? View.VISIBLE : View.GONE);
        hasExpireDateSwitch.setCheckedSilently(checked, false);
    }

    /**
     * The presenter shows this field when hasExpireDate is set or when the expiry date is
     * mandatory.
     */
    @Override
    public void setExpireDateVisible(boolean visible) {
        expireDateInput.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Opens the country picker, then clears the issue country timing because the value is being
     * chosen again. The result arrives in onActivityResult.
     */
    @Override
    public void showCountryList() {
        startActivityForResult(CountryListActivity.newIntent(getContext(), false),
                REQUEST_COUNTRY_CODE);
        issueCountryTimeListener.onInputCleared();
    }
}
