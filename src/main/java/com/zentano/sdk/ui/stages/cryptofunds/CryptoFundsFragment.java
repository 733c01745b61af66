/*
 * Shows the crypto funding step: a switch asking whether the user plans to deposit and one row per
 * crypto source choice, both driven by CryptoFundsPresenter. The presenter pushes state in through
 * setPlanToDeposit, setContainerVisible and showSources. Switch changes, row edits and field blurs
 * flow back as setPlanEnabled, updateSource and refreshSources. goNext asks the presenter to
 * submit, and a valid result returns through submitData to the step listener. A validation error
 * on the whole source list appears as a warning dialog instead of a field error.
 */
package com.zentano.sdk.ui.stages.cryptofunds;

import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.zentano.sdk.R;
import com.zentano.sdk.RequestSource;
import com.zentano.sdk.ui.dialog.MessageDialogFragment;
import com.zentano.sdk.core.ui.BasePresenter;
import com.zentano.sdk.profile.Choice;
import com.zentano.sdk.profile.SessionState;
import com.zentano.sdk.model.enums.FieldDetail;
import com.zentano.sdk.ui.custom.CryptoSourceView;
import com.zentano.sdk.ui.custom.SmartSwitch;
import com.zentano.sdk.ui.stages.Step;
import com.zentano.sdk.ui.stages.StepFragment;
import com.zentano.sdk.validation.ValidationError;

import java.util.List;

public class CryptoFundsFragment extends StepFragment implements CryptoFundsPresenter.View {

    /**
     * Passes the three values only as serializable arguments, which Android keeps when it
     * recreates the fragment.
     */
    public static CryptoFundsFragment newInstance(RequestSource source, Step step, SessionState data) {
        Bundle args = new Bundle();
        args.putSerializable("KEY_REQUEST_SOURCE", source);
        args.putSerializable("KEY_STEP", step);
        args.putSerializable("KEY_DATA", data);
        CryptoFundsFragment fragment = new CryptoFundsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private CryptoFundsPresenter presenter;
    private SmartSwitch planSwitch;
    private LinearLayout sourceContainer;

    /**
     * Left empty because the fragment holds no state of its own; the presenter saves and restores
     * the choices and the plan flag.
     */
    @Override
    protected void restoreState(Bundle savedState) {

    }

    @Override
    protected void setupViews() {
        // Views
        planSwitch = (SmartSwitch) findViewById(R.id.idntPlanToDepositSwitcher);
        sourceContainer = (LinearLayout) findViewById(R.id.idntListItem);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.zn__fragment_crypto_funds;
    }

    @Override
    protected BasePresenter createPresenter() {
        // The typed field is what the other methods use to call setPlanEnabled, updateSource,
        // refreshSources and submit.
        presenter = new CryptoFundsPresenter(data);
        return presenter;
    }

    @Override
    protected void onFieldBlurred(FieldDetail fieldType) {
        // Any blurred field, whatever its type, recomputes the selected sources and reruns draft
        // validation.
        presenter.refreshSources();
    }

    @Override
    public void onResume() {
        super.onResume();
        setScreenName("SOF_CRYPTO_STEP");
        // The listener is attached on every resume; onPlanSwitched forwards each change to the
        // presenter, which rebinds the whole screen.
        planSwitch.setOnCheckedChangeListener(this::onPlanSwitched);
    }

    @Override
    protected int getTitleResId() {
        return R.string.zn__screen_title_crypto_funds;
    }

    @Override
    protected void goNext() {
        presenter.submit();
    }

    @Override
    public void showSources(List<Choice> choices) {
        // Rows are matched to choices by option id, so calling this again updates existing rows
        // instead of adding duplicates; only unmatched choices get a new row appended to the
        // container.
        for (Choice source : choices) {
            CryptoSourceView view = findSourceView(source);
            // The index is taken from the current list on every call. indexOf uses equals, so of
            // two equal choices both get the first index.
            final int position = choices.indexOf(source);

            if (view == null) {
                view = new CryptoSourceView(getContext());
                view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

                // The timing key ends with the upper-cased option id, for example an id of mining
                // gives SOURCE_OF_CRYPTO_FUNDS_DETAILED_TIME_MINING.
                trackInputTime(view, "SOURCE_OF_CRYPTO_FUNDS_DETAILED_TIME_" + source.option.id.toUpperCase());
                // Registration happens once per new row, keyed by the choice's option, and covers
                // only the row's detailed view.
                registerField(FieldDetail.of(
                        FieldDetail.FieldType.SOURCE_OF_CRYPTO_FUND_ITEM_DETAILED, source.option
                ), view.getDetailedView());
                sourceContainer.addView(view);
            }
            // The callback is replaced on each call so it carries the position from the latest
            // list.
            view.setCallback((v, s) -> onSourceChanged(position, v, s));

            view.bind(source);
        }
    }

    @Override
    public void setPlanToDeposit(boolean value) {
        planSwitch.setCheckedSilently(value, false);
    }

    @Override
    public void setContainerVisible(boolean visible) {
        // GONE rather than INVISIBLE, so the hidden list takes no space in the layout.
        sourceContainer.setVisibility(visible ? android.view.View.VISIBLE : android.view.View.GONE);
    }

    private void onPlanSwitched(CompoundButton button, boolean checked) {
        presenter.setPlanEnabled(checked);
    }

    /**
     * Linear scan of the container; children that are not CryptoSourceView are skipped, and null
     * means no row has the option's id yet.
     */
    private CryptoSourceView findSourceView(Choice source) {
        for (int idx = 0; idx < sourceContainer.getChildCount(); idx++) {
            android.view.View view = sourceContainer.getChildAt(idx);

            if (view instanceof CryptoSourceView) {
                CryptoSourceView cryptoView = (CryptoSourceView) view;

                // we found a view
                if (cryptoView.getType().id.equals(source.option.id)) {
                    return cryptoView;
                }
            }
        }

        return null;
    }

    private void onSourceChanged(int position, CryptoSourceView sender, Choice source) {
        // Copies the row's choice into the presenter's list at the given index.
        presenter.updateSource(source, position);
    }

    @Override
    public void submitData(SessionState state) {
        listener.submitStep(step, state);
    }

    @Override
    public void setFieldError(FieldDetail type, ValidationError error) {
        // Only the SOURCE_OF_CRYPTO_FUNDS type turns into a dialog; every other type keeps the
        // base field-error display.
        switch (type.type) {
            case SOURCE_OF_CRYPTO_FUNDS:
                showNothingSelectedWarning();
                break;
            default:
                super.setFieldError(type, error);
                break;
        }
    }

    private void showNothingSelectedWarning() {
        // Builds a cancelable warning dialog whose OK button only dismisses it, then hands it to
        // attachHost.
        MessageDialogFragment builder = new MessageDialogFragment();
        builder.setCancelable(true);
        builder.setTitleRes(R.string.zn__dialog_title_warning);
        builder.setMessageRes(R.string.zn__label_source_crypto_funds_nothing_selected);
        builder.setPositiveButton(R.string.zn__dialog_button_ok, (d, i) -> dismissDialog(builder, d, i));
        builder.setWarning();

        attachHost(builder);
    }

    private static void dismissDialog(MessageDialogFragment form, DialogInterface d, int i) {
        form.dismiss();
    }

}
