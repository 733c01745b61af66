/*
 * Holds the list and search query shown by a ZipSearchView, starting from the values it was built
 * with and returning to them on reset. Queries shorter than three characters, or null, bring up a
 * hint. Longer queries run a RegionRequest with no key, disable search until a callback arrives,
 * and on success replace the list. The list, query and expanded flag survive through saveState and
 * restoreState, and restoreState always pushes them to the view. A selected entry is passed back
 * to the view together with the current query.
 */
package com.zentano.sdk.ui.stages.address.addressDocument.zipCode;

import com.zentano.sdk.core.ui.BasePresenter;
import com.zentano.sdk.core.ui.FlowView;
import com.zentano.sdk.image.RegionRequest;
import com.zentano.sdk.profile.SearchableName;
import com.zentano.sdk.util.KeyValueStore;

import java.util.List;

public class ZipSearchPresenter extends BasePresenter<ZipSearchPresenter.ZipSearchView> {
    /**
     * The construction-time list and query, which reset restores.
     */
    private final List<SearchableName> originalItems;
    private final String originalQuery;
    private List<SearchableName> items;
    private String query;
    private boolean expanded;

    ZipSearchPresenter(List<SearchableName> items, String query) {
        this.originalItems = items;
        this.originalQuery = query;
        this.items = items;
        this.query = query;
    }

    private void refreshView() {
        getView().setSearchState(query, expanded);
        getView().showResults(items);
    }

    @Override
    public void saveState(KeyValueStore state) {
        // Stores the list, query and expanded flag. restoreState restores them under the same
        // keys.
        state.putList("STATE_ITEMS", items);
        state.put("STATE_QUERY", query);
        state.put("STATE_EXPANDED", expanded);
        super.saveState(state);
    }

    @Override
    public void restoreState(KeyValueStore state) {
        super.restoreState(state);

        if (state != null) {
            items = (List<SearchableName>) state.get("STATE_ITEMS");
            query = (String) state.get("STATE_QUERY");
            // The cast unboxes the flag. saveState always writes it, so it is present in state
            // saved by this presenter.
            expanded = (boolean) state.get("STATE_EXPANDED");
        }

        // The view is refreshed with or without saved state, and without it the construction
        // values are shown.
        refreshView();
    }

    public void reset() {
        this.expanded = false;
        this.items = originalItems;
        this.query = originalQuery;
        getView().setSearchState(query, expanded);
        getView().showResults(items);
    }

    public void markExpanded() {
        this.expanded = true;
    }

    public void onQueryChanged(String query) {
        this.query = query;
        // For example, "ab" (length 2) shows a hint naming 3, while "abc" starts a search. The
        // query is stored either way.
        if (query == null || query.length() < 3) {
            getView().showMinSymbolsHint(3);
        } else {
            // Search is disabled before the request starts, and both the success and the error
            // callback enable it again.
            getView().setLoading(false);
            // The key is null, unlike the key-scoped request in AddressListPresenter, and
            // subscribe is called directly rather than through runTask.
            new RegionRequest(null, query).subscribe(this::onSearchSuccess, this::onSearchError);
        }
    }

    private void onSearchSuccess(List<SearchableName> items) {
        this.items = items;
        // Results are shown before search is enabled again.
        getView().showResults(items);
        getView().setLoading(true);
    }

    private void onSearchError(Throwable error) {
        // On error the previous list stays on screen, and only the search field is enabled again.
        getView().setLoading(true);
    }

    public void onAddressSelected(SearchableName address) {
        // The query passed on is whatever was last typed, or the original query, and may be null.
        getView().onAddressSelected(address, query);
    }

    public interface ZipSearchView extends FlowView {
        void showResults(List<SearchableName> items);

        void showMinSymbolsHint(int charsCount);

        void setSearchState(String query, boolean activated);

        void setLoading(boolean isFinished);

        void onAddressSelected(SearchableName address, String query);
    }
}
