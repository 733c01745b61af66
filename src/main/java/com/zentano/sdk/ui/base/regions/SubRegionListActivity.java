/*
 * Shows a fixed list of regions handed over in the launch Intent and returns the one chosen.
 * Unlike the country-based region screen, nothing is loaded: SubRegionPresenter displays the list
 * it was built with. A tap and the default pick both end the screen through selectRegion.
 */
package com.zentano.sdk.ui.base.regions;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.zentano.sdk.R;
import com.zentano.sdk.core.ui.BasePresenter;
import com.zentano.sdk.m.screens.alphabet.AlphabetListActivity;
import com.zentano.sdk.profile.SearchableItem;

import java.util.ArrayList;
import java.util.List;

public class SubRegionListActivity extends AlphabetListActivity<SearchableItem> implements SubRegionPresenter.SubRegionView {
    private SubRegionPresenter presenter;

    public static Intent createIntent(Context context, List<SearchableItem> regionList) {
        Intent intent = new Intent(context, SubRegionListActivity.class);
        // Copied into an ArrayList so the extra is Serializable whatever List type the caller
        // passed. Each item must also be Serializable to go into the Intent.
        intent.putExtra("CODE_REGIONS", new ArrayList<>(regionList));
        return intent;
    }

    @Override
    protected int getTitleResId() {
        return R.string.zn__screen_title_counties;
    }

    @Override
    protected BasePresenter createPresenter() {

        // Unchecked cast. The extra comes back as a plain Serializable and is assumed to be the
        // list that createIntent wrote.
        List<SearchableItem> countries = (List<SearchableItem>) getIntent().getSerializableExtra("CODE_REGIONS");
        return presenter = new SubRegionPresenter(countries);
    }

    @Override
    protected int getHeaderTextRes() {
        return R.string.zn__suggest_region_by_ip;
    }

    @Override
    protected int getListTitleRes() {
        // Province wording is used for the heading whatever country the list came from.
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
        // Same key as RegionListActivity, so callers handle both results alike.
        data.putExtra("EXTRAS_CODE_REGION", item);
        setResult(Activity.RESULT_OK, data);
    }

    @Override
    protected String getItemText(SearchableItem item) {
        return item.label;
    }
}
