/*
 * Residence step screen with country, region and sub-region pickers and a tax-number text field.
 * Taps are forwarded to ResidencyPresenter, which calls back through the ResidencyView methods
 * here: one to open a picker activity for a result, others to push values, editability and
 * visibility into the views. Picker results return through onActivityResult and go back to the
 * presenter. Each picker has an input-time listener that is cleared when the picker opens and
 * marked changed when a selection comes back.
 */
package com.zentano.sdk.ui.stages.residency;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zentano.sdk.R;
import com.zentano.sdk.RequestSource;
import com.zentano.sdk.core.ui.BasePresenter;
import com.zentano.sdk.profile.Country;
import com.zentano.sdk.profile.SearchableItem;
import com.zentano.sdk.profile.SessionState;
import com.zentano.sdk.model.enums.FieldDetail;
import com.zentano.sdk.model.enums.FieldDetail.FieldType;
import com.zentano.sdk.ui.base.country.CountryListActivity;
import com.zentano.sdk.ui.base.regions.RegionListActivity;
import com.zentano.sdk.ui.base.regions.SubRegionListActivity;
import com.zentano.sdk.ui.custom.InputListener;
import com.zentano.sdk.ui.custom.SmartEditText;
import com.zentano.sdk.ui.custom.SmartSpinner;
import com.zentano.sdk.ui.stages.Step;
import com.zentano.sdk.ui.stages.StepFragment;
import com.zentano.sdk.validation.ValidatorFactory;

import java.util.ArrayList;
import java.util.List;

public class ResidencyFragment  extends StepFragment implements ResidencyPresenter.ResidencyView {

    private SmartSpinner<Country> countrySpinner;
    private SmartEditText tinInput;
    private SmartSpinner<SearchableItem> regionSpinner;
    private SmartSpinner<SearchableItem> subRegionSpinner;
    /**
     * Filled through the setters passed to trackInputTime in restoreState; used by showCountryList
     * and onActivityResult.
     */
    private InputListener countryTimeListener;
    private InputListener regionTimeListener;
    private InputListener subRegionTimeListener;
    /**
     * Kept as the concrete type so the fragment can call residency-specific methods that the
     * BasePresenter returned by createPresenter does not expose.
     */
    private ResidencyPresenter presenter;

