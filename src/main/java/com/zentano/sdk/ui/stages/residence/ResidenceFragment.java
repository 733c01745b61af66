/*
 * Renders the residence-address step and forwards every user edit to ResidencePresenter. The
 * presenter owns the form and calls back through the ResidenceView methods to fill, lock, show or
 * hide fields. Country, region and sub-region are each picked in a separate list screen started
 * for a result. The zip icon opens a zip search screen, and the address chosen there is applied to
 * the whole form. restoreState sets up titles, validation rules, field registration and input-time
 * tracking, while onResume attaches the edit listeners. goNext submits through the presenter,
 * which calls submitData only when validation passes.
 */
package com.zentano.sdk.ui.stages.residence;

import static com.zentano.sdk.metaTracker.TrackerEvent.SHOW_ADDRESS_SEARCH_SCREEN;
import static com.zentano.sdk.model.enums.FieldDetail.FieldType.FULL_RESIDENCE_APT_SUITE;
import static com.zentano.sdk.model.enums.FieldDetail.FieldType.FULL_RESIDENCE_CITY;
import static com.zentano.sdk.model.enums.FieldDetail.FieldType.FULL_RESIDENCE_COUNTRY;
import static com.zentano.sdk.model.enums.FieldDetail.FieldType.FULL_RESIDENCE_REGION;
import static com.zentano.sdk.model.enums.FieldDetail.FieldType.FULL_RESIDENCE_SSN;
import static com.zentano.sdk.model.enums.FieldDetail.FieldType.FULL_RESIDENCE_STREET;
import static com.zentano.sdk.model.enums.FieldDetail.FieldType.FULL_RESIDENCE_SUB_REGION;
import static com.zentano.sdk.model.enums.FieldDetail.FieldType.FULL_RESIDENCE_ZIP_CODE;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zentano.sdk.R;
import com.zentano.sdk.RequestSource;
import com.zentano.sdk.core.ui.BasePresenter;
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

public class ResidenceFragment extends StepFragment implements ResidencePresenter.ResidenceView {

  /**
   * InputListeners handed over by trackInputTime for the three picker fields. Each open method
   * calls onInputCleared on its listener and onActivityResult calls onInputChanged, so these stay
   * null until trackInputTime has supplied them.
   */
  private InputListener countryCallback;
  private InputListener regionCallback;
  private InputListener subRegionCallback;
  private ResidencePresenter presenter;


  private SmartSpinner<Country> countryInput;
  private SmartEditText zipCodeInput;
  private SmartSpinner<SearchableItem> regionInput;
  private SmartSpinner<SearchableItem> subRegionInput;
  private SmartEditText cityInput;
  private SmartEditText streetInput;
  private SmartEditText apartmentInput;
  private SmartEditText ssnInput;

  /**
   * Each text and click handler below only forwards to the presenter, which decides whether any
   * view change follows.
   */
  private void onStreetChanged(String text) {
    presenter.setStreet(text);
  }

  private void onSsnChanged(String s) {
    presenter.setSsn(s);
  }

  private void onZipChanged(String s) {
    presenter.setZip(s);
  }

  private void onZipIconClicked(View v) {
    presenter.openZipSearch();
  }

  private void onSubRegionClicked() {
    presenter.openSubRegionList();
  }

  private void onRegionClicked() {
    presenter.openRegionList();
  }

  private void onCityChanged(String s) {
    presenter.setCity(s);
  }

  private void onApartmentChanged(String s) {
    presenter.setApartment(s);
  }

  /**
   * These setters are passed as lambdas to trackInputTime in restoreState, to capture the listener
   * for each picker field.
   */
  private void setSubRegionCallback(InputListener callback) {
    this.subRegionCallback = callback;
  }

  private void setCountryCallback(InputListener callback) {
    this.countryCallback = callback;
  }

  private void setRegionCallback(InputListener callback) {
    this.regionCallback = callback;
  }

  private void onCountryClicked() {
    presenter.openCountryList();
  }

  @Override
  protected void setupViews() {
    countryInput = (SmartSpinner<Country>) findViewById(R.id.idntCountryInput);
    zipCodeInput = (SmartEditText) findViewById(R.id.idntZipCodeInput);
    regionInput = (SmartSpinner<SearchableItem>) findViewById(R.id.idntRegionInput);
    subRegionInput = (SmartSpinner<SearchableItem>) findViewById(R.id.idntSubRegionInput);
    cityInput = (SmartEditText) findViewById(R.id.idntCityInput);
    streetInput = (SmartEditText) findViewById(R.id.idntStreetInput);
    apartmentInput = (SmartEditText) findViewById(R.id.idntApartmentInput);
    ssnInput = (SmartEditText) findViewById(R.id.idntSSNInput);
  }

  /**
   * Called by ResidencePresenter.submit with the copied session that holds the validated form;
   * listener and step come from StepFragment.
   */
  @Override
  public void submitData(SessionState data) {
    listener.submitStep(step, data);
  }

