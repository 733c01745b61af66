/*
 * Lists AlphabetItem entries alphabetically, with search filtering and a letter index for fast
 * scrolling. setItems keeps a sorted master copy in filteredItems and shows it in items; filter
 * rebuilds items from that copy, so counting and binding follow the current filter. getSections
 * derives first-letter sections from the shown items and records where each starts in
 * sectionPositions, which the two SectionIndexer lookups read, so it has to run before them after
 * each change to items. Row taps go to the ItemClickListener with the bound item.
 */
package com.zentano.sdk.m.screens.alphabet;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zentano.sdk.R;
import com.zentano.sdk.ui.custom.alphabetRecyclerView.AlphabetItem;
import com.zentano.sdk.util.ViewUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AlphabetAdapter<T extends AlphabetItem> extends RecyclerView.Adapter<AlphabetAdapter.AlphabetViewHolder> implements SectionIndexer {

   /**
    * Rows currently shown; a subset of filteredItems while a query is active.
    */
   private final List<T> items = new ArrayList<>();
   /**
    * Full sorted list from the last setItems call, the source each filter starts from.
    */
   private final List<T> filteredItems = new ArrayList<>();
   private View emptyView;
   private ItemClickListener<T> clickListener;
   /**
    * Start index in items of each section, filled by getSections.
    */
   private List<Integer> sectionPositions = new ArrayList<>();

   @Override
   public AlphabetAdapter.AlphabetViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      View view = LayoutInflater.from(parent.getContext())
            .inflate(R.layout.zn__view_alphabet_list_item, parent, false);
      return new AlphabetViewHolder(view);
   }

   @Override
   public int getItemCount() {
      return items.size();
   }

   @Override
   public void onBindViewHolder(final AlphabetAdapter.AlphabetViewHolder holder, int position) {
      T item = items.get(position);
      // A resource of 0 means the item has no icon, so the view is hidden; the else branch makes
      // it visible again on recycled rows.
      if (item.getIconRes() == 0) {
         holder.icon.setVisibility(View.GONE);
      } else {
         holder.icon.setImageResource(item.getIconRes());
         holder.icon.setVisibility(View.VISIBLE);
      }
      holder.label.setText(item.getName());
      // The lambda captures this row's item, so a tap reports the item bound here.
      ViewUtils.setSafeClickListener(holder.itemView, v -> onItemClicked(item, v));
   }

   /**
    * Expects setItemClickListener to have been called before rows are tapped.
    */
   private void onItemClicked(T item, View v) {
      ((ItemClickListener<T>) clickListener).onItemClick(item);
   }

   @Override
   public int getPositionForSection(int sectionIndex) {
      // Indexes the list built by the last getSections call.
      return sectionPositions.get(sectionIndex);
   }

   @Override
   public int getSectionForPosition(int position) {
      // Start positions ascend, so the section is the one before the first start greater than
      // position. Example: starts [0, 5, 9] and position 6 give section 1. Positions at or past
      // the last start return the last section.
      for (Integer sectionRange : sectionPositions) {
         if (position < sectionRange) {
            int beginPosition = sectionPositions.indexOf(sectionRange) - 1;
            return beginPosition < 0 ? 0 : beginPosition;
         }
      }
      return sectionPositions.size() - 1;
   }

   @Override
   public Object[] getSections() {
      // Walks items in order and keeps the first index of each new first letter. Example: Albania,
      // Algeria, Belgium give sections [A, B] and positions [0, 2]. With fewer than 10 letters an
      // empty array is returned, though sectionPositions is still filled.
      List<String> sections = new ArrayList<>(26);
      sectionPositions = new ArrayList<>(26);
      for (int i = 0, size = items.size(); i < size; i++) {
         String section = getSectionLetter(i);
         if (!sections.contains(section)) {
            sections.add(section);
            sectionPositions.add(i);
         }
      }
      return sections.size() < 10 ? new String[0] : sections.toArray(new String[0]);
   }

   public void setItems(List<T> items) {
      filteredItems.clear();
      filteredItems.addAll(items);
      // Sorting by lower-cased, trimmed names ignores case and edge spaces: " apple" sorts before
      // "Banana".
      Collections.sort(filteredItems, (item1, item2) -> compareItems(item1, item2));
      this.items.clear();
      this.items.addAll(filteredItems);

      // The empty view is shown only when the new list is empty and hidden otherwise.
      if (emptyView != null) {
         emptyView.setVisibility(this.items.isEmpty() ? View.VISIBLE : View.GONE);
      }

      notifyDataSetChanged();
   }

   private static int compareItems(AlphabetItem item1, AlphabetItem item2) {
      return item1.getName().toLowerCase().trim().compareTo(item2.getName().toLowerCase().trim());
   }

   private String getSectionLetter(int index) {
      T item = items.get(index);
      // The section is the first character upper-cased, so "albania" falls under A.
      return String.valueOf(item.getName().charAt(0)).toUpperCase();
   }

   public void setItemClickListener(ItemClickListener<T> clickListener) {
      this.clickListener = clickListener;
   }

   public void filter(String query) {
      items.clear();
      // A null or empty query restores the full sorted list; any other query keeps, in sorted
      // order, the items whose matches(query) returns true.
      if (query == null || query.isEmpty()) {
         items.addAll(filteredItems);
         emptyView.setVisibility(View.GONE);
         notifyDataSetChanged();
      } else {
         for (T item : filteredItems) {
            if (item.matches(query)) {
               items.add(item);
            }
         }

         if (emptyView != null) {
            emptyView.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
         }

         notifyDataSetChanged();
      }
   }

   void setEmptyView(View emptyView) {
      this.emptyView = emptyView;
   }

   interface ItemClickListener<T extends AlphabetItem> {
      void onItemClick(T item);
   }

   static class AlphabetViewHolder extends RecyclerView.ViewHolder {

      final ImageView icon;
      final TextView label;
      final ImageView arrowIcon;

      AlphabetViewHolder(View rowView) {
         super(rowView);
         icon = rowView.findViewById(R.id.idntCountryIcon);
         label = rowView.findViewById(R.id.idntCountryItem);
         arrowIcon = rowView.findViewById(R.id.idntArrowIcon);
         // The arrow is hidden on every row of this adapter.
         arrowIcon.setVisibility(View.GONE);
      }
   }


}
