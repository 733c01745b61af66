/*
 * Step screen where the user says whether they plan to withdraw and, if so, picks destinations
 * with an address for each. It is the view of WithdrawalPresenter: the switch and each destination
 * row forward changes to the presenter. The presenter pushes back the switch value, the list
 * visibility and the destination list. Next calls submitSelection, a field blur calls
 * applySelection, and the presenter's submitData passes the finished SessionState to the step
 * listener.
 */
package com.zentano.sdk.ui.stages.withdrawal;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.zentano.sdk.R;
import com.zentano.sdk.RequestSource;
import com.zentano.sdk.ui.dialog.MessageDialogFragment;
import com.zentano.sdk.core.ui.BasePresenter;
import com.zentano.sdk.model.enums.FieldDetail;
import com.zentano.sdk.profile.SessionState;
import com.zentano.sdk.profile.WithdrawalDestination;
import com.zentano.sdk.ui.custom.CheckboxEditTextView;
import com.zentano.sdk.ui.custom.SmartSwitch;
import com.zentano.sdk.ui.stages.Step;
import com.zentano.sdk.ui.stages.StepFragment;
import com.zentano.sdk.validation.ValidationError;

import java.util.List;

public class WithdrawalFragment extends StepFragment implements WithdrawalPresenter.WithdrawalView {

    private WithdrawalPresenter presenter;

    private SmartSwitch planSwitch;
    private LinearLayout destinationsList;

    public static WithdrawalFragment newInstance(RequestSource requestSource, Step step, SessionState data) {
        Bundle args = new Bundle();
        args.putSerializable("KEY_REQUEST_SOURCE", requestSource);
        args.putSerializable("KEY_STEP", step);
        args.putSerializable("KEY_DATA", data);
        WithdrawalFragment fragment = new WithdrawalFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void setPlanSwitchChecked(boolean checked) {
        planSwitch.setCheckedSilently(checked, false);
    }

    @Override
    public void setDestinationsVisible(boolean visible) {
        destinationsList.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void goNext() {
        presenter.submitSelection();
    }

    @Override
    protected void onFieldBlurred(FieldDetail detail) {
        // Any field losing focus re-collects the whole selection and re-validates it, not only the
        // field that blurred.
        presenter.applySelection();
    }

    @Override
    protected void setupViews() {
        planSwitch = (SmartSwitch) findViewById(R.id.idntPlanToWithdrawSwitcher);
        destinationsList = (LinearLayout) findViewById(R.id.idntListItem);
    }

    /**
     * Rows are reused by option id, so repeated calls only rebind. A row is created and registered
     * once per option, and its callback keeps the index indexOf gave at creation, so the second
     * destination's row always calls updateItem with 1.
     */
    @Override
    public void showDestinations(List<WithdrawalDestination> destinations) {
        for (WithdrawalDestination item : destinations) {
            CheckboxEditTextView checkBoxView = findDestinationView(item);
            int index = destinations.indexOf(item);
            if (checkBoxView == null) {
                checkBoxView = new CheckboxEditTextView(getContext());
                checkBoxView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                checkBoxView.setCallback((editText, value) -> onDestinationChanged(index, editText, value));
                trackInputTime(checkBoxView, "WITHDRAWAL_DESTINATION_DETAILED_TIME_" + item.option.id.toUpperCase());
                destinationsList.addView(checkBoxView);
                registerField(FieldDetail.of(FieldDetail.FieldType.WITHDRAWAL_DESTINATION_ITEM_DETAILED, item.option), checkBoxView);
            }
            checkBoxView.bind(item);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.zn__fragment_withdrawal;
    }

    @Override
    public void onResume() {
        super.onResume();
        setScreenName("SOF_WITHDRAWAL_DETAILS_STEP");
        planSwitch.setOnCheckedChangeListener(this::onPlanSwitchChanged);
    }

    @Override
    protected int getTitleResId() {
        return R.string.zn__screen_title_withdrawal;
    }

    /**
     * Left empty because the list and switch state are kept by WithdrawalPresenter's saveState and
     * restoreState.
     */
    @Override
    protected void restoreState(Bundle savedState) {
    }

    @Override
    protected BasePresenter createPresenter() {
        presenter = new WithdrawalPresenter(data);
        return presenter;
    }

    /**
     * Each toggle goes to the presenter, which clears every destination when the switch is turned
     * off and refreshes the view.
     */
    private void onPlanSwitchChanged(CompoundButton switcher, boolean isChecked) {
        presenter.setPlanSelected(isChecked);
    }

    private void onDestinationChanged(int index, CheckboxEditTextView destinationText, WithdrawalDestination item) {
        presenter.updateItem(item, index);
    }

    /**
     * Scans the list's children in order and matches by option id rather than object identity.
     * Returns null when no row has that id.
     */
    private CheckboxEditTextView findDestinationView(WithdrawalDestination model) {
        for (int i = 0; i < destinationsList.getChildCount(); i++) {
            View child = destinationsList.getChildAt(i);
            if (child instanceof CheckboxEditTextView) {
                CheckboxEditTextView view = (CheckboxEditTextView) child;
                if (view.getType().id.equals(model.option.id)) {
                    return view;
                }
            }
        }
        return null;
    }

    @Override
    public void submitData(SessionState data) {
        listener.submitStep(step, data);
    }

    private void showNothingSelectedWarning() {
        MessageDialogFragment dialog = new MessageDialogFragment();
        dialog.setCancelable(true);
        dialog.setTitleRes(R.string.zn__dialog_title_warning);
        dialog.setMessageRes(R.string.zn__label_source_withdrawal_nothing_selected);
        // OK only dismisses the dialog, so the user stays on the step.
        dialog.setPositiveButton(R.string.zn__dialog_button_ok, (d, v) -> dialog.dismiss());
        dialog.setWarning();
        attachHost(dialog);
    }

    @Override
    public void setFieldError(FieldDetail detail, ValidationError error) {
        // No view in this fragment is registered under WITHDRAWAL_DESTINATIONS, so an error on the
        // whole group is shown as a warning dialog. Other fields use the base class handling.
        switch (detail.type) {
            case WITHDRAWAL_DESTINATIONS:
                showNothingSelectedWarning();
                break;
            default:
                super.setFieldError(detail, error);
        }
    }
}
