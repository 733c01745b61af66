/*
 * Lists the regions of one country, which is passed in the launch Intent, and returns the chosen
 * SearchableItem. The same Country extra drives the title and the list heading: the United States
 * gets state wording and every other country gets province wording. The extra is also handed to
 * RegionPresenter, which loads the regions, preselects the detected one and can refuse some picks.
 */
package com.zentano.sdk.ui.base.regions;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.zentano.sdk.R;
import com.zentano.sdk.core.ui.BasePresenter;
import com.zentano.sdk.m.screens.alphabet.AlphabetListActivity;
import com.zentano.sdk.profile.Country;
import com.zentano.sdk.profile.SearchableItem;

public class RegionListActivity extends AlphabetListActivity<SearchableItem> implements RegionPresenter.RegionView {
    private RegionPresenter presenter;
    /**
     * Launch through this factory. Every reader of KEY_COUNTRY dereferences it with no null check,
     * and it is read back with getSerializableExtra, so Country must be Serializable.
     */
    public static Intent createIntent(Context context, Country country){
        Intent i = new Intent(context, RegionListActivity.class);
        i.putExtra("KEY_COUNTRY", country);
        return i;
    }

    @Override
    protected int getTitleResId() {
        Country country = (Country) getIntent().getSerializableExtra("KEY_COUNTRY");

        if (country.isUnitedStates()){
            return R.string.zn__screen_title_states;
        }
        return R.string.zn__screen_title_provinces;
    }

    @Override
    protected BasePresenter createPresenter() {
        // The presenter gets the Country from the Intent, so it survives re-creation of the
        // activity along with the Intent.
        Country country = (Country) getIntent().getSerializableExtra("KEY_COUNTRY");
        return presenter = new RegionPresenter(country);
    }

    @Override
    protected int getHeaderTextRes() {
        return R.string.zn__suggest_region_by_ip;
    }

    @Override
    protected int getListTitleRes() {
        Country country = (Country) getIntent().getSerializableExtra("KEY_COUNTRY");

        if (country.isUnitedStates()){
            return R.string.zn__list_of_states;
        }
        return R.string.zn__list_of_provinces;
    }

    @Override
    protected void onDefaultItemSelected(SearchableItem item) {
        presenter.selectRegion(item);
    }

    @Override
    protected void onItemClicked(SearchableItem item) {
        presenter.selectRegion(item);
    }

    @Override
    public void onItemChosen(SearchableItem item) {
        Intent data = new Intent();
        // Uses the same result key as SubRegionListActivity, so a caller reads either screen's
        // result the same way.
        data.putExtra("EXTRAS_CODE_REGION", item);
        setResult(Activity.RESULT_OK, data);
    }

    @Override
    protected String getItemText(SearchableItem item) {
        return item.label;
    }
}
