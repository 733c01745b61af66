/*
 * Holds the editable residence form for one step and keeps the view in step with it. Edits from
 * the fragment go into residenceState and record a capture method for each field. Picker choices
 * also reset dependent fields and then call restoreState(null), which either loads reference data
 * or redraws every field. Region lists, region visibility and validation all need the
 * ReferenceData that loadCountries delivers; until it arrives, validate returns false and submit
 * does nothing. submit stores the form into the copied session and passes that copy to the view.
 */
package com.zentano.sdk.ui.stages.residence;

import static com.zentano.sdk.model.enums.CaptureMethod.AUTO;
import static com.zentano.sdk.model.enums.CaptureMethod.AUTO_CHANGED;
import static com.zentano.sdk.model.enums.CaptureMethod.MANUAL;
import static com.zentano.sdk.model.enums.FieldDetail.FieldType.FULL_RESIDENCE_APT_SUITE;
import static com.zentano.sdk.model.enums.FieldDetail.FieldType.FULL_RESIDENCE_CITY;
import static com.zentano.sdk.model.enums.FieldDetail.FieldType.FULL_RESIDENCE_COUNTRY;
import static com.zentano.sdk.model.enums.FieldDetail.FieldType.FULL_RESIDENCE_REGION;
import static com.zentano.sdk.model.enums.FieldDetail.FieldType.FULL_RESIDENCE_SSN;
import static com.zentano.sdk.model.enums.FieldDetail.FieldType.FULL_RESIDENCE_STREET;
import static com.zentano.sdk.model.enums.FieldDetail.FieldType.FULL_RESIDENCE_SUB_REGION;
import static com.zentano.sdk.model.enums.FieldDetail.FieldType.FULL_RESIDENCE_ZIP_CODE;

import com.zentano.sdk.core.ui.BasePresenter;
import com.zentano.sdk.image.Callback;
import com.zentano.sdk.image.RegionRequest;
import com.zentano.sdk.model.enums.CaptureMethod;
import com.zentano.sdk.model.enums.FieldDetail;
import com.zentano.sdk.profile.Address2;
import com.zentano.sdk.profile.Country;
import com.zentano.sdk.profile.ReferenceData;
import com.zentano.sdk.profile.ResidenceForm;
import com.zentano.sdk.profile.SearchableItem;
import com.zentano.sdk.profile.SearchableName;
import com.zentano.sdk.profile.SessionState;
import com.zentano.sdk.ui.stages.StepFragmentView;
import com.zentano.sdk.util.KeyValueStore;
import com.zentano.sdk.util.ViewUtils;
import com.zentano.sdk.validation.ErrorCollector;
import com.zentano.sdk.validation.FieldMapper;

import java.util.List;

public class ResidencePresenter extends BasePresenter<ResidencePresenter.ResidenceView> {

  /**
   * Deep copy of the step's session; submit sets the form into it and hands it to the view.
   */
  private final SessionState addressData;
  /**
   * Reference data from loadCountries. It is null until that task completes, and refreshViews
   * needs it to be set.
   */
  private ReferenceData subRegionSource;
  /**
   * The live form that every setter writes to; it is replaced by the saved form when restoreState
   * receives a store.
   */
  private ResidenceForm residenceState;


  public interface ResidenceView extends StepFragmentView {

    void setCountry(Country country, boolean editable);

    void setRegionVisible(boolean hasResidenceRegions);
    void setRegion(SearchableItem residenceRegion, boolean editable);
    void setSubRegionVisible(boolean hasResidenceSubRegions);

    void openZipSearch(List<SearchableName> addresses);
    void setZipCode(String residenceZipCode, boolean editable);
    void setSubRegion(SearchableItem residenceSubRegion, boolean editable);
    void setZipSearchEnabled(boolean isResidenceZipSearchable);
    void clearZipSearch();

    void setCity(String residenceCity, boolean editable);
    void setStreet(String residenceStreet, boolean editable);
    void setApartment(String residenceAptSuite, boolean editable);
    void setSsn(String residenceSsn, boolean editable);
    void setSsnVisible(boolean hasResidenceCountry);

    void openCountryList();
    void openRegionList(Country residenceCountry);
    void openSubRegionList(List<SearchableItem> subRegions);
  }

  ResidencePresenter(SessionState data) {
    // Only the session is deep-copied. residenceState is the fullResidence object of that copy,
    // or a new form when that is null.
    addressData = ViewUtils.deepCopy(data);
    residenceState = addressData.fullResidence == null ?
        new ResidenceForm() :
        addressData.fullResidence;
  }

  private boolean validate(final boolean isSilent) {
    // Without reference data the form cannot be checked, so it counts as invalid. Errors go to the
    // view whenever the form fails, in both silent and non-silent mode; isSilent is only passed on
    // to FieldMapper.
    if (subRegionSource == null) return false;
    ErrorCollector errors = FieldMapper.fullResidenceFields(residenceState, subRegionSource, isSilent);
    if (errors.isValid()) {
      return true;
    } else {
      getView().showFieldErrors(errors);
      return false;
    }
  }