  @Override
  protected int getLayoutId() {
    return R.layout.zn__fragment_full_residence;
  }

  @Override
  public void onActivityResult(final int requestCode, final int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // A cancelled picker, meaning any result other than RESULT_OK, leaves the form unchanged and
    // notifies no listener. Each request code matches the one its open method passes to
    // startActivityForResult: 2013 from openCountryList, 2100 from openRegionList, 2200 from
    // openSubRegionList and 2014 from openZipSearch.
    if (resultCode != Activity.RESULT_OK) return;
    switch (requestCode) {
      // country list
      case 2013:
        Country selected = (Country) data.getSerializableExtra("EXTRAS_KEY_COUNTRY");
        presenter.setCountry(selected);
        countryCallback.onInputChanged();
        break;
      // region list
      case 2100:
        SearchableItem region = (SearchableItem) data.getSerializableExtra("EXTRAS_CODE_REGION");
        presenter.setRegion(region);
        regionCallback.onInputChanged();
        break;
      // sub-region list
      case 2200:
        // The sub-region screen returns its choice under the same extra key as the region screen.
        SearchableItem subRegion = (SearchableItem) data.getSerializableExtra("EXTRAS_CODE_REGION");
        presenter.setSubRegion(subRegion);
        subRegionCallback.onInputChanged();
        break;
      // zip search
      case 2014:
        // A zip-search result notifies no input listener. The presenter overwrites several fields
        // at once and redraws them if reference data is already loaded.
        Address2 loaded = (Address2) data.getSerializableExtra("EXTRAS_KEY_ADDRESS");
        presenter.applyAddress(loaded);
        break;
    }
  }

  @Override
  public void onResume() {
    super.onResume();

    setScreenName("COUNTRY_OF_RESIDENCE");

    countryInput.setOnClickListener(() -> onCountryClicked());
    zipCodeInput.setOnTextChangedListener(s -> onZipChanged(s));
    regionInput.setOnClickListener(() -> onRegionClicked());
    subRegionInput.setOnClickListener(() -> onSubRegionClicked());
    cityInput.setOnTextChangedListener(s -> onCityChanged(s));
    streetInput.setOnTextChangedListener(s -> onStreetChanged(s));
    apartmentInput.setOnTextChangedListener(s -> onApartmentChanged(s));
    ssnInput.setOnTextChangedListener(s -> onSsnChanged(s));
  }

  @Override
  protected int getTitleResId() {
    return R.string.zn__screen_title_residence;
  }

  @Override
  protected BasePresenter createPresenter() {
    // Stores the presenter in the field that every handler uses, built from the step data held by
    // StepFragment. The presenter works on a deep copy, and submit hands that copy on through
    // submitData.
    return presenter
        = new ResidencePresenter(data);
  }

  /**
   * The region hint reads as state for the United States and as province otherwise, including when
   * no country is chosen. The sub-region hint is always county.
   */
  private void updateRegionLabels(boolean isUnitedStates) {
    regionInput.setHintRes(isUnitedStates ? R.string.zn__label_state : R.string.zn__label_province);
    subRegionInput.setHintRes(R.string.zn__label_county);
  }

  @Override
  public void setCountry(Country country, boolean editable) {
    countryInput.setValue(country);
    countryInput.setEditable(editable);
    updateRegionLabels(country != null && country.isUnitedStates());
  }

  public static ResidenceFragment newInstance(RequestSource source, Step step, SessionState data) {
    Bundle b = new Bundle();
    b.putSerializable("KEY_REQUEST_SOURCE", source);
    b.putSerializable("KEY_STEP", step);
    b.putSerializable("KEY_DATA", data);
    ResidenceFragment f = new ResidenceFragment();
    f.setArguments(b);
    return f;
  }


