/*
 * Base screen that lists items alphabetically with a search menu, a side letter index and a
 * selected-item row above the list; texts and selection handling are left to subclasses.
 * initLayout finds the views that setupFromState configures, and setupFromState wires an
 * AlphabetAdapter to the recycler view and letter index. Items and the selected item arrive
 * through the AlphabetListView calls. The search query and expanded state survive recreation
 * through the saved-state bundle and are given to the SearchViewBinder built with the options
 * menu. Clicks go to abstract hooks: list rows to onItemClicked, the selected row to
 * onDefaultItemSelected, and onItemSelected to onItemChosen.
 */
package com.zentano.sdk.m.screens.alphabet;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zentano.sdk.R;
import com.zentano.sdk.core.ui.BaseActivity2;
import com.zentano.sdk.ui.custom.SmartTextView;
import com.zentano.sdk.ui.custom.alphabetRecyclerView.AlphabetItem;
import com.zentano.sdk.ui.custom.alphabetRecyclerView.ZentanoAlphabetRecyclerView;
import com.zentano.sdk.ui.custom.alphabetRecyclerView.ZentanoAlphabetView;
import com.zentano.sdk.util.ResourceTextFormatter;
import com.zentano.sdk.util.SearchViewBinder;
import com.zentano.sdk.util.StageUtils;
import com.zentano.sdk.util.ViewUtils;

import java.util.List;

public abstract class AlphabetListActivity<T extends AlphabetItem> extends BaseActivity2 implements AlphabetListView<T> {

   private ZentanoAlphabetRecyclerView recyclerView;
   private ZentanoAlphabetView alphabetView;
   private AlphabetAdapter<T> adapter;
   private View noResultsLayout;
   private ViewGroup defaultItemLayout;
   private ImageView defaultItemIcon;
   private SmartTextView defaultItemText;
   private SmartTextView defaultItemHeader;
   private SmartTextView listOfCountryText;

   private SearchViewBinder searchHelper;
   /**
    * Last search text, saved and restored so the search view can reopen with it.
    */
   private String query;
   /**
    * Whether the search view is open; while true, the letter index is hidden.
    */
   private boolean expanded;
   /**
    * Not part of saved state, so it is null after recreation until showSelected is called again.
    */
   private T selectedItem;

   @Override
   protected int getLayoutResId() {
      return R.layout.zn__activity_alphabet_list;
   }

   @Override
   protected void initLayout() {
      recyclerView = findViewById(R.id.idtnRecyclerView);
      alphabetView = findViewById(R.id.idtnAlphabet);
      noResultsLayout = findViewById(R.id.idtnNoResultsLayout);
      defaultItemLayout = findViewById(R.id.idntDefaultItemLayout);
      defaultItemIcon = findViewById(R.id.idntDefaultItemIcon);
      defaultItemText = findViewById(R.id.idntDefaultItem);
      defaultItemHeader = findViewById(R.id.idntDefaultItemHeader);
      listOfCountryText = findViewById(R.id.idntListOfCountry);
   }

   @Override
   protected void setupFromState(Bundle savedInstanceState) {
      setBackNavigation(true);

      if (savedInstanceState != null) {
         // Restores query and expanded, which onCreateOptionsMenu passes to the SearchViewBinder.
         query = savedInstanceState.getString(STATE_QUERY);
         expanded = savedInstanceState.getBoolean(STATE_EXPANDED);
      }

      int padding = ViewUtils.dpToPx(this, 16);
      RecyclerView.ItemDecoration dividerDecoration = StageUtils.createDividerDecoration(this, 0, 0, padding);
      recyclerView.addItemDecoration(dividerDecoration);

      LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
      recyclerView.setHasFixedSize(true);
      recyclerView.setLayoutManager(layoutManager);
      adapter = new AlphabetAdapter<>();
      recyclerView.setAdapter(adapter);
      recyclerView.setAlphabetView(alphabetView);

      // Lets the adapter show the no-results layout when a new list or a filter leaves no rows.
      adapter.setEmptyView(noResultsLayout);
      defaultItemHeader.setText(getHeaderTextRes());
      listOfCountryText.setText(getListTitleRes());

      // Applies the current selectedItem, which on a fresh instance is null unless showSelected
      // ran earlier, so the selected row starts hidden.
      showSelected(selectedItem);

   }

