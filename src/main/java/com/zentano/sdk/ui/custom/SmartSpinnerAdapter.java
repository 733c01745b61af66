/*
 * Spinner adapter that renders each item's label through a SmartSpinner.LabelFormatter and marks
 * the item equal to a fixed selectedItem as activated. Views are recycled through a ViewHolder
 * kept in each view's tag.
 */
package com.zentano.sdk.ui.custom;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zentano.sdk.R;

import java.util.ArrayList;
import java.util.List;

class SmartSpinnerAdapter<T> extends ArrayAdapter<T> implements SpinnerAdapter {

    /**
     * Filled once from the constructor list; getItem reads this copy, not the list held by
     * ArrayAdapter.
     */
    private final List<T> items = new ArrayList<>();
    private final Context context;
    private final SmartSpinner.LabelFormatter<T> textProvider;
    /**
     * Compared with equals, so a null selectedItem activates no row.
     */
    private final T selectedItem;

    SmartSpinnerAdapter(Context context,
                 List<T> items, SmartSpinner.LabelFormatter<T> textProvider, T selectedItem) {
        super(context, R.layout.zn__view_spinner_dropdown, items);
        this.items.addAll(items);
        this.context = context;
        this.textProvider = textProvider;
        this.selectedItem = selectedItem;
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    private void bindHolder(ViewHolder holder, T item) {
        // A null item leaves the recycled view showing whatever it was last bound to.
        if (item != null) {
            holder.textView.setText(textProvider.format(item));
            holder.textView.setActivated(item.equals(selectedItem));
        }
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        ViewHolder holder;
        // Inflates only for a new row and caches its TextView in the tag, so recycled rows skip
        // findViewById.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.zn__view_spinner_dropdown, parent, false);
            holder = new ViewHolder();
            holder.textView = convertView.findViewById(R.id.idntSpinnerDropdownText);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        bindHolder(holder, getItem(position));
        return convertView;
    }

    static class ViewHolder {
        TextView textView;
    }
}