  public void setZip(final String zipCode) {
    residenceState.residenceZipCode = zipCode;
    FieldDetail.FieldType type = FULL_RESIDENCE_ZIP_CODE;
    CaptureMethod method = residenceState.getCaptureMethod(type);
    // The first edit of an auto-filled value turns AUTO into AUTO_CHANGED. Any other edit records
    // MANUAL, including a second edit after that. For example, after applyAddress one change gives
    // AUTO_CHANGED and the next change gives MANUAL.
    CaptureMethod update = AUTO == method ? AUTO_CHANGED : MANUAL;
    residenceState.setCaptureMethod(type, update);
    // Among the text edits, only the zip edit refreshes the search icon, because the icon's state
    // depends on the zip length.
    updateZipSearchState();
  }

  public void openCountryList() {
    getView().openCountryList();
  }

  public void setStreet(final String text) {
    residenceState.residenceStreet = text;
    FieldDetail.FieldType type = FULL_RESIDENCE_STREET;
    CaptureMethod method = residenceState.getCaptureMethod(type);
    CaptureMethod update = AUTO == method ? AUTO_CHANGED : MANUAL;
    residenceState.setCaptureMethod(type, update);
  }

  public void revalidate() {
    boolean isSilent = true;
    validate(isSilent);
  }

  public void submit() {
    boolean isSilent = false;
    if (validate(isSilent)) {
      // The form is attached to the copy here, which also covers a form that the constructor had
      // to create new.
      addressData.fullResidence = residenceState;
      getView().submitData(addressData);
    }
  }

  /**
   * SSN edits set no capture method, unlike the other text fields.
   */
  public void setSsn(String s) {
    residenceState.residenceSsn = s;
  }

  public void openRegionList() {
    getView().openRegionList(residenceState.residenceCountry);
  }

  public void openSubRegionList() {
    SearchableItem region = residenceState.residenceRegion;
    // Without a chosen region, the sub-region list receives null.
    List<SearchableItem> fields = region == null ? null : region.children;
    getView().openSubRegionList(fields);
  }

  public void openZipSearch() {
    // Looks up addresses for the current zip; showZipResults then opens the zip search screen with
    // the result.
    RegionRequest worker = new RegionRequest(null, residenceState.residenceZipCode);
    runTask(worker, array -> showZipResults(array));
  }

  public void setCountry(Country currentSelectedCountry) {
    residenceState.residenceCountry = currentSelectedCountry;
    // A new country clears region and sub-region together with their capture methods. Passing null
    // to restoreState refreshes without restoring saved state.
    residenceState.residenceRegion = null;
    residenceState.residenceSubRegion = null;
    residenceState.setCaptureMethod(FULL_RESIDENCE_COUNTRY, MANUAL);
    residenceState.setCaptureMethod(FULL_RESIDENCE_REGION, null);
    residenceState.setCaptureMethod(FULL_RESIDENCE_SUB_REGION, null);
    restoreState(null);
  }

  private void setSource(ReferenceData nativeAddressData) {
    this.subRegionSource = nativeAddressData;
    refreshViews();
  }

  public void setRegion(SearchableItem currentSelectedRegion) {
    // Choosing a region clears the sub-region and its capture method, which are then redrawn
    // through restoreState(null).
    residenceState.residenceRegion = currentSelectedRegion;
    residenceState.residenceSubRegion = null;
    FieldDetail.FieldType type = FULL_RESIDENCE_REGION;
    residenceState.setCaptureMethod(type,
        residenceState.getCaptureMethod(type) == AUTO ? AUTO_CHANGED : MANUAL);
    residenceState.setCaptureMethod(FieldDetail.FieldType.FULL_RESIDENCE_SUB_REGION, null);
    restoreState(null);
  }

  public void setSubRegion(SearchableItem currentSelectedSubRegion) {
    residenceState.residenceSubRegion = currentSelectedSubRegion;
    FieldDetail.FieldType type = FULL_RESIDENCE_SUB_REGION;
    residenceState.setCaptureMethod(type,
        residenceState.getCaptureMethod(type) == AUTO ? AUTO_CHANGED : MANUAL);
    restoreState(null);
  }

  public void setCity(final String text) {
    residenceState.residenceCity = text;
    FieldDetail.FieldType type = FULL_RESIDENCE_CITY;
    residenceState.setCaptureMethod(type,
        residenceState.getCaptureMethod(type) == AUTO ? AUTO_CHANGED : MANUAL);
  }

  private void updateSubRegionVisibility(SearchableItem region) {
    // Sub-regions are shown only when the chosen region has a non-empty children list.
    boolean visible = region != null
        && region.children != null
        && !region.children.isEmpty();
    getView().setSubRegionVisible(visible);
  }

