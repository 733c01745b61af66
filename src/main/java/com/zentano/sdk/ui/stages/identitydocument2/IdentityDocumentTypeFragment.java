/*
 * Runs the step where the user picks the issuing country and the type of an identity document.
 * When the secondary argument is true it edits the second document instead of the main one. The
 * fragment only wires views to IdentityDocumentTypePresenter: spinner clicks and selections go to
 * the presenter, which calls back through the IdentityDocumentTypeView methods to fill the
 * spinners, show or hide the country field and hand the edited SessionState to the step listener.
 * Choosing a country leaves the screen: openCountryList launches CountryListActivity, and
 * onActivityResult passes the returned country back to the presenter.
 */
package com.zentano.sdk.ui.stages.identitydocument2;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zentano.sdk.R;
import com.zentano.sdk.RequestSource;
import com.zentano.sdk.core.ui.BasePresenter;
import com.zentano.sdk.model.enums.FieldDetail;
import com.zentano.sdk.profile.Country;
import com.zentano.sdk.profile.DocumentTypeInfo;
import com.zentano.sdk.profile.SessionState;
import com.zentano.sdk.ui.base.country.CountryListActivity;
import com.zentano.sdk.ui.custom.InputListener;
import com.zentano.sdk.ui.custom.SmartSpinner;
import com.zentano.sdk.ui.stages.Step;
import com.zentano.sdk.ui.stages.StepFragment;
import com.zentano.sdk.validation.ValidatorFactory;
import com.zentano.sdk.validation.Validators;

import java.util.List;

public class IdentityDocumentTypeFragment extends StepFragment implements IdentityDocumentTypePresenter.IdentityDocumentTypeView {

    private SmartSpinner<Country> issueCountrySpinner;
    private SmartSpinner<DocumentTypeInfo> documentTypeSpinner;
    private IdentityDocumentTypePresenter presenter;
    private InputListener countryTimeListener;

