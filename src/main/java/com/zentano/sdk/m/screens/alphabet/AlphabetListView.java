/*
 * Declares how an alphabet list screen receives its items and current selection, and how it is
 * told of a chosen item.
 */
package com.zentano.sdk.m.screens.alphabet;

import com.zentano.sdk.core.ui.FlowView;
import com.zentano.sdk.ui.custom.alphabetRecyclerView.AlphabetItem;

import java.util.List;

public interface AlphabetListView<T extends AlphabetItem> extends FlowView {

   void showItems(List<T> items);

   void showSelected(T item);

   void onItemSelected(T item);

}