    /**
     * Packs the source, step and session data into the fragment arguments under these keys, as
     * Serializable values.
     */
    public static ResidencyFragment newInstance(RequestSource source, Step step, SessionState data) {
        Bundle args = new Bundle();
        args.putSerializable("KEY_REQUEST_SOURCE", source);
        args.putSerializable("KEY_STEP", step);
        args.putSerializable("KEY_DATA", data);
        ResidencyFragment fragment = new ResidencyFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void restoreState(Bundle state) {

        // The title functions decide the text each spinner shows for its current value.
        countrySpinner.setTitle(ResidencyFragment::getCountryName);
        regionSpinner.setTitle(ResidencyFragment::getRegionName);
        subRegionSpinner.setTitle(ResidencyFragment::getSubRegionName);

        countrySpinner.setRules(ValidatorFactory.requiredFlag());
        regionSpinner.setRules(ValidatorFactory.requiredNote());
        subRegionSpinner.setRules(ValidatorFactory.requiredSlot());
        tinInput.setRules(ValidatorFactory.ssnValidator());

        // Each view is registered under its own residence field type, so field errors and blur
        // events can be matched to that view.
        FieldDetail countryType = FieldDetail.of(FieldType.RESIDENCE_COUNTRY);
        FieldDetail regionType = FieldDetail.of(FieldType.RESIDENCE_REGION);
        FieldDetail subRegionType = FieldDetail.of(FieldType.RESIDENCE_SUB_REGION);
        FieldDetail tinType = FieldDetail.of(FieldType.RESIDENCE_SSN);

        registerField(countryType, countrySpinner);
        registerField(regionType, regionSpinner);
        registerField(subRegionType, subRegionSpinner);
        registerField(tinType, tinInput);

        // The three time listener fields are assigned only through these setters. The show*List methods
        // and onActivityResult dereference them without a null check.
        trackInputTime(this::setCountryTimeListener, "COUNTRY_TIME");
        trackInputTime(this::setRegionTimeListener, "REGION_TIME");
        trackInputTime(this::setSubRegionTimeListener, "SUB_REGION_TIME");
        trackInputTime(tinInput, "SSN_TIME");
    }

    @Override
    protected void setupViews() {
        // Raw casts to SmartSpinner assign the generic fields without type checks; the element
        // types must match the layout's spinners.
        countrySpinner = (SmartSpinner) findViewById(R.id.idntCountryInput);
        regionSpinner = (SmartSpinner) findViewById(R.id.idntRegionInput);
        subRegionSpinner = (SmartSpinner) findViewById(R.id.idntSubRegionInput);
        tinInput = (SmartEditText) findViewById(R.id.idntTINInput);
    }

    private void onCountryClicked() {
        presenter.openCountryList();
    }

    private void onRegionClicked() {
        presenter.openRegionList();
    }

    private void onSubRegionClicked() {
        presenter.openSubRegionList();
    }

    private void setCountryTimeListener(InputListener countryTimeListener) {
        this.countryTimeListener = countryTimeListener;
    }

    private void setRegionTimeListener(InputListener regionTimeListener) {
        this.regionTimeListener = regionTimeListener;
    }

    private void setSubRegionTimeListener(InputListener subRegionTimeListener) {
        this.subRegionTimeListener = subRegionTimeListener;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.zn__fragment_residency;
    }

    /**
     * Only RESULT_OK is handled, so a cancelled picker leaves the current selection as it was.
     * Each request code must match the one passed to startActivityForResult in the matching
     * show*List method. The presenter is updated before the time listener is told the input changed.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // Request codes 1000, 1100 and 1200 tie each result to the picker opened by
                // showCountryList, showRegionList and showSubRegionList respectively.
                case 1000:
                    Country selectedCountry = (Country) data.getSerializableExtra("EXTRAS_KEY_COUNTRY");
                    presenter.selectCountry(selectedCountry);
                    countryTimeListener.onInputChanged();
                    break;
                case 1100:
                    SearchableItem regionCode = (SearchableItem) data.getSerializableExtra("EXTRAS_CODE_REGION");
                    presenter.selectRegion(regionCode);
                    regionTimeListener.onInputChanged();
                    break;
                case 1200:
                    // Both the region and sub-region pickers return their choice under the same
                    // extra key.
                    SearchableItem selectedRegionCode = (SearchableItem) data.getSerializableExtra("EXTRAS_CODE_REGION");
                    presenter.selectSubRegion(selectedRegionCode);
                    subRegionTimeListener.onInputChanged();
                    break;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Click and text listeners are set on each resume.
        setScreenName("COUNTRY_OF_RESIDENCE");

        countrySpinner.setOnClickListener(this::onCountryClicked);
        regionSpinner.setOnClickListener(this::onRegionClicked);
        subRegionSpinner.setOnClickListener(this::onSubRegionClicked);

        tinInput.setOnTextChangedListener(this::onTinChanged);
    }

    @Override
    protected int getTitleResId() {
        return R.string.zn__screen_title_residence;
    }

    @Override
    protected BasePresenter createPresenter() {
        // The data field passed here is the session state the presenter copies and edits.
        presenter = new ResidencyPresenter(data);
        return presenter;
    }

    @Override
    public void setCountry(Country country, boolean editable) {
        countrySpinner.setValue(country);
        countrySpinner.setEditable(editable);
    }

    @Override
    public void setRegion(SearchableItem region, boolean editable) {
        regionSpinner.setValue(region);
        regionSpinner.setEditable(editable);
    }

    @Override
    public void setSubRegion(SearchableItem subRegion, boolean editable) {
        subRegionSpinner.setValue(subRegion);
        subRegionSpinner.setEditable(editable);
    }

    @Override
    public void setTin(String tin, boolean editable) {
        tinInput.setMaskedValue(tin, false);
        tinInput.setEditable(editable);
    }

    @Override
    protected void onFieldBlurred(FieldDetail fieldType) {
        // Any field losing focus revalidates the whole residence section, whichever field it was.
        presenter.revalidate();
    }

    @Override
    protected void goNext() {
        // Submission goes through the presenter, which forwards data only when validation passes.
        presenter.submit();
    }

    @Override
    public void setSubRegionVisible(boolean visible) {
        // GONE rather than INVISIBLE, so a hidden field takes no space in the layout.
        subRegionSpinner.setVisibility(visible ?  View.VISIBLE : View.GONE);
    }

    @Override
    public void setRegionVisible(boolean visible) {
        regionSpinner.setVisibility(visible ?  View.VISIBLE : View.GONE);
    }

    @Override
    public void setTinVisible(boolean visible) {
        tinInput.setVisibility(visible ?  View.VISIBLE : View.GONE);
    }

    @Override
    public void showCountryList() {
        Intent intent = CountryListActivity.newIntent(getContext(), true);
        startActivityForResult(intent, 1000);
        // The time listener is cleared once the picker has been started. It is marked changed again
        // only if a result comes back with RESULT_OK.
        countryTimeListener.onInputCleared();
    }

    @Override
    public void showRegionList(Country country) {
        Intent intent = RegionListActivity.createIntent(getContext(), country);
        startActivityForResult(intent, 1100);
        // Same pattern as the country picker: the region time listener is cleared once the picker
        // starts.
        regionTimeListener.onInputCleared();
    }

    @Override
    public void showSubRegionList(List<SearchableItem> regions) {
        // The sub-regions are copied into a new ArrayList, so the picker gets its own list rather
        // than the region's children list.
        Intent intent = SubRegionListActivity.createIntent(getContext(), new ArrayList<>(regions));
        startActivityForResult(intent, 1200);
        subRegionTimeListener.onInputCleared();
    }

    /**
     * Title functions for the spinners: countries show their name, and regions and sub-regions
     * show their label.
     */
    private static String getCountryName(Country country) {
        return country.name;
    }

    private static String getRegionName(SearchableItem region) {
        return region.label;
    }

    private static String getSubRegionName(SearchableItem subRegion) {
        return subRegion.label;
    }

    /**
     * Each text change is only stored in the presenter; it is validated on blur or submit.
     */
    private void onTinChanged(String value) {
        presenter.setTin(value);
    }
}
