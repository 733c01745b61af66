/*
 * Drives one list of address names and what happens when an entry in it is chosen. When
 * restoreState gets no saved state, it shows the list and query it was built with. Choosing a
 * container entry runs a RegionRequest with that entry's key and the query, and shows the results
 * as a new screen. Choosing any other entry runs an AddressFetchRequest with the view's locale and
 * hands the resulting Address2 to the view. Both requests go through runTask, with private methods
 * as callbacks.
 */
package com.zentano.sdk.ui.stages.address.addressDocument.zipCode;

import com.zentano.sdk.core.ui.BasePresenter;
import com.zentano.sdk.core.ui.FlowView;
import com.zentano.sdk.image.AddressFetchRequest;
import com.zentano.sdk.image.RegionRequest;
import com.zentano.sdk.profile.Address2;
import com.zentano.sdk.profile.SearchableName;
import com.zentano.sdk.util.KeyValueStore;

import java.util.List;

public class AddressListPresenter extends BasePresenter<AddressListPresenter.AddressListView> {
    private List<SearchableName> addresses;
    private String query;

    AddressListPresenter(List<SearchableName> addresses, String query) {
        this.addresses = addresses;
        this.query = query;
    }

    public void fetchAddress(SearchableName address) {
        // The request uses the entry's key and the view's locale, and its result goes to
        // showAddress.
        runTask(new AddressFetchRequest(getView().getLocale(), address.key), this::showAddress);
    }

    private void showAddress(Address2 address) {
        getView().showAddress(address);
    }

    @Override
    public void restoreState(KeyValueStore state) {
        super.restoreState(state);
        // The initial list is pushed only when there is no saved state. Search is enabled and no
        // back-stack entry is added, so it becomes the first screen.
        if (state == null) {
            getView().showAddresses(addresses, query, true, false);
        }
    }

    public void searchAddresses(SearchableName address, String query) {
        // The container's key scopes the RegionRequest, and the query travels with it.
        runTask(new RegionRequest(address.key, query), this::showSearchResults);
    }

    public void onAddressChosen(SearchableName address, String query) {
        // A container entry is searched further using its key and the current query. Any other
        // entry is fetched as a final address.
        if (address.container) {
            this.searchAddresses(address, query);
        } else {
            this.fetchAddress(address);
        }
    }

    private void showSearchResults(List<SearchableName> addresses) {
        // Results come with a null query, search turned off and a back-stack entry added, so each
        // step into a container pushes a new screen.
        getView().showAddresses(addresses, null, false, true);
    }

    public interface AddressListView extends FlowView {
        /**
         * search says whether the shown list offers searching, and addBackStack says whether
         * showing it adds a back-stack entry.
         */
        void showAddresses(List<SearchableName> names, String query, boolean search, boolean addBackStack);

        void showAddress(Address2 address);
    }
}
