/*
 * Drives the address step screen: it shows country, region, county, zip code, city, street and
 * apartment inputs and passes every user action to AddressDocumentPresenter, which holds the form
 * and renders it back through the view setters below. The picker fields open list activities with
 * startActivityForResult, and onActivityResult hands the chosen item back to the presenter. The
 * zip icon runs a search whose chosen address fills most of the form at once. restoreState sets up
 * labels, validation rules, field registration and input timing, and onResume attaches the input
 * listeners. A valid form comes back through submitData and goes to the step listener.
 */
package com.zentano.sdk.ui.stages.address.document;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zentano.sdk.R;
import com.zentano.sdk.RequestSource;
import com.zentano.sdk.core.ui.BasePresenter;
import com.zentano.sdk.metaTracker.TrackerEvent;
import com.zentano.sdk.model.enums.FieldDetail;
import com.zentano.sdk.profile.Address2;
import com.zentano.sdk.profile.Country;
import com.zentano.sdk.profile.SearchableItem;
import com.zentano.sdk.profile.SearchableName;
import com.zentano.sdk.profile.SessionState;
import com.zentano.sdk.ui.base.country.CountryListActivity;
import com.zentano.sdk.ui.base.regions.RegionListActivity;
import com.zentano.sdk.ui.base.regions.SubRegionListActivity;
import com.zentano.sdk.ui.custom.InputListener;
import com.zentano.sdk.ui.custom.SmartEditText;
import com.zentano.sdk.ui.custom.SmartSpinner;
import com.zentano.sdk.ui.stages.Step;
import com.zentano.sdk.ui.stages.StepFragment;
import com.zentano.sdk.ui.stages.address.addressDocument.zipCode.ZipSearchActivity;
import com.zentano.sdk.validation.ValidatorFactory;
import com.zentano.sdk.validation.Validators;

import java.util.List;

/**
 * View half of the address step: it holds no form data and only forwards events and draws what the
 * presenter sends.
 */
public class AddressDocumentInfoFragment extends StepFragment implements AddressDocumentPresenter.AddressDocumentView {

    private SmartEditText apartmentInput;
    private SmartSpinner<Country> countryInput;
    private SmartEditText cityInput;
    private SmartSpinner<SearchableItem> regionInput;
    private SmartSpinner<SearchableItem> subRegionInput;
    private SmartEditText streetInput;
    private SmartEditText zipCodeInput;

    private AddressDocumentPresenter presenter;

    /**
     * Timing listeners for the three picker fields; they are only assigned through the private
     * setters below, which restoreState passes to trackInputTime, and the open*List methods and
     * onActivityResult call them.
     */
    private InputListener countryTimeListener, regionTimeListener, subRegionTimeListener;

    /**
     * The region hint reads "state" for the United States and "province" otherwise, while the
     * county hint never changes; restoreState passes false, so "province" is shown until
     * setCountry receives a US country.
     */
    private void updateLabels(boolean isUnitedStates) {
        regionInput.setHintRes(isUnitedStates ? R.string.zn__label_state : R.string.zn__label_province);
        subRegionInput.setHintRes(R.string.zn__label_county);
    }

    @Override
    protected void setupViews() {
        // Looks up every input from the layout; the other methods use these fields, so it has to
        // run before they are called.
        countryInput = (SmartSpinner) findViewById(R.id.idntCountryInput);
        zipCodeInput = (SmartEditText) findViewById(R.id.idntZipCodeInput);
        regionInput = (SmartSpinner) findViewById(R.id.idntRegionInput);
        subRegionInput = (SmartSpinner) findViewById(R.id.idntSubRegionInput);
        cityInput = (SmartEditText) findViewById(R.id.idntCityInput);
        streetInput = (SmartEditText) findViewById(R.id.idntStreetInput);
        apartmentInput = (SmartEditText) findViewById(R.id.idntApartmentInput);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.zn__fragment_address_document_info;
    }

    /**
     * The setters from here down are called by the presenter, which takes each editable flag from
     * the form's per-field rules.
     */
    @Override
    public void setZipCode(String zip, boolean editable) {
        zipCodeInput.setMaskedValue(zip, false);
        zipCodeInput.setEditable(editable);
    }

    @Override
    public void setCity(String city, boolean editable) {
        cityInput.setMaskedValue(city, false);
        cityInput.setEditable(editable);
    }

    @Override
    public void setStreet(String street, boolean editable) {
        streetInput.setMaskedValue(street, false);
        streetInput.setEditable(editable);
    }

    @Override
    public void setSubRegion(SearchableItem subRegion, boolean editable) {
        subRegionInput.setValue(subRegion);
        subRegionInput.setEditable(editable);
    }

