/*
 * Drives the country list. On restoreState it starts two loads through runZipped, both built with
 * the view's locale: reference data from Callback and a suggested country from
 * CheckCountryUseCase. The combining lambda marks the suggestion as selected and then shows the
 * full country list. selectCountry either reports RedCountryException through the error handler or
 * passes the country to the view and finishes it.
 */
package com.zentano.sdk.ui.base.country;

import com.zentano.sdk.core.ui.BasePresenter;
import com.zentano.sdk.m.screens.alphabet.AlphabetListView;
import com.zentano.sdk.exceptions.RedCountryException;
import com.zentano.sdk.image.Callback;
import com.zentano.sdk.image.CheckCountryUseCase;
import com.zentano.sdk.profile.CountryAddressPair;
import com.zentano.sdk.profile.Country;
import com.zentano.sdk.profile.ReferenceData;
import com.zentano.sdk.util.KeyValueStore;

/**
 * Loads reference data and a suggested country. When checkRedCountries is set, it blocks picking
 * countries flagged notAllowed.
 */
public class CountryListPresenter extends BasePresenter<CountryListPresenter.CountryListView> {
    private final boolean checkRedCountries;

    CountryListPresenter(boolean checkRedCountries) {
        this.checkRedCountries = checkRedCountries;
    }

    private void showCheckResult(ReferenceData referenceData, CountryAddressPair countryAddressPair) {
        // The suggestion is marked before the list is shown, so the list appears with the
        // suggested country already selected.
        getView().showSelected(countryAddressPair.country);
        getView().showItems(referenceData.getCountries());
    }

    private void checkCountry() {
        // The last lambda receives both results together, so showCheckResult has the reference
        // data and the suggestion at hand in one call.
        runZipped(
                new Callback(getView().getLocale()),
                new CheckCountryUseCase(getView().getLocale()),
                (ReferenceData referenceData, CountryAddressPair countryAddressPair) -> showCheckResult(referenceData, countryAddressPair));
    }

    @Override
    public void restoreState(KeyValueStore state) {
        super.restoreState(state);
        // Every restore starts a fresh load instead of reusing earlier results.
        checkCountry();
    }

    public void selectCountry(Country country) {

        // Blocking needs both the flag and the country's notAllowed; with the flag false a
        // notAllowed country is accepted like any other.
        if (checkRedCountries && country.notAllowed)
            errorHandler.handleError(new RedCountryException());
        else {
            getView().onItemSelected(country);
            getView().finish();
        }
    }

    public interface CountryListView extends AlphabetListView<Country> {

    }
}
