/*
 * Shows a list of strings in a RecyclerView, one inflated row per string, with each string set as
 * the text of the row's message view.
 */
package com.zentano.sdk.ui.base.correction;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.zentano.sdk.R;
import com.zentano.sdk.ui.custom.SmartTextView;

import java.util.List;

public class CorrectionItemAdapter extends RecyclerView.Adapter<CorrectionItemAdapter.CorrectionItemViewHolder>{
    /**
     * The list is held by reference, not copied, so getItemCount and binding see whatever the
     * caller's list holds at that moment.
     */
    private List<String> items;

    public CorrectionItemAdapter(List<String> items) {
        this.items = items;
    }

    @Override
    public CorrectionItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.zn__view_correction_list_item, parent, false);
        return new CorrectionItemViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(CorrectionItemViewHolder holder, int position) {
        holder.messageView.setText(items.get(position));
    }

    /**
     * The holder looks up the message view once per inflated row, so binding only has to set the
     * text.
     */
    class CorrectionItemViewHolder extends RecyclerView.ViewHolder {
        SmartTextView messageView;

        CorrectionItemViewHolder(View itemView) {
            super(itemView);
            messageView = itemView.findViewById(R.id.idntCorrectionMessage);
        }
    }
}