  @Override
  protected void restoreState(Bundle savedInstanceState) {
    // Labels start in the non-US form until the presenter reports a country through setCountry.
    updateRegionLabels(false);

    // Spinner titles come from a country's name and from a region or sub-region item's label.
    countryInput.setTitle(country -> country.name);
    regionInput.setTitle(region -> region.label);
    subRegionInput.setTitle(subRegion -> subRegion.label);
    countryInput.setRules(ValidatorFactory.requiredFlag());
    zipCodeInput.setRules(ValidatorFactory.zipValidator());
    regionInput.setRules(ValidatorFactory.requiredNote());
    subRegionInput.setRules(ValidatorFactory.requiredSlot());
    cityInput.setRules(ValidatorFactory.cityName());
    streetInput.setRules(Validators.street());
    apartmentInput.setRules(ValidatorFactory.streetAddress());
    ssnInput.setRules(ValidatorFactory.ssnValidator());

    // Each input is registered under its FULL_RESIDENCE field type. These are the same types the
    // presenter uses for capture methods and editability.
    registerField(
        FieldDetail.of(FULL_RESIDENCE_COUNTRY),
        countryInput
    );
    registerField(
        FieldDetail.of(FULL_RESIDENCE_ZIP_CODE),
        zipCodeInput
    );
    registerField(
        FieldDetail.of(FULL_RESIDENCE_REGION),
        regionInput
    );
    registerField(
        FieldDetail.of(FULL_RESIDENCE_SUB_REGION),
        subRegionInput
    );
    registerField(
        FieldDetail.of(FULL_RESIDENCE_CITY),
        cityInput
    );
    registerField(
        FieldDetail.of(FULL_RESIDENCE_STREET),
        streetInput
    );
    registerField(
        FieldDetail.of(FULL_RESIDENCE_APT_SUITE),
        apartmentInput
    );
    registerField(
        FieldDetail.of(FULL_RESIDENCE_SSN),
        ssnInput
    );

    // Picker fields have no text to watch, so a setter lambda stores the listener that the picker
    // flow later reports clears and changes to. Text fields are passed to trackInputTime directly.
    trackInputTime(s -> setCountryCallback(s), "COUNTRY_TIME");
    trackInputTime(zipCodeInput, "ZIP_CODE_TIME");
    trackInputTime(s -> setRegionCallback(s), "REGION_TIME");
    trackInputTime(s -> setSubRegionCallback(s), "SUB_REGION_TIME");
    trackInputTime(cityInput, "CITY_TIME");
    trackInputTime(streetInput, "STREET_TIME");
    trackInputTime(apartmentInput, "APT_SUITE_TIME");
    trackInputTime(ssnInput, "SSN_TIME");
  }

  @Override
  public void setRegion(SearchableItem region, boolean editable) {
    regionInput.setValue(region);
    regionInput.setEditable(editable);
  }

  @Override
  public void setRegionVisible(boolean visible) {
    regionInput.setVisibility(visible ? View.VISIBLE : View.GONE);
  }

  @Override
  public void setSubRegionVisible(boolean visible) {
    subRegionInput.setVisibility(visible ? View.VISIBLE : View.GONE);
  }

  @Override
  public void setZipSearchEnabled(boolean enabled) {
    // The presenter enables zip search only for a country with zipSearch set and a zip of at least
    // 3 characters. The disabled icon stays visible but ignores taps.
    if (enabled) {
      zipCodeInput.setIcon(R.drawable.zn__vector_search_by_zip);
      zipCodeInput.setOnIconClickedListener(v -> onZipIconClicked(v));
    } else {
      zipCodeInput.setIcon(R.drawable.zn__vector_search_by_zip_disabled);
      zipCodeInput.setOnIconClickedListener(null);
    }
  }

  @Override
  public void clearZipSearch() {
    // Used when the country has no zip search: the icon becomes the empty one and taps are
    // ignored.
    zipCodeInput.setIcon(R.drawable.zn__vector_empty_edittext);
    zipCodeInput.setOnIconClickedListener(null);
  }

  @Override
  public void openRegionList(Country country) {
    Intent intent = RegionListActivity.createIntent(getContext(), country);
    startActivityForResult(intent, 2100);
    // The region listener is cleared as the list opens and is notified again only when a region
    // comes back with RESULT_OK.
    regionCallback.onInputCleared();
  }

  @Override
  public void openSubRegionList(List<SearchableItem> list) {
    Intent intent = SubRegionListActivity.createIntent(getContext(), list);
    startActivityForResult(intent, 2200);
    subRegionCallback.onInputCleared();
  }

  @Override
  public void setSubRegion(SearchableItem subRegion, boolean editable) {
    subRegionInput.setValue(subRegion);
    subRegionInput.setEditable(editable);
  }

  @Override
  protected void goNext() {
    presenter.submit();
  }

  @Override
  public void setZipCode(String zipCode, boolean editable) {
    zipCodeInput.setMaskedValue(zipCode, false);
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
  public void setApartment(String apartment, boolean editable) {
    apartmentInput.setMaskedValue(apartment, false);
    apartmentInput.setEditable(editable);
  }

  @Override
  public void setSsn(String ssn, boolean editable) {
    ssnInput.setMaskedValue(ssn, false);
    ssnInput.setEditable(editable);
  }

  @Override
  public void setSsnVisible(boolean visible) {
    ssnInput.setVisibility(visible ? View.VISIBLE : View.GONE);
  }

  @Override
  public void openZipSearch(List<SearchableName> names) {
    // names holds the results of the presenter's RegionRequest for the current zip, and the zip
    // text typed so far is passed along as well.
    trackEvent(SHOW_ADDRESS_SEARCH_SCREEN);
    Intent intent = ZipSearchActivity.createIntent(
        getContext(),
        getRequestSource(),
        zipCodeInput.getText().toString(),
        names,
        true);
    startActivityForResult(intent, 2014);
  }

  @Override
  protected void onFieldBlurred(final FieldDetail fieldDetail) {
    // Leaving any field re-runs silent validation of the whole form, not only of that field.
    presenter.revalidate();
  }

  @Override
  public void openCountryList() {
    startActivityForResult(CountryListActivity.newIntent(getContext(), true),
        2013);
    countryCallback.onInputCleared();
  }


}
