/*
 * Keeps the withdrawal answer for the step, a plan flag and a list of destinations built from
 * reference data. The constructor works on a deep copy of the session. Either loadItems fetches
 * the destination types and onItemsLoaded merges earlier answers into them, or restoreState reuses
 * a saved list. Changes to the plan flag and each load or restore end in refreshView, which pushes
 * the flag, visibility and list to the view and re-validates. submitSelection stores the draft on
 * the copied session and hands it to the view only when validation passes.
 */
package com.zentano.sdk.ui.stages.withdrawal;

import com.zentano.sdk.core.ui.BasePresenter;
import com.zentano.sdk.image.Callback;
import com.zentano.sdk.profile.DestinationData;
import com.zentano.sdk.profile.ReferenceData;
import com.zentano.sdk.profile.SessionState;
import com.zentano.sdk.profile.WithdrawalDestination;
import com.zentano.sdk.profile.WithdrawalState;
import com.zentano.sdk.ui.stages.StepFragmentView;
import com.zentano.sdk.util.KeyValueStore;
import com.zentano.sdk.util.ViewUtils;
import com.zentano.sdk.validation.ErrorCollector;
import com.zentano.sdk.validation.FieldMapper;

import java.util.ArrayList;
import java.util.List;

public class WithdrawalPresenter extends BasePresenter<WithdrawalPresenter.WithdrawalView> {

    private final SessionState stepData;
    private WithdrawalState draft;
    private List<WithdrawalDestination> items;
    private boolean planSelected;

    WithdrawalPresenter(SessionState data) {
        // The deep copy keeps edits off the caller's SessionState until submitSelection. draft is
        // that copy's withdrawal object when present, so it starts with the earlier answer.
        stepData = ViewUtils.deepCopy(data);
        draft = (stepData.withdrawal == null) ? new WithdrawalState() : stepData.withdrawal;
    }

    private void refreshView() {
        getView().setPlanSwitchChecked(planSelected);
        getView().setDestinationsVisible(planSelected);
        getView().showDestinations(items);
        validate(true);
    }

    private void loadItems() {
        runTaskWithRetry(new Callback(getView().getLocale()), this::onItemsLoaded);
    }

    /**
     * Returns null rather than an empty list when nothing is selected. For example, A (selected),
     * B, C (selected) gives [A, C], and no selection gives null, which onItemsLoaded tests for.
     */
    private List<WithdrawalDestination> collectSelectedItems() {
        List<WithdrawalDestination> result = null;
        for (WithdrawalDestination item : items) {
            if (item.selected) {
                if (result == null) {
                    result = new ArrayList<>();
                }
                result.add(item);
            }
        }
        return result;
    }

    @Override
    public void saveState(KeyValueStore p) {
        // Saved so restoreState can restore the list and flag without reloading the reference
        // data.
        p.putList("STATE_ITEMS", items);
        p.put("STATE_PLAN", planSelected);
    }

    @Override
    public void restoreState(KeyValueStore p) {
        super.restoreState(p);
        // A null store, or one without a saved list, falls back to loading the reference data.
        if (p != null) {
            items = (List<WithdrawalDestination>) p.get("STATE_ITEMS");
            planSelected = (Boolean) p.get("STATE_PLAN");
        }
        if (items == null) {
            loadItems();
        } else {
            refreshView();
        }
    }

    public void applySelection() {
        draft.destinations = collectSelectedItems();
        validate(true);
    }

    public void submitSelection() {
        draft.destinations = collectSelectedItems();
        draft.withdrawalEnabled = planSelected;
        // Validation runs on the draft just filled in, and only a valid draft is written to the
        // copied session and submitted.
        if (validate(false)) {
            draft.destinations = collectSelectedItems();
            draft.withdrawalEnabled = planSelected;
            stepData.withdrawal = draft;
            getView().submitData(stepData);
        }
    }

    private void onItemsLoaded(ReferenceData referenceData) {
        items = new ArrayList<>();
        for (DestinationData schema : referenceData.getWithdrawalDestinationTypes()) {
            WithdrawalDestination item = new WithdrawalDestination(schema);
            // A destination answered earlier is shown again, chosen and with its address.
            if (draft.destinations != null) for (WithdrawalDestination saved : draft.destinations) {
                // Saved entries are matched to the schema by option id, and null entries are
                // skipped.
                if (saved != null && saved.option != null && schema.id.equals(saved.option.id)) {
                    item.selected = true;
                    item.address = saved.address;
                }
            }
            items.add(item);
        }
        // The saved answer keeps no plan flag, so chosen destinations mean the plan was on.
        planSelected = draft.withdrawalEnabled || collectSelectedItems() != null;
        refreshView();
    }

    public void updateItem(WithdrawalDestination newItem, int itemPosition) {
        // Copies the fields into the item already at that position, so the list keeps its objects.
        // itemPosition must be within the list.
        WithdrawalDestination currentItem = items.get(itemPosition);
        currentItem.address = newItem.address;
        currentItem.option = newItem.option;
        currentItem.selected = newItem.selected;
    }

    private boolean validate(boolean isDirty) {
        // isDirty is passed through to FieldMapper. A valid result returns true without touching
        // the view.
        ErrorCollector errors = FieldMapper.withdrawalFields(draft, isDirty);
        if (errors.isValid()) {
            return true;
        }
        getView().showFieldErrors(errors);
        return false;
    }

    public void setPlanSelected(boolean isPlanSelected) {
        planSelected = isPlanSelected;
        // Turning the plan off clears the selection and address on every item. draft.destinations
        // keeps its old value until applySelection or submitSelection runs.
        if (!isPlanSelected) {
            for (WithdrawalDestination item : items) {
                item.selected = false;
                item.address = null;
            }
        }
        refreshView();
    }

    public interface WithdrawalView extends StepFragmentView {

        void setPlanSwitchChecked(boolean checked);

        void setDestinationsVisible(boolean visible);

        void showDestinations(List<WithdrawalDestination> destinations);
    }
}
