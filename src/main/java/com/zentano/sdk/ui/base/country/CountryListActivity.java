/*
 * Alphabetic country picker built on AlphabetListActivity. The boolean extra set by newIntent
 * decides whether the presenter rejects countries marked not allowed. A tapped item and the
 * default suggested item both go through the presenter's selectCountry. A chosen country is
 * returned to the caller as the Activity result.
 */
package com.zentano.sdk.ui.base.country;

import android.content.Context;
import android.content.Intent;

import com.zentano.sdk.R;
import com.zentano.sdk.core.ui.BasePresenter;
import com.zentano.sdk.m.screens.alphabet.AlphabetListActivity;
import com.zentano.sdk.profile.Country;

public class CountryListActivity extends AlphabetListActivity<Country> implements CountryListPresenter.CountryListView {

    private CountryListPresenter presenter;

    public static Intent newIntent(Context context, boolean checkRedCountries) {
        Intent intent = new Intent(context, CountryListActivity.class);
        intent.putExtra("KEY_CHECK_RED_COUNTRIES", checkRedCountries);
        return intent;
    }

    @Override
    protected int getTitleResId() {
        return R.string.zn__screen_title_countries;
    }

    @Override
    protected BasePresenter providePresenter() {
        // A missing extra reads as false, so red-country checks are off unless the caller asks for
        // them.
        presenter = new CountryListPresenter(getIntent().getBooleanExtra("KEY_CHECK_RED_COUNTRIES", false));
        return presenter;
    }

    @Override
    protected int getHeaderTextRes() {
        return R.string.zn__suggest_country_by_ip;
    }

    @Override
    protected int getListTitleRes() {
        return R.string.zn__list_of_countries;
    }

    @Override
    protected String getItemText(Country country) {
        // A null country gives null text instead of throwing.
        return country == null ? null : country.name;
    }

    @Override
    protected void onItemClicked(Country country) {
        presenter.selectCountry(country);
    }

    @Override
    protected void onDefaultItemSelected(Country country) {
        presenter.selectCountry(country);
    }

    @Override
    public void onItemChosen(Country country) {
        // The caller reads the chosen country from the "EXTRAS_KEY_COUNTRY" extra of this
        // RESULT_OK result.
        Intent intent = new Intent();
        intent.putExtra("EXTRAS_KEY_COUNTRY", country);
        setResult(RESULT_OK, intent);
    }
}
