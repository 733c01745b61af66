/*
 * Ties a menu item's SearchView to a SearchListener. Typed text feeds a PublishSubject, is
 * debounced by 300 ms, lower-cased, trimmed and deduplicated, then reaches onQueryChanged on the
 * main thread, which stores it and forwards it only while search is enabled and the item is
 * expanded. The expand listener keeps the expanded flag current, restores the stored query on
 * expand and reports expand and collapse. setQuery and refresh rebuild the stream and unbind tears
 * it down; setListener must come first, since listener is used without a null check.
 */
package com.zentano.sdk.util;

import android.os.Handler;
import android.view.MenuItem;

import androidx.appcompat.widget.SearchView;

import com.zentano.sdk.R;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;

import java.util.concurrent.TimeUnit;

public class SearchViewBinder {

    public interface SearchListener {
        void onQuery(String q);

        void onExpanded();

        void onCollapsed();
    }

    private SearchView searchView;
    private MenuItem menuItem;

    private Disposable searchSubscription;
    private MenuItem.OnActionExpandListener expandListener;

    private SearchListener listener;

    private String query;

    /**
     * Set false by the first text change and never reset, so only the first change in the binder's
     * whole life is dropped, not the first of each rebuilt stream.
     */
    private boolean skipNextChange = true;
    private boolean searchEnabled = true;

    private boolean expanded = false;

    /**
     * The action view must be a SearchView; construction applies the query at once, so the stream
     * and expand listener exist when the constructor returns.
     */
    public SearchViewBinder(String query, MenuItem menuItem, CharSequence hint, boolean expanded) {
        this.menuItem = menuItem;
        this.searchView = (SearchView) menuItem.getActionView();

        searchView.setQueryHint(hint);

        applyQuery(query, expanded);
    }

    /**
     * Expand listener restores the current query when the search view expands
     * and notifies the search listener about expanding and collapsing.
     */
    private void attachExpandListener() {
        final MenuItem.OnActionExpandListener listener = new MenuItem.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionExpand(MenuItem item) {
                // Posting defers setQuery until after the expansion has been handled, so the
                // stored query lands on the expanded view.
                new Handler().post(this::restoreQuery);

                expanded = true;
                SearchViewBinder.this.listener.onExpanded();
                return true;
            }

            @Override
            public boolean onMenuItemActionCollapse(MenuItem item) {
                expanded = false;
                SearchViewBinder.this.listener.onCollapsed();
                return true;
            }

            private void restoreQuery() {
                searchView.setQuery(query, false);
            }
        };

        // Only the first listener is installed; later calls build one and drop it until unbind
        // clears expandListener.
        if (expandListener == null) {
            menuItem.setOnActionExpandListener(listener);
            expandListener = listener;
        }
    }

    private void subscribeSearch() {
        // cancel existing searching job
        if (searchSubscription != null) {
            searchSubscription.dispose();
            searchSubscription = null;
        }

        // A new stream is built only while the field is null, which is the case after the
        // existing one was cancelled above.
        if (searchSubscription == null) {
            // Debounce emits only after 300 ms without new text, so quickly typing "Ab " gives one
            // emission of "ab"; distinctUntilChanged then drops a result equal to the previous one
            // within this subscription.
            searchSubscription = observeQueryText((SearchView) menuItem.getActionView())
                    .debounce(300, TimeUnit.MILLISECONDS)
                    .map(SearchViewBinder::normalize)
                    .distinctUntilChanged()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::onQueryChanged);
        }
    }

    /**
     * Expand or Collapse provided in additional flag
     */
    private void applyQuery(String query, boolean expanded) {
        this.query = query;
        this.expanded = expanded;

        // set custom close button image
        ViewUtils.setSearchCloseIcon(searchView, R.drawable.zn__vector_search_close);

        if (expanded) {
            // From the constructor the expand listener is not yet attached, so this expansion
            // reports no onExpanded; on later setQuery calls it does.
            menuItem.expandActionView();

            // set the query again after expanding the action view
            searchView.setQuery(query, false);
            searchView.clearFocus();
        } else {
            searchView.setQuery(query, false);
            searchView.clearFocus();
        }

        subscribeSearch();
        attachExpandListener();
    }

    /**
     * Clearing the text listener stops input to the subject; a later refresh reattaches both
     * listeners and a new stream.
     */
    public void unbind() {
        ((SearchView) menuItem.getActionView()).setOnQueryTextListener(null);
        menuItem.setOnActionExpandListener(null);
        if (searchSubscription != null) {
            searchSubscription.dispose();
        }
        searchSubscription = null;
        expandListener = null;
    }

    /**
     * The throws clause matches the RxJava Function signature used by map.
     */
    private static String normalize(String text) throws Exception {
        return text.toLowerCase().trim();
    }

    public void setListener(SearchListener listener) {
        this.listener = listener;
    }

    public void setSearchEnabled(boolean searchEnabled) {
        this.searchEnabled = searchEnabled;
    }

    /**
     * Create observable for query text changing
     */
    private Observable<String> observeQueryText(SearchView searchView) {
        PublishSubject<String> subject = PublishSubject.create();

        SearchView.OnQueryTextListener listener = new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // The submitted query is emitted and the query stream keeps running.
                subject.onNext(query);
                searchView.clearFocus();

                // Returning false leaves SearchView's default submit action in place.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                if (skipNextChange) {
                    // the first text change is not emitted
                    skipNextChange = false;
                } else {
                    subject.onNext(newText);
                }

                return false;
            }
        };

        searchView.setOnQueryTextListener(listener);
        return subject;
    }

    public void setQuery(String query, boolean expanded) {
        applyQuery(query, expanded);
    }

    public void refresh() {
        subscribeSearch();
        attachExpandListener();
    }

    private void onQueryChanged(String query) throws Exception {
        // The query is stored even when not forwarded, so a later expand restores the latest text.
        this.query = query;

        if (searchEnabled && expanded)
            listener.onQuery(query);
    }
}
