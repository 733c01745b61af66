/*
 * Keeps a ready-made region list and shows it whenever state is restored. On a pick, it reports
 * the item to the view and then closes the view.
 */
package com.zentano.sdk.ui.base.regions;

import com.zentano.sdk.core.ui.BasePresenter;
import com.zentano.sdk.m.screens.alphabet.AlphabetListView;
import com.zentano.sdk.profile.SearchableItem;
import com.zentano.sdk.util.KeyValueStore;

import java.util.List;

public class SubRegionPresenter extends BasePresenter<SubRegionPresenter.SubRegionView> {
   private final List<SearchableItem> regionList ;

    SubRegionPresenter(List<SearchableItem> countries ) {
        this.regionList = countries;
    }

    void selectRegion(SearchableItem detailedCountry) {
        getView().onItemSelected(detailedCountry);
        getView().finish();
    }

    @Override
    public void restoreState(KeyValueStore keyValueStore) {
        super.restoreState(keyValueStore);
        // The list goes to the view as given, with no loading or filtering step.
        getView().showItems(regionList);
    }

    public interface SubRegionView extends AlphabetListView<SearchableItem> {

    }
}
