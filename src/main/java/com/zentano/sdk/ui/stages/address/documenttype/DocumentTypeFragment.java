/*
 * Lets the user choose the type of the address document from a spinner and, for the ADDRESS_OTHER
 * type, enter a detailed type name. The fragment wires its widgets to DocumentTypePresenter.
 * Selections and typing go to selectType and setTypeName, blurs trigger a revalidation, and Next
 * goes through the presenter's validation before anything is submitted. The presenter pushes back
 * the type list, the current choice, the name and whether the name field shows.
 */
package com.zentano.sdk.ui.stages.address.documenttype;

import android.os.Bundle;
import android.view.View;

import com.zentano.sdk.R;
import com.zentano.sdk.RequestSource;
import com.zentano.sdk.core.ui.BasePresenter;
import com.zentano.sdk.profile.DocumentInfo;
import com.zentano.sdk.profile.SessionState;
import com.zentano.sdk.model.enums.FieldDetail;
import com.zentano.sdk.ui.custom.SmartEditText;
import com.zentano.sdk.ui.custom.SmartSpinner;
import com.zentano.sdk.ui.custom.SmartTextView;
import com.zentano.sdk.ui.stages.Step;
import com.zentano.sdk.ui.stages.StepFragment;
import com.zentano.sdk.validation.ValidatorFactory;

import java.util.List;

public class DocumentTypeFragment extends StepFragment implements DocumentTypePresenter.DocumentTypeView {

    private DocumentTypePresenter presenter;
    private SmartSpinner<DocumentInfo> typeSpinner;
    private SmartEditText nameInput;
    private SmartTextView typeTips;

    /**
     * Packs the request source, step and session data into the fragment arguments under fixed
     * keys.
     */
    public static DocumentTypeFragment newInstance(RequestSource requestSource, Step step, SessionState data) {
        Bundle args = new Bundle();
        args.putSerializable("KEY_REQUEST_SOURCE", requestSource);
        args.putSerializable("KEY_STEP", step);
        args.putSerializable("KEY_DATA", data);

        DocumentTypeFragment fragment = new DocumentTypeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Forwards each spinner selection to the presenter, which also resets the detailed name and
     * the name field's visibility.
     */
    private void onTypeSelected(DocumentInfo it) {
        presenter.selectType(it);
    }

    /**
     * Spinner rows and the selected value are shown using the DocumentInfo value text.
     */
    private static String typeLabel(DocumentInfo it) {
        return it.value;
    }

    private void onNameChanged(String name) {
        presenter.setTypeName(name);
    }

    @Override
    protected void goNext() {
        // Validation and submission happen in the presenter, and data is submitted only if the
        // form is valid.
        presenter.onNextClicked();
    }

    @Override
    public void showTypes(List<DocumentInfo> types) {
        typeSpinner.setItems(types);
    }

    @Override
    protected void setupViews() {
        typeSpinner = (SmartSpinner) findViewById(R.id.idntDocumentTypeInput);
        nameInput = (SmartEditText) findViewById(R.id.idntDocumentNameInput);
        typeTips = (SmartTextView) findViewById(R.id.idntDocumentTypeTips);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.zn__fragment_address_document_type;
    }

    @Override
    public void onResume() {
        super.onResume();
        setScreenName("ADDRESS_DOCUMENT_TYPE");

        // Listeners are attached in onResume, after restoreState has configured both widgets.
        nameInput.setOnTextChangedListener(it -> onNameChanged(it));
        typeSpinner.setOnItemSelectedListener(it -> onTypeSelected(it));
    }

    @Override
    protected int getTitleResId() {
        return R.string.zn__screen_title_type_address_document;
    }

    @Override
    protected BasePresenter createPresenter() {
        return presenter = new DocumentTypePresenter(data);
    }

    @Override
    protected void onFieldBlurred(FieldDetail field) {
        presenter.revalidate();
    }

    @Override
    public void setName(String name) {
        nameInput.setMaskedValue(name, false);
    }

    @Override
    public void setNameVisible(boolean value) {
        // GONE removes the name field from the layout when the chosen type is not ADDRESS_OTHER.
        nameInput.setVisibility(value ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void restoreState(Bundle savedInstanceState) {
        // Sets the display and validation rules for both fields, then registers them under their
        // FieldDetail types and tracks the input time for each.
        typeSpinner.setTitle(it -> typeLabel(it));
        typeSpinner.setRules(ValidatorFactory.requiredSelection());
        nameInput.setRules(ValidatorFactory.personalName());

        typeTips.setText(R.string.zn__document_type_tips_address);

        registerField(FieldDetail.of(FieldDetail.FieldType.ADDRESS_DOCUMENT_TYPE), typeSpinner);
        registerField(FieldDetail.of(FieldDetail.FieldType.ADDRESS_DOCUMENT_TYPE_DETAILED), nameInput);
        trackInputTime(typeSpinner, "ADDRESS_DOCUMENT_TYPE_TIME");
        trackInputTime(nameInput, "ADDRESS_DOCUMENT_TYPE_DETAILED_TIME");
    }

    @Override
    public void setSelectedType(DocumentInfo info) {
        typeSpinner.showValue(info, false);
    }
}