    /**
     * Packs the arguments that are read back later through getArgs. KEY_SECONDARY must be the same
     * key that createPresenter and restoreState read, since it decides which document both of them
     * work on.
     */
    public static IdentityDocumentTypeFragment newInstance(RequestSource source, Step step, SessionState request, boolean secondary) {
        Bundle args = new Bundle();
        args.putSerializable("KEY_REQUEST_SOURCE", source);
        args.putSerializable("KEY_STEP", step);
        args.putSerializable("KEY_DATA", request);
        args.putSerializable("KEY_SECONDARY", secondary);

        IdentityDocumentTypeFragment fragment = new IdentityDocumentTypeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void setupViews() {
        // Raw casts to SmartSpinner, so the item type of each field is only assumed from the
        // layout ids.
        issueCountrySpinner = (SmartSpinner) findViewById(R.id.idntCountryInput);
        documentTypeSpinner = (SmartSpinner) findViewById(R.id.idntDocumentTypeInput);
    }

    @Override
    protected void goNext() {
        presenter.submit();
    }

    @Override
    protected BasePresenter createPresenter() {
        // The same secondary flag also picks the field types in restoreState, so the presenter's
        // document and the registered fields always refer to the same document.
        boolean secondary = getArgs().getBoolean("KEY_SECONDARY");
        presenter = new IdentityDocumentTypePresenter(data, secondary);
        return presenter;
    }

    @Override
    protected int getTitleResId() {
        return R.string.zn__screen_title_type_identity_document;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.zn__fragment_identity_document_type;
    }

    @Override
    protected void restoreState(Bundle savedState) {
        boolean secondary = getArgs().getBoolean("KEY_SECONDARY");
        // With secondary true, both fields map to their SECOND_ variants, so errors and statuses
        // for the second document land on these same two spinners.
        FieldDetail.FieldType countryField = secondary ? FieldDetail.FieldType.SECOND_IDENTITY_DOCUMENT_ISSUE_COUNTRY : FieldDetail.FieldType.IDENTITY_DOCUMENT_ISSUE_COUNTRY;
        FieldDetail.FieldType typeField = secondary ? FieldDetail.FieldType.SECOND_IDENTITY_DOCUMENT_TYPE : FieldDetail.FieldType.IDENTITY_DOCUMENT_TYPE;

        issueCountrySpinner.setTitle(IdentityDocumentTypeFragment::countryName);
        documentTypeSpinner.setTitle(IdentityDocumentTypeFragment::documentTypeName);

        issueCountrySpinner.setRules(Validators.country());
        documentTypeSpinner.setRules(Validators.documentType());

        // These field types are the ones the presenter marks in its constructor and reports
        // through showFieldErrors, chosen by the same secondary flag.
        registerField(FieldDetail.of(typeField), documentTypeSpinner);
        registerField(FieldDetail.of(countryField), issueCountrySpinner);

        // The countryTimeListener is only ever set through this tracking callback. openCountryList and
        // onActivityResult use it, so they rely on restoreState having run first.
        trackInputTime(this::setCountryTimeListener, "RECOGNITION_COUNTRY_TIME");
        // The type spinner is tracked directly, while country timing goes through a stored
        // listener so that openCountryList and onActivityResult can mark the clear and the change
        // by hand.
        trackInputTime(documentTypeSpinner, "IDENTITY_DOCUMENT_TYPE_TIME");
    }

    private void setCountryTimeListener(InputListener countryTimeListener) {
        this.countryTimeListener = countryTimeListener;
    }

    @Override
    protected void onFieldBlurred(FieldDetail field) {

    }

    @Override
    public void openCountryList() {
        // This request code must equal the one checked in onActivityResult, or the chosen country
        // is ignored. The timing listener counts the input as cleared as soon as the list opens.
        startActivityForResult(CountryListActivity.newIntent(getContext(), false), 10900);
        countryTimeListener.onInputCleared();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed pick leaves the current country and the presenter state untouched.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        if (requestCode == 10900) {
            // The extra key must match what CountryListActivity puts in its result. The presenter
            // stores the country and pushes it back to the spinner through setIssueCountry.
            Country country = (Country) data.getSerializableExtra("EXTRAS_KEY_COUNTRY");
            presenter.onCountrySelected(country);
            countryTimeListener.onInputChanged();
        }
    }

    @Override
    public void showDocumentType(DocumentTypeInfo type) {
        // Only redraws the spinner; the presenter already holds this type in its document.
        documentTypeSpinner.showValue(type, false);
    }

    @Override
    public void setIssueCountry(Country country) {
        issueCountrySpinner.setValue(country);
    }

    @Override
    public void submitData(SessionState request) {
        // Hands on the presenter's copied and updated SessionState, which is called only after
        // validation has passed.
        listener.submitStep(step, request);
    }

    @Override
    public void onResume() {
        super.onResume();
        setScreenName("ID_DOCUMENT_TYPE");

        // The listeners are attached again on every resume, and each one only forwards to the
        // presenter.
        issueCountrySpinner.setOnClickListener(this::onCountryClicked);
        documentTypeSpinner.setOnItemSelectedListener(this::onDocumentTypeSelected);
    }

    private void onCountryClicked() {
        presenter.requestCountryList();
    }

    private void onDocumentTypeSelected(DocumentTypeInfo type) {
        presenter.onDocumentTypeChosen(type);
    }

    @Override
    public void showDocumentTypes(List<DocumentTypeInfo> types) {
        documentTypeSpinner.setItems(types);
    }

    @Override
    public void setCountryVisible(boolean visible) {
        // Uses GONE rather than INVISIBLE, so the hidden country field takes no room in the
        // layout.
        issueCountrySpinner.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Text the spinner shows for a country, and likewise documentTypeName for a type.
     */
    private static String countryName(Country c) {
        return c.name;
    }

    private static String documentTypeName(DocumentTypeInfo t) {
        return t.value;
    }
}