    /**
     * When enabled, the search icon is shown and a tap calls presenter.searchZip; when disabled, a
     * grey icon is shown and the click listener is cleared, so taps do nothing.
     */
    @Override
    public void setZipSearchEnabled(boolean enable) {
        if (enable) {
            zipCodeInput.setIcon(R.drawable.zn__vector_search_by_zip);
            zipCodeInput.setOnIconClickedListener(this::onZipIconClicked);
        } else {
            zipCodeInput.setIcon(R.drawable.zn__vector_search_by_zip_disabled);
            zipCodeInput.setOnIconClickedListener(null);
        }
    }

    @Override
    public void openZipSearch(List<SearchableName> zipList) {
        trackEvent(TrackerEvent.SHOW_ADDRESS_SEARCH_SCREEN);
        // Request code 2014 is matched in onActivityResult, which reads back the chosen Address2;
        // the search screen gets the zip text as typed and the presenter's result list.
        startActivityForResult(ZipSearchActivity.createIntent(getContext(), getRequestSource(), zipCodeInput.getText().toString(), zipList, true), 2014);
    }

    @Override
    public void setRegionVisible(boolean visible) {
        regionInput.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Shown instead of either search icon when the selected country has no zip search, again with
     * no click listener.
     */
    @Override
    public void showEmptyZipIcon() {
        zipCodeInput.setIcon(R.drawable.zn__vector_empty_edittext);
        zipCodeInput.setOnIconClickedListener(null);
    }

    @Override
    public void setApartment(String apt, boolean editable) {
        apartmentInput.setMaskedValue(apt, false);
        apartmentInput.setEditable(editable);
    }

    @Override
    public void submitData(SessionState sessionState) {
        // listener and step come from StepFragment; the presenter calls this only after validation
        // passes.
        listener.submitStep(step, sessionState);
    }

    @Override
    public void openCountryList() {
        // Request code 2013; the country timer is cleared when the list opens, and onInputChanged
        // is called when a country comes back.
        final Intent intent = CountryListActivity.newIntent(getContext(), true);
        startActivityForResult(intent, 2013);
        countryTimeListener.onInputCleared();
    }

    @Override
    public void openRegionList(Country country) {
        // Request code 2100; country may be null here, because the presenter passes whatever
        // country the form holds.
        startActivityForResult(RegionListActivity.createIntent(getContext(), country), 2100);
        regionTimeListener.onInputCleared();
    }

    @Override
    public void openSubRegionList(List<SearchableItem> subRegion) {
        // Request code 2200; subRegion is the selected region's children, or null when no region
        // is chosen.
        startActivityForResult(SubRegionListActivity.createIntent(getContext(), subRegion), 2200);
        subRegionTimeListener.onInputCleared();
    }

    /**
     * Puts the request source, step and session state into serializable fragment arguments so they
     * survive when the fragment is recreated.
     */
    public static AddressDocumentInfoFragment newInstance(RequestSource requestSource, Step step, SessionState sessionState) {
        Bundle args = new Bundle();

        args.putSerializable("KEY_REQUEST_SOURCE", requestSource);
        args.putSerializable("KEY_STEP", step);
        args.putSerializable("KEY_DATA", sessionState);

        AddressDocumentInfoFragment fragment = new AddressDocumentInfoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled or failed result is ignored, so the form keeps its current values.
        if (resultCode == Activity.RESULT_OK) {
            // The cases match the request codes of the open methods: 2013 country, 2100 region,
            // 2200 county, 2014 zip search.
            switch (requestCode) {
                case 2013:
                    Country country = (Country) data.getSerializableExtra("EXTRAS_KEY_COUNTRY");
                    presenter.setCountry(country);
                    countryTimeListener.onInputChanged();
                    break;
                case 2100:
                    SearchableItem region = (SearchableItem) data.getSerializableExtra("EXTRAS_CODE_REGION");
                    presenter.setRegion(region);
                    regionTimeListener.onInputChanged();
                    break;
                case 2200:
                    // The county list returns its choice under the same extra key as the region
                    // list.
                    SearchableItem subRegion = (SearchableItem) data.getSerializableExtra("EXTRAS_CODE_REGION");
                    presenter.setSubRegion(subRegion);
                    subRegionTimeListener.onInputChanged();
                    break;
                case 2014:
                    // The zip search result has no time listener to notify.
                    Address2 address = (Address2) data.getSerializableExtra("EXTRAS_KEY_ADDRESS");
                    presenter.setAddress(address);
                    break;
            }
        }
    }

    /**
     * These setters are passed to trackInputTime() so it can supply the listener used for the picker
     * fields.
     */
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
    public void onResume() {
        super.onResume();

        setScreenName("ADDRESS_FORM");

        // Text inputs push each change to the presenter, and picker inputs ask the presenter to
        // open their list, which it routes back to the open*List methods.
        countryInput.setOnClickListener(this::onCountryClicked);
        zipCodeInput.setOnTextChangedListener(this::onZipCodeTyped);
        regionInput.setOnClickListener(this::onRegionClicked);
        subRegionInput.setOnClickListener(this::onSubRegionClicked);
        cityInput.setOnTextChangedListener(this::onCityTyped);
        streetInput.setOnTextChangedListener(this::onStreetTyped);
        apartmentInput.setOnTextChangedListener(this::onApartmentTyped);
    }

    @Override
    protected int getTitleResId() {
        return R.string.zn__screen_title_residence_address;
    }

    @Override
    protected BasePresenter createPresenter() {
        // The presenter is also kept in a field because the event handlers call it directly; data
        // is the session state held by StepFragment.
        presenter = new AddressDocumentPresenter(data);
        return presenter;
    }

    @Override
    public void setCountry(Country country, boolean editable) {
        countryInput.setValue(country);
        countryInput.setEditable(editable);
        // A null country counts as not the United States, so the region hint falls back to
        // "province".
        updateLabels(country != null && country.isUnitedStates());
    }

    @Override
    public void setRegion(SearchableItem region, boolean editable) {
        regionInput.setValue(region);
        regionInput.setEditable(editable);
    }

    @Override
    public void setSubRegionVisible(boolean visible) {
        subRegionInput.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * The typed handlers only update the form and its capture method; validation waits for a field
     * blur or for goNext.
     */
    private void onApartmentTyped(String apartment) {
        presenter.setApartment(apartment);
    }

    private void onStreetTyped(String street) {
        presenter.setStreet(street);
    }

    private void onCityTyped(String city) {
        presenter.setCity(city);
    }

    private void onZipCodeTyped(String zipCode) {
        presenter.setZipCode(zipCode);
    }

    private void onSubRegionClicked() {
        presenter.openSubRegions();
    }

    private void onRegionClicked() {
        presenter.openRegions();
    }

    private void onCountryClicked() {
        presenter.openCountries();
    }

    /**
     * The View argument goes unused and is there only to fit the icon click listener.
     */
    private void onZipIconClicked(View view) {
        presenter.searchZip();
    }

    @Override
    protected void restoreState(Bundle savedInstanceState) {
        // Sets the default labels before any country is known; setCountry updates them later.
        updateLabels(false);
        countryInput.setTitle(country -> country.name);
        regionInput.setTitle(region -> region.label);
        subRegionInput.setTitle(subRegion -> subRegion.label);

        // Each input gets its own validator set from ValidatorFactory or Validators.
        countryInput.setRules(ValidatorFactory.requiredFlag());
        zipCodeInput.setRules(ValidatorFactory.zipValidator());
        regionInput.setRules(ValidatorFactory.requiredNote());
        subRegionInput.setRules(ValidatorFactory.requiredSlot());
        cityInput.setRules(ValidatorFactory.cityName());
        streetInput.setRules(Validators.street());
        apartmentInput.setRules(ValidatorFactory.streetAddress());

        // Links each FieldDetail type to its input, the same type that onFieldBlurred later
        // receives.
        registerField(FieldDetail.of(FieldDetail.FieldType.ADDRESS_DOCUMENT_COUNTRY), countryInput);
        registerField(FieldDetail.of(FieldDetail.FieldType.ADDRESS_DOCUMENT_ZIP_CODE), zipCodeInput);
        registerField(FieldDetail.of(FieldDetail.FieldType.ADDRESS_DOCUMENT_REGION), regionInput);
        registerField(FieldDetail.of(FieldDetail.FieldType.ADDRESS_DOCUMENT_COUNTY), subRegionInput);
        registerField(FieldDetail.of(FieldDetail.FieldType.ADDRESS_DOCUMENT_CITY), cityInput);
        registerField(FieldDetail.of(FieldDetail.FieldType.ADDRESS_DOCUMENT_STREET), streetInput);
        registerField(FieldDetail.of(FieldDetail.FieldType.ADDRESS_DOCUMENT_APT_SUITE), apartmentInput);

        // Picker fields are tracked through their time listener setters: opening a list clears the
        // input and the returned result changes it. Text fields are tracked on the input itself.
        trackInputTime(this::setCountryTimeListener, "COUNTRY_TIME");
        // The zip code is typed text, so like city, street and apartment it is timed on the input
        // itself.
        trackInputTime(zipCodeInput, "ZIP_CODE_TIME");
        trackInputTime(this::setRegionTimeListener, "REGION_TIME");
        trackInputTime(this::setSubRegionTimeListener, "SUB_REGION_TIME");
        trackInputTime(cityInput, "CITY_TIME");
        trackInputTime(streetInput, "STREET_TIME");
        trackInputTime(apartmentInput, "APT_SUITE_TIME");
    }

    @Override
    protected void onFieldBlurred(FieldDetail fieldType) {
        // Any blurred field revalidates the whole form with tooltips, whichever field it was.
        presenter.revalidate();
    }

    @Override
    protected void goNext() {
        // Moving on only asks the presenter to save; submission happens later through submitData,
        // and only if validation passes.
        presenter.save();
    }
}