   protected abstract int getHeaderTextRes();

   protected abstract int getListTitleRes();

   @Override
   public boolean onCreateOptionsMenu(Menu menu) {
      getMenuInflater().inflate(R.menu.menu_search, menu);
      MenuItem searchItem = menu.findItem(R.id.action_search);
      ResourceTextFormatter formatter = new ResourceTextFormatter(this);
      CharSequence hintText = formatter.format(R.string.zn__hint_search);
      searchHelper = new SearchViewBinder(query, searchItem, hintText, expanded);
      searchHelper.setListener(new SearchViewBinder.SearchListener() {
         // Opening search hides the letter index; collapsing it shows the index again and resets
         // the adapter to the full list.
         @Override
         public void onExpanded() {
            expanded = true;
            alphabetView.hide();
         }

         @Override
         public void onCollapsed() {
            expanded = false;
            alphabetView.show();
            adapter.filter("");
         }

         @Override
         public void onQuery(String query) {
            // Stored so a later onSaveInstanceState keeps the latest text.
            AlphabetListActivity.this.query = query;
            adapter.filter(query);
         }
      });
      return super.onCreateOptionsMenu(menu);
   }

   @Override
   public void onPause() {
      super.onPause();
      // searchHelper exists only after the options menu has been built, hence the null checks here
      // and in onResume.
      if (searchHelper != null) {
         searchHelper.unbind();
      }
   }

   @Override
   public void onResume() {
      super.onResume();
      // Click listeners are set on each resume, so taps before the first resume reach no handler.
      adapter.setItemClickListener(this::onItemClicked);
      ViewUtils.setSafeClickListener(defaultItemLayout, this::onDefaultItemClicked);
      if (searchHelper != null) {
         searchHelper.refresh();
      }
   }

   @Override
   protected void onSaveInstanceState(Bundle outState) {
      outState.putString(STATE_QUERY, query);
      outState.putBoolean(STATE_EXPANDED, expanded);
      super.onSaveInstanceState(outState);
   }

   @Override
   public void showItems(List<T> items) {
      adapter.setItems(items);
   }

   @Override
   public void showSelected(T item) {
      this.selectedItem = item;
      if (item == null) {
         defaultItemLayout.setVisibility(View.GONE);
      } else {
         defaultItemLayout.setVisibility(View.VISIBLE);
         defaultItemText.setText(getItemText(selectedItem));
         // An icon resource of 0 means the item has no icon, so the image view is hidden.
         if (item.getIconRes() == 0) {
            defaultItemIcon.setVisibility(View.GONE);
         } else {
            defaultItemIcon.setImageResource(item.getIconRes());
            defaultItemIcon.setVisibility(View.VISIBLE);
         }
      }
   }

   /**
    * Returns the display text of the selected item.
    *
    * @param item the selected item
    * @return the text to display in the default item view
    */
   protected abstract String getItemText(T item);

   private void onDefaultItemClicked(View view) {
      // Passes the stored selection, the item last shown in the selected row.
      onDefaultItemSelected(selectedItem);
   }

   protected abstract void onDefaultItemSelected(T item);

   protected abstract void onItemClicked(T item);

   @Override
   public void onItemSelected(T item) {
      // Entry point from the view interface, forwarded to the subclass hook onItemChosen.
      onItemChosen(item);
   }

   protected abstract void onItemChosen(T item);

   private static final String STATE_QUERY = "STATE_QUERY";
   private static final String STATE_EXPANDED = "STATE_EXPANDED";

}
