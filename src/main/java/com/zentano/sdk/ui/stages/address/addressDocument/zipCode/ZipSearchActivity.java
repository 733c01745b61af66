/*
 * Hosts the zip search flow as an activity that returns one Address2. createIntent packs the
 * addresses and query, and createPresenter reads them back into an AddressListPresenter. That
 * presenter asks the activity to show a ZipSearchFragment for each list level. Fragments report
 * chosen entries through ZipSearchListener, and the activity forwards them to the presenter. When
 * an address is fetched, it is returned under a result extra with RESULT_OK and the activity
 * finishes.
 */
package com.zentano.sdk.ui.stages.address.addressDocument.zipCode;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.zentano.sdk.R;
import com.zentano.sdk.RequestSource;
import com.zentano.sdk.core.ui.BaseActivity2;
import com.zentano.sdk.core.ui.BasePresenter;
import com.zentano.sdk.profile.Address2;
import com.zentano.sdk.profile.SearchableName;

import java.util.ArrayList;
import java.util.List;

public class ZipSearchActivity extends BaseActivity2 implements AddressListPresenter.AddressListView, ZipSearchListener {
    private AddressListPresenter presenter;

    public static Intent createIntent(Context context, RequestSource requestSource, String query, List<SearchableName> addresses, boolean enableSearch) {
        Intent intent = new Intent(context, ZipSearchActivity.class);
        intent.putExtra("KEY_REQUEST_SOURCE", requestSource);
        // The list is copied into an ArrayList because an ArrayList is Serializable, which a plain
        // List need not be.
        intent.putExtra("KEY_ADDRESSES", new ArrayList<>(addresses));
        intent.putExtra("KEY_SEARCH", enableSearch);
        intent.putExtra("KEY_SEARCH_TEXT", query);
        return intent;
    }

    @Override
    protected void initLayout() {
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.zn__activity_zip_search;
    }

    @Override
    protected int getTitleResId() {
        return R.string.zn__screen_title_zip_search;
    }

    @Override
    protected BasePresenter createPresenter() {
        // The unchecked cast holds because the extra is the ArrayList written by createIntent.
        List<SearchableName> addresses = (List<SearchableName>) getIntent().getSerializableExtra("KEY_ADDRESSES");
        String searchText = getIntent().getStringExtra("KEY_SEARCH_TEXT");
        // A typed reference is kept for onAddressSelected, and the same object is returned to the
        // base class.
        return presenter = new AddressListPresenter(addresses, searchText);
    }

    @Override
    public void showAddresses(List<SearchableName> addresses, String searchText, boolean cached, boolean changeScreen) {
        // cached becomes the fragment's search flag. For the first list this is true with no
        // screen change, and for container results it is false with a screen change.
        showFragment(ZipSearchFragment.newInstance(addresses, searchText, cached), changeScreen);
    }

    @Override
    public void onAddressSelected(SearchableName address, String query) {
        // query is the search text the fragment held when the entry was tapped.
        presenter.onAddressChosen(address, query);
    }

    @Override
    protected void setupFromState(Bundle state) {
        setBackNavigation(true);
    }

    @Override
    public void showAddress(Address2 address) {
        Intent intent = new Intent();
        // The caller reads the chosen address back from the result under this key.
        intent.putExtra("EXTRAS_KEY_ADDRESS", address);
        setResult(RESULT_OK, intent);
        // Finishing ends the whole flow once one address has been fetched.
        finish();
    }
}
