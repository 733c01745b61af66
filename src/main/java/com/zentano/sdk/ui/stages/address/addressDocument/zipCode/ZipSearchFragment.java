/*
 * Shows one level of the address list, with an optional search field in the options menu. Its
 * ZipSearchPresenter holds the list and the query. The fragment draws what the presenter sends
 * through ZipSearchView: results, a minimum-length hint, the search state and a loading flag.
 * Events from the search field go to the presenter: collapsing resets, expanding marks the field
 * as open, and typing runs a search. A tapped row goes to the presenter, which adds the query and
 * calls back onAddressSelected, which hands it to the host's ZipSearchListener. The query and
 * expanded state are kept in fields and in the saved bundle, so the search field can be rebuilt
 * with them.
 */
package com.zentano.sdk.ui.stages.address.addressDocument.zipCode;

import android.content.Context;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zentano.sdk.R;
import com.zentano.sdk.core.ui.BasePresenter;
import com.zentano.sdk.core.ui.PresenterFragment;
import com.zentano.sdk.profile.SearchableName;
import com.zentano.sdk.ui.custom.SmartTextView;
import com.zentano.sdk.util.ResourceTextFormatter;
import com.zentano.sdk.util.SearchViewBinder;
import com.zentano.sdk.util.StageUtils;
import com.zentano.sdk.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class ZipSearchFragment extends PresenterFragment implements ZipSearchPresenter.ZipSearchView {
    /**
     * Set from the host context in onAttach. A host that does not implement ZipSearchListener
     * makes that cast throw ClassCastException.
     */
    private ZipSearchListener listener;
    private ZipSearchPresenter presenter;
    private SmartTextView noResultsView;
    private RecyclerView recyclerView;
    private ZipAddressAdapter adapter;
    private String query;
    private boolean expanded;
    private SearchViewBinder searchView;

    @Override
    public void showResults(List<SearchableName> items) {
        // An empty result clears the rows and shows the no-results message. A non-empty result
        // fills the rows and hides the message.
        if (items.isEmpty()) {
            noResultsView.setText(R.string.zn__zip_search_no_results);
            noResultsView.setVisibility(View.VISIBLE);
            adapter.setItems(new ArrayList<>());
        } else {
            adapter.setItems(items);
            noResultsView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showMinSymbolsHint(int minLength) {
        // Rows are cleared so that old results do not stay under the hint, and minLength is
        // formatted into the hint text.
        adapter.setItems(new ArrayList<>());
        noResultsView.setText(R.string.zn__zip_search_min_symbols_hint, minLength);
        noResultsView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void setupViews() {
        noResultsView = (SmartTextView) findViewById(R.id.idtnNoResults);
        recyclerView = (RecyclerView) findViewById(R.id.idtnRecyclerView);
    }

    @Override
    public void setSearchState(String query, boolean activated) {
        // The values are stored even while searchView is null, before the menu exists, so
        // onCreateOptionsMenu builds the field with them.
        this.query = query;
        this.expanded = activated;
        if (searchView != null) searchView.setQuery(query, activated);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.zn__fragment_zip_address_list;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        listener = (ZipSearchListener) context;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_search, menu);
        MenuItem menuItem = menu.findItem(R.id.action_search);
        CharSequence hint = new ResourceTextFormatter(getContext()).format(R.string.zn__hint_search);
        // The field is built with the stored query and expanded state, which may come from the
        // saved bundle or from the presenter.
        searchView = new SearchViewBinder(query, menuItem, hint, expanded);
        searchView.setListener(new SearchViewBinder.SearchListener() {
            @Override
            public void onCollapsed() {
                expanded = false;
                // Collapsing sends the presenter back to the list and query the fragment was
                // created with.
                presenter.reset();
            }

            @Override
            public void onExpanded() {
                expanded = true;
                // This only records that the field is open; no search starts until text arrives.
                presenter.markExpanded();
            }

            @Override
            public void onQuery(String query) {
                // The field is updated before the presenter call so that a later
                // onSaveInstanceState stores the latest text.
                ZipSearchFragment.this.query = query;
                presenter.onQueryChanged(ZipSearchFragment.this.query);
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // searchView stays null until the options menu is created, or for good when search is
        // disabled, so both lifecycle hooks check for it.
        if (searchView != null) {
            searchView.unbind();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (searchView != null) {
            searchView.refresh();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // These keys are read back in restoreState.
        outState.putString("STATE_QUERY", query);
        outState.putBoolean("STATE_EXPANDED", expanded);
        super.onSaveInstanceState(outState);
    }

    public static ZipSearchFragment newInstance(List<SearchableName> addresses, String query, boolean enableSearch) {
        Bundle args = new Bundle();
        // The list is copied into an ArrayList so it can be stored as a Serializable.
        args.putSerializable("KEY_ADDRESSES", new ArrayList<>(addresses));
        args.putSerializable("KEY_SEARCH", enableSearch);

        // A null query is left out, and getString in createPresenter then returns null.
        if (query != null) {
            args.putSerializable("KEY_SEARCH_TEXT", query);
        }

        ZipSearchFragment fragment = new ZipSearchFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void restoreState(Bundle state) {
        // state is null on first creation, so query and expanded keep their defaults of null and
        // false.
        if (state != null) {
            this.query = state.getString("STATE_QUERY");
            this.expanded = state.getBoolean("STATE_EXPANDED");
        }
        // The options menu, and with it the search field, is offered only when the search flag
        // allows it, which defaults to true if missing.
        setHasOptionsMenu(getArgs().getBoolean("KEY_SEARCH", true));
        noResultsView.setVisibility(View.GONE);
        // This uses noResultsView and recyclerView, so setupViews must already have run.
        adapter = new ZipAddressAdapter(address -> onItemSelected(address));
        // 16 dp is converted to pixels and used as the divider's start and end insets.
        int offset = ViewUtils.dpToPx(getContext(), 16.0F);
        recyclerView.addItemDecoration(StageUtils.createDividerDecoration(getContext(), 0, offset, offset));
        RecyclerView.LayoutManager manager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
    }

    private void onItemSelected(SearchableName address) {
        presenter.onAddressSelected(address);
    }

    @Override
    protected int getTitleResId() {
        return R.string.zn__screen_title_zip_search;
    }

    @Override
    protected BasePresenter createPresenter() {
        List<SearchableName> addresses = (List<SearchableName>) getArgs().getSerializable("KEY_ADDRESSES");
        String query = getArgs().getString("KEY_SEARCH_TEXT");
        // The presenter starts from the arguments written by newInstance.
        return presenter = new ZipSearchPresenter(addresses, query);
    }

    @Override
    public void setLoading(boolean isFinished) {
        // false disables the search field while a request runs, and true enables it again.
        if (searchView != null) {
            searchView.setSearchEnabled(isFinished);
        }
    }

    @Override
    public void onAddressSelected(SearchableName address, String query) {
        // Passes the selection on to the host.
        listener.onAddressSelected(address, query);
    }
}
