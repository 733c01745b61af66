/*
 * Binds SearchableName entries to list rows, each showing the entry's name and an arrow icon. A
 * tap on a row passes that row's entry to the OnAddressClickListener given at construction. The
 * adapter owns its row list, and setItems replaces the contents and redraws every row.
 */
package com.zentano.sdk.ui.stages.address.addressDocument.zipCode;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zentano.sdk.R;
import com.zentano.sdk.profile.SearchableName;
import com.zentano.sdk.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class ZipAddressAdapter extends RecyclerView.Adapter<ZipAddressAdapter.AddressViewHolder> {
    /**
     * The adapter's own list. setItems copies entries into it, so later changes to the caller's
     * list do not reach the rows.
     */
    private final List<SearchableName> addresses;
    private OnAddressClickListener listener;

    public ZipAddressAdapter(OnAddressClickListener listener) {
        this.addresses = new ArrayList<>();
        this.listener = listener;
    }

    @Override
    public AddressViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // attachToRoot is false because the RecyclerView attaches the row itself.
        View itemView = inflater.inflate(R.layout.zn__view_alphabet_list_item, parent, false);
        return new AddressViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return addresses.size();
    }

    @Override
    public void onBindViewHolder(AddressViewHolder holder, final int position) {
        final SearchableName address = addresses.get(position);
        holder.titleView.setText(address.getName());
        // The click listener is set again on every bind, so a recycled row reports the entry it
        // currently shows.
        ViewUtils.setSafeClickListener(holder.itemView, view -> onItemClicked(address, view));
        // The arrow is shown on every row, whether or not the entry is a container.
        holder.arrowIcon.setVisibility(View.VISIBLE);
    }

    private void onItemClicked(SearchableName address, View view) {
        listener.onItemSelected(address);
    }

    public void setItems(List<SearchableName> items) {
        // Contents are cleared and refilled, then every row is redrawn. An empty list leaves no
        // rows.
        addresses.clear();
        addresses.addAll(items);
        notifyDataSetChanged();
    }

    static class AddressViewHolder extends RecyclerView.ViewHolder {
        final TextView titleView;
        final ImageView arrowIcon;

        AddressViewHolder(View itemView) {
            super(itemView);
            // Both child views are looked up once per holder, not on every bind.
            titleView = itemView.findViewById(R.id.idntCountryItem);
            arrowIcon = itemView.findViewById(R.id.idntArrowIcon);
        }
    }

    interface OnAddressClickListener {
        void onItemSelected(SearchableName address);
    }
}
