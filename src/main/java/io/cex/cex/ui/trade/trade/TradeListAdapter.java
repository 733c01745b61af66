/*
 * Shows price and amount rows in a RecyclerView. Each row is a list of strings: index 0 goes to
 * tvPrice, index 1 to tvAmount, and any third element makes the ownOrder marker visible. Tapping a
 * row's container passes the row's first two strings to the optional BiConsumer; any exception is
 * logged, not thrown.
 */
package io.cex.cex.ui.trade.trade;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import io.cex.cex.R;
import io.cex.cex.logs.Logr;
import io.reactivex.functions.BiConsumer;

import java.util.ArrayList;
import java.util.List;

public class TradeListAdapter extends RecyclerView.Adapter<TradeListAdapter.ViewHolder> {

    @NonNull
    private final ArrayList<ArrayList<String>> lines = new ArrayList<>();
    @Nullable
    private final BiConsumer<String, String> lineConsumer;
    private final int layoutID;

    public TradeListAdapter(int layoutID, @Nullable BiConsumer<String, String> lineConsumer) {
        this.lineConsumer = lineConsumer;

        this.layoutID = layoutID;

    }

    /**
     * Unlike clear, this does not call notifyDataSetChanged, so the view keeps showing the old
     * rows until the caller notifies the adapter.
     */
    public void setData(@NonNull ArrayList<ArrayList<String>> lines) {
        this.lines.clear();
        this.lines.addAll(lines);
    }

    @NonNull
    public ArrayList<ArrayList<String>> getList() {
        return lines;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater
                .from(parent.getContext())
                .inflate(layoutID, parent, false));
    }

    public void clear() {
        lines.clear();
        notifyDataSetChanged();
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Uses getAdapterPosition rather than the position argument. A row with fewer than two
        // entries makes bindTo throw.
        holder.bindTo(lines.get(holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return lines.size();
    }

    public final class ViewHolder extends RecyclerView.ViewHolder {

        final private TextView tvPrice;
        final private TextView tvAmount;
        private final View ownOrder;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvPrice = itemView.findViewById(R.id.tvPrice);
            tvAmount = itemView.findViewById(R.id.tvAmount);
            ownOrder = itemView.findViewById(R.id.ownOrder);
            // Looks up the row at tap time through getAdapterPosition. If that returns NO_POSITION
            // (-1), the lookup throws, and the catch only logs it.
            itemView.findViewById(R.id.itemTradeContainer).setOnClickListener(__ -> {
                if (lineConsumer != null) {
                    try {
                        lineConsumer.accept(lines.get(
                                getAdapterPosition()).get(0),
                                lines.get(getAdapterPosition()).get(1));
                    } catch (Exception e) {
                        Logr.e(e.getMessage());
                    }
                }
            });

        }

        void bindTo(@NonNull final List<String> askList) {
            tvPrice.setText(askList.get(0));
            tvAmount.setText(askList.get(1));
            // For example, ["100.5","0.2","x"] shows the marker, while ["100.5","0.2"] hides it.
            ownOrder.setVisibility(askList.size() > 2 ? View.VISIBLE : View.GONE);
        }
    }

}
