/*
 * Binds a list of StageInfo to checkbox rows and records which positions are checked in a
 * SparseArray keyed by position. markSelected brings that record in line with an outside list, for
 * example after restore. onStageChecked applies the cascading rule to user taps and then reports
 * the selected stages, in ascending position order, to the listener.
 */
package com.zentano.sdk.ui.resubmit;

import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zentano.sdk.R;
import com.zentano.sdk.profile.StageInfo;
import com.zentano.sdk.util.StageUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for the list of stages that can be resubmitted.
 * <p>
 * Checking an item also checks every item below it; unchecking an item also unchecks every item above it.
 */
public class StageAdapter extends RecyclerView.Adapter<StageAdapter.StageViewHolder> {

  private List<StageInfo>            stages         = new ArrayList<>();
  /**
   * Keys are positions in stages, and values are the StageInfo at that position when it was
   * selected.
   */
  private SparseArray<StageInfo>     selectedStages = new SparseArray<>();
  /**
   * This is null until setSelectionListener is called, and changes made before then are not
   * reported.
   */
  private StageAdapter.SelectionListener listener;

  @NonNull
  @Override
  public StageAdapter.StageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.zn__view_resubmit_item, parent, false);
    return new StageAdapter.StageViewHolder(view);
  }

  public void markSelected(List<StageInfo> selectedStages) {
    // A null or empty list clears every mark and rebinds all rows.
    if ((selectedStages == null) || selectedStages.isEmpty()) {
      this.selectedStages.clear();
      notifyDataSetChanged();
      return;
    }

    for (int i = 0; i < stages.size(); i++) {
      StageInfo stage = stages.get(i);
      // contains compares with equals, so StageInfo equality decides which rows match.
      if (selectedStages.contains(stage)) {
        // Only positions that were not yet marked are added and redrawn, which avoids needless
        // rebinds.
        if (this.selectedStages.indexOfKey(i) == -1) {
          // indexOf(stage) equals i only while no equal StageInfo appears earlier in the list.
          this.selectedStages.append(stages.indexOf(stage), stage);
          notifyItemChanged(i);
        }
      }
      else if (this.selectedStages.indexOfKey(i) != -1) {
        this.selectedStages.remove(stages.indexOf(stage));
        notifyItemChanged(i);
      }
    }
  }

  @Override
  public int getItemCount() {
    return stages.size();
  }

  @Override
  public void onBindViewHolder(@NonNull StageAdapter.StageViewHolder holder, int position) {
    StageInfo stage = stages.get(position);

    if (stage == null) {
      return;
    }

    holder.checkBox.setText(StageUtils.getStageTitleRes(stage.stage));

    // The listener is removed first so that setting the bound state does not fire onStageChecked
    // and trigger a cascade.
    holder.checkBox.setOnCheckedChangeListener(null);
    holder.checkBox.setChecked(selectedStages.get(position) != null);
    holder.checkBox.setOnCheckedChangeListener((v, isChecked) -> {
      // The position is captured at bind time; notifyItemChanged rebinds the row, so it stays
      // current for changed rows.
      onStageChecked(position, stage, v, isChecked);
    });

  }

  private void onStageChecked(int position, StageInfo stage, CompoundButton checkBox, boolean isChecked) {
    if (isChecked) {

      selectedStages.append(position, stage);

      // For example, with four rows, checking row 1 also marks rows 2 and 3 if they were unmarked,
      // and each such row is redrawn.
      for (int i = position + 1; i < stages.size(); i++) {
        if (selectedStages.get(i) == null) {
          selectedStages.append(i, stages.get(i));
          notifyItemChanged(i);
        }
      }

    }
    else {
      // For example, unchecking row 2 also unmarks rows 0 and 1, while rows below keep their
      // state; the tapped row needs no redraw because its checkbox already shows the change.
      selectedStages.remove(position);

      for (int i = 0; i < position; i++) {
        if (selectedStages.get(i) != null) {
          selectedStages.remove(i);
          notifyItemChanged(i);
        }
      }

    }

    if (listener != null) {
      List<StageInfo> resubmitStageList = new ArrayList<>(selectedStages.size());

      // valueAt walks the keys in ascending order, so the list runs top to bottom and the listener
      // gets a new list each time.
      for (int i = 0; i < selectedStages.size(); i++) {
        resubmitStageList.add(selectedStages.valueAt(i));
      }
      listener.onSelectionChanged(resubmitStageList);
    }
  }

  public void setStages(List<StageInfo> stages) {
    this.stages = stages;
    // Every row is rebound, since the positions may now refer to different stages.
    notifyDataSetChanged();
  }

  public void setSelectionListener(StageAdapter.SelectionListener listener) {
    this.listener = listener;
  }

  public interface SelectionListener {
    void onSelectionChanged(List<StageInfo> selectedStages);
  }

  class StageViewHolder extends RecyclerView.ViewHolder {

    CheckBox checkBox;

    StageViewHolder(View itemView) {
      super(itemView);

      checkBox = itemView.findViewById(R.id.idntCheckbox);
    }
  }

}