  private void updateRegionVisibility(Country country) {
    // Needs subRegionSource to be set; it is reached only through refreshViews.
    List<SearchableItem> fields = subRegionSource.getRegionsForCountry(country);
    getView().setRegionVisible(fields != null && !fields.isEmpty());
  }

  private void showZipResults(List<SearchableName> array) {
    getView().openZipSearch(array);
  }

  public void setApartment(final String text) {
    residenceState.residenceAptSuite = text;
    FieldDetail.FieldType type = FULL_RESIDENCE_APT_SUITE;
    residenceState.setCaptureMethod(type,
        residenceState.getCaptureMethod(type) == AUTO ? AUTO_CHANGED : CaptureMethod.MANUAL);
  }

  public void applyAddress(Address2 address) {
    // The chosen address fills six fields and marks each of them AUTO; sub-region and SSN keep
    // their values and capture methods. Views are redrawn only when reference data is already
    // loaded; otherwise the later setSource draws them.
    residenceState.residenceCountry = address.country;
    residenceState.residenceZipCode = address.postalCode;
    residenceState.residenceRegion = address.region;
    residenceState.residenceCity = address.city;
    residenceState.residenceStreet = address.street;
    residenceState.residenceAptSuite = address.flat;
    CaptureMethod method = AUTO;
    residenceState.setCaptureMethod(FULL_RESIDENCE_COUNTRY, method);
    residenceState.setCaptureMethod(FULL_RESIDENCE_ZIP_CODE, method);
    residenceState.setCaptureMethod(FULL_RESIDENCE_REGION, method);
    residenceState.setCaptureMethod(FULL_RESIDENCE_CITY, method);
    residenceState.setCaptureMethod(FULL_RESIDENCE_STREET, method);
    residenceState.setCaptureMethod(FULL_RESIDENCE_APT_SUITE, method);
    if (subRegionSource != null) {
      refreshViews();
    }
  }

  private void updateZipSearchState() {
    if (residenceState.residenceCountry != null && residenceState.residenceCountry.zipSearch) {
      // Zip search needs a country with zipSearch set and at least 3 characters. For example, "90"
      // leaves the icon disabled and "902" enables it; without such a country the icon is cleared.
      getView().setZipSearchEnabled(residenceState.residenceZipCode != null && residenceState.residenceZipCode.length() >= 3);
    } else {
      getView().clearZipSearch();
    }
  }

  private void refreshViews() {
    // Pushes every field together with its editability first, then region and sub-region
    // visibility, then SSN visibility, which needs a residence country, then the zip icon state,
    // and last a silent validation.
    getView().setCountry(
        residenceState.residenceCountry,
        residenceState.isEditable(FULL_RESIDENCE_COUNTRY)
    );
    getView().setZipCode(
        residenceState.residenceZipCode,
        residenceState.isEditable(FULL_RESIDENCE_ZIP_CODE)
    );
    getView().setRegion(
        residenceState.residenceRegion,
        residenceState.isEditable(FULL_RESIDENCE_REGION)
    );
    getView().setSubRegion(
        residenceState.residenceSubRegion,
        residenceState.isEditable(FULL_RESIDENCE_SUB_REGION)
    );
    getView().setCity(
        residenceState.residenceCity,
        residenceState.isEditable(FULL_RESIDENCE_CITY)
    );
    getView().setStreet(
        residenceState.residenceStreet,
        residenceState.isEditable(FULL_RESIDENCE_STREET)
    );
    getView().setApartment(
        residenceState.residenceAptSuite,
        residenceState.isEditable(FULL_RESIDENCE_APT_SUITE)
    );
    getView().setSsn(
        residenceState.residenceSsn,
        residenceState.isEditable(FULL_RESIDENCE_SSN)
    );

    updateRegionVisibility(residenceState.residenceCountry);
    updateSubRegionVisibility(residenceState.residenceRegion);
    getView().setSsnVisible(residenceState.hasResidenceCountry());
    updateZipSearchState();
    validate(true);
  }

  private void loadCountries() {
    // Loads reference data for the view's locale; setSource stores it and draws the whole form.
    Callback worker = new Callback(getView().getLocale());
    runTask(worker, nativeAddressData -> setSource(nativeAddressData));
  }

  @Override
  public void saveState(KeyValueStore store) {
    // The form is saved under "STATE_RESIDENCE" and read back in restoreState.
    store.put("STATE_RESIDENCE", residenceState);
  }

  @Override
  public void restoreState(KeyValueStore store) {
    // With a store, the saved form replaces the current one; with null, as passed from the
    // setters, the current form is kept. Before reference data exists, this call starts loading it
    // instead of redrawing, since refreshViews needs it.
    super.restoreState(store);
    if (store != null) {
      residenceState = (ResidenceForm) store.get("STATE_RESIDENCE");
    }
    if (subRegionSource == null) {
      loadCountries();
    } else {
      refreshViews();
    }
  }
}
