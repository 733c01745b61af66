package com.zentano.sdk.ui.base.regions;

import com.zentano.sdk.core.ui.BasePresenter;
import com.zentano.sdk.m.screens.alphabet.AlphabetListView;
import com.zentano.sdk.profile.Country;
import com.zentano.sdk.profile.CountryAddressPair;
import com.zentano.sdk.profile.ReferenceData;
import com.zentano.sdk.profile.SearchableItem;
import com.zentano.sdk.exceptions.RedStateException;
import com.zentano.sdk.image.Callback;
import com.zentano.sdk.image.CheckCountryUseCase;
import com.zentano.sdk.util.KeyValueStore;

import java.util.List;

public class RegionPresenter extends BasePresenter<RegionPresenter.RegionView> {
    private final Country country;
    RegionPresenter(Country country) {
        this.country = country;
    }

    // Preselects the detected region only when it belongs to the shown country
    private void showRegions(ReferenceData item, CountryAddressPair countryAddressPairTarget) {
        // countryTarget is null when no country was detected, and then nothing is preselected.
        Country countryTarget = countryAddressPairTarget.country;
        SearchableItem Address = countryAddressPairTarget.region;
        // Codes are compared, not objects, so two separately loaded Country instances still
        // match.
        if (countryTarget != null && countryTarget.code.equals(country.code)){
            getView().showSelected(Address);
        }
        // The list always comes from the country passed in, even if a different country was
        // detected.
        List<SearchableItem> regions = item.getRegionsForCountry(country);
        getView().showItems(regions);
    }

    private void loadRegionData() {

        runZipped(new Callback(getView().getLocale()), new CheckCountryUseCase(getView().getLocale()),
                this::showRegions);
    }

    @Override
    public void restoreState(KeyValueStore keyValueStore) {
        super.restoreState(keyValueStore);
        loadRegionData();
    }

    void selectRegion(SearchableItem region){
        // A notAllowed region is logged and ignored. The screen stays open so the user can choose
        // again.
        if (region.notAllowed) {
            errorHandler.handle(new RedStateException());
        }else {
            getView().onItemSelected(region);
            getView().finish();
        }
    }

    public interface RegionView extends AlphabetListView<SearchableItem> {

    }
}
