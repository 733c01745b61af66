/*
 * Loads reference data together with a country check for the view's locale. It flattens every
 * country into PhoneCountry entries, one per dial code, and gives that list to the view. Loading
 * starts from restoreState, so the list is rebuilt each time state is restored. selectCountry
 * reports the pick to the view and then closes it.
 */
package com.zentano.sdk.ui.base.phoneCode;

import com.zentano.sdk.core.ui.BasePresenter;
import com.zentano.sdk.m.screens.alphabet.AlphabetListView;
import com.zentano.sdk.profile.Country;
import com.zentano.sdk.profile.CountryAddressPair;
import com.zentano.sdk.profile.PhoneCountry;
import com.zentano.sdk.profile.ReferenceData;
import com.zentano.sdk.image.Callback;
import com.zentano.sdk.image.CheckCountryUseCase;
import com.zentano.sdk.util.KeyValueStore;

import java.util.ArrayList;
import java.util.List;

public class PhoneCodePresenter extends BasePresenter<PhoneCodePresenter.PhoneCodeView> {

    /**
     * Package-private, so the presenter is created from within this package, as
     * PhoneCodeListActivity does.
     */
    PhoneCodePresenter() {
    }

    // One entry per dial code, so countries with several codes appear several times
    private void loadCountries(ReferenceData item, CountryAddressPair countryAddressPairTarget) {

        // The detected country pair is not read here, so unlike the region list nothing is
        // preselected. A country with two dial codes yields two PhoneCountry objects that share
        // the same Country.
        java.util.List<PhoneCountry> phoneCountryList = new ArrayList<>();
        List<Country> countries = item.getCountries();

        for (Country country : countries){
            List<String> dialListString= country.dialCodes;
            for ( String string : dialListString){
                PhoneCountry phoneCountry = new PhoneCountry(string, country);
                phoneCountryList.add(phoneCountry);
            }
        }
        getView().showItems(phoneCountryList);
    }

    private void loadCountryData() {
        // runZipped joins the results of both use cases and passes them to loadCountries as a
        // (ReferenceData, CountryAddressPair) pair. Both use cases are built with the view's
        // current locale.
        runZipped(new Callback(getView().getLocale()), new CheckCountryUseCase(getView().getLocale()),
                this::loadCountries);
    }

    @Override
    public void restoreState(KeyValueStore keyValueStore) {
        super.restoreState(keyValueStore);
        loadCountryData();
    }

    /**
     * The view is told about the pick before finish, so the result can be set while the screen is
     * still open.
     */
    public void selectCountry(PhoneCountry region){
        getView().onItemSelected(region);
        getView().finish();
    }

    public interface PhoneCodeView extends AlphabetListView<PhoneCountry> {
    }
}
