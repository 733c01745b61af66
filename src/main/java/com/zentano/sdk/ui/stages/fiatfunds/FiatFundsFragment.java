/*
 * Shows the fiat funding step: a monthly income spinner and one row per funding category, backed
 * by FiatFundsPresenter. The presenter fills the spinner and the rows; income picks, row edits and
 * field blurs go back as setIncome, updateSource and refreshSources. A row's edit request opens
 * the page list screen, and its result returns through onActivityResult to updatePages, which
 * redraws the rows. goNext triggers submit, whose valid result reaches the step listener through
 * submitData, and a validation error on the whole source list shows a warning dialog.
 */
package com.zentano.sdk.ui.stages.fiatfunds;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;

import com.zentano.sdk.R;
import com.zentano.sdk.RequestSource;
import com.zentano.sdk.ui.dialog.MessageDialogFragment;
import com.zentano.sdk.core.ui.BasePresenter;
import com.zentano.sdk.profile.DocumentImage;
import com.zentano.sdk.profile.MonthlyIncome;
import com.zentano.sdk.profile.ProfileSection;
import com.zentano.sdk.profile.SessionState;
import com.zentano.sdk.model.enums.FieldDetail;
import com.zentano.sdk.model.enums.PhotoSource;
import com.zentano.sdk.ui.base.pageList.PageListActivity;
import com.zentano.sdk.ui.custom.FiatFundView;
import com.zentano.sdk.ui.custom.SmartSpinner;
import com.zentano.sdk.ui.stages.Step;
import com.zentano.sdk.ui.stages.StepFragment;
import com.zentano.sdk.validation.ValidationError;
import com.zentano.sdk.validation.ValidatorFactory;
import com.zentano.sdk.validation.Validators;

import java.util.List;

public class FiatFundsFragment extends StepFragment implements FiatFundsPresenter.View {

    /**
     * Passes the three values only as serializable arguments, which Android keeps when it
     * recreates the fragment.
     */
    public static FiatFundsFragment newInstance(RequestSource source, Step step, SessionState data) {
        Bundle args = new Bundle();
        args.putSerializable("KEY_REQUEST_SOURCE", source);
        args.putSerializable("KEY_STEP", step);
        args.putSerializable("KEY_DATA", data);
        FiatFundsFragment fragment = new FiatFundsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private FiatFundsPresenter presenter;
    private SmartSpinner<MonthlyIncome> incomeSpinner;
    private LinearLayout sourceContainer;

    @Override
    protected void restoreState(Bundle savedState) {
        // Configures the income spinner: titles from each income's name, monthly income
        // validators, input timing and registration under SOURCE_OF_FIAT_MONTHLY_INCOME.
        incomeSpinner.setTitle(FiatFundsFragment::labelOf);
        incomeSpinner.setRules(Validators.monthlyIncome());
        trackInputTime(incomeSpinner, "SOURCE_OF_MONTHLY_INCOME_TIME");
        registerField(FieldDetail.of(FieldDetail.FieldType.SOURCE_OF_FIAT_MONTHLY_INCOME), incomeSpinner);
    }

    @Override
    protected void setupViews() {
        incomeSpinner = (SmartSpinner) findViewById(R.id.idntMonthlyIncomeInput);
        sourceContainer = (LinearLayout) findViewById(R.id.idntSOFFContainer);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.zn__fragment_fiat_funds;
    }

    @Override
    public void onResume() {
        super.onResume();
        setScreenName("SOF_FIAT_STEP");
        // Set on each resume; picks are only stored by the presenter, not validated at once.
        incomeSpinner.setOnItemSelectedListener(this::onIncomeSelected);
    }

    @Override
    protected int getTitleResId() {
        return R.string.zn__screen_title_fiat_funds;
    }

    @Override
    protected BasePresenter createPresenter() {
        presenter = new FiatFundsPresenter(data);
        return presenter;
    }

    @Override
    protected void onFieldBlurred(FieldDetail fieldType) {
        // Every blur, whatever the field, rebuilds the required sections and reruns draft
        // validation.
        presenter.refreshSources();
    }

    @Override
    protected void goNext() {
        presenter.submit();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed results are ignored, leaving the row's pages as they were.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        // Only results for the request code used in onEditRequested are handled.
        if (requestCode == 51106) {
            @SuppressWarnings("unchecked")
            List<DocumentImage> files = (List<DocumentImage>) data.getSerializableExtra("EXTRAS_PAGES");
            PhotoSource photoSource = (PhotoSource) data.getSerializableExtra("EXTRAS_IMAGE_SOURCE");
            int position = data.getIntExtra("EXTRAS_POSITION", -1);
            // The presenter replaces the row's pages and kind, then redraws every row through
            // showSources.
            presenter.updatePages(files, photoSource, position);
        }
    }

    @Override
    public void setIncome(MonthlyIncome item, boolean readonly) {
        // Shows the stored income and locks the spinner when the presenter marks the field
        // read-only.
        incomeSpinner.showValue(item, false);
        incomeSpinner.setEditable(!readonly);
    }

    @Override
    public void setIncomeItems(List<MonthlyIncome> incomes) {
        incomeSpinner.setItems(incomes);
    }

    @Override
    public void showSources(final List<ProfileSection> sources) {
        // Rendering is deferred through postToHost instead of running inline; the list passed here
        // is the presenter's own list.
        postToHost(() -> showFiatSources(sources));
    }

    @Override
    public void submitData(SessionState data) {
        listener.submitStep(step, data);
    }

    @Override
    public void setFieldError(FieldDetail type, ValidationError errorState) {
        // Only SOURCE_OF_FIAT_FUNDS turns into a dialog; every other type keeps the base
        // field-error display.
        switch (type.type) {
            case SOURCE_OF_FIAT_FUNDS:
                showNothingSelectedWarning();
                break;
            default:
                super.setFieldError(type, errorState);
                break;
        }
    }

    private void showFiatSources(final List<ProfileSection> sources) {
        // Rows are matched by category id and reused, so repeated calls, including the one after
        // each page update, bind existing rows instead of adding new ones.
        for (ProfileSection source : sources) {
            FiatFundView view = findFiatSourceView(source);
            // Taken from the current list on every call. Both callbacks use this index to address
            // the presenter's list.
            final int position = sources.indexOf(source);

            if (view == null) {
                view = new FiatFundView(getContext());
                view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

                // Input timing is tracked only for sections that report another category.
                if (source.hasOtherCategory()) {
                    trackInputTime(view, "SOURCE_OF_FIAT_FUNDS_DETAILED_TIME");
                }
                // A new row is registered twice under its category: the row itself for the item
                // field and its detailed view for the detailed field.
                registerField(FieldDetail.of(
                        FieldDetail.FieldType.SOURCE_OF_FIAT_FUND_ITEM, source.category
                ), view);
                registerField(FieldDetail.of(
                        FieldDetail.FieldType.SOURCE_OF_FIAT_FUND_ITEM_DETAILED, source.category
                ), view.getDetailedView());

                sourceContainer.addView(view);
            }

            // A fresh listener is set on every call, so both callbacks use the position from the
            // latest list.
            view.setCallback(new FiatFundView.FiatFundListener() {
                @Override
                public void onItemChanged(FiatFundView sender, ProfileSection source) {
                    presenter.updateSource(source, position);
                }

                @Override
                public void onEditRequested(FiatFundView sender, ProfileSection source) {
                    // Opens the page list with the row's current kind and images. The result
                    // comes back through onActivityResult under the same request code.
                    Intent intent = PageListActivity.newIntent(FiatFundsFragment.this.getContext(), getRequestSource(), position, source.kind, source.images);
                    startActivityForResult(intent, 51106);
                }
            });

            view.bind(source);
        }
    }

    private FiatFundView findFiatSourceView(ProfileSection source) {
        // Linear scan of the container; non-FiatFundView children are skipped, and null means no
        // row has this category id yet.
        for (int idx = 0; idx < sourceContainer.getChildCount(); idx++) {
            android.view.View view = sourceContainer.getChildAt(idx);

            if (view instanceof FiatFundView) {
                FiatFundView fiatView = (FiatFundView) view;

                // we found a view
                if (fiatView.getType().id.equals(source.category.id)) {
                    return fiatView;
                }

            }
        }

        return null;
    }

    private void onIncomeSelected(MonthlyIncome income) {
        presenter.setIncome(income);
    }

    private static String labelOf(MonthlyIncome source) {
        // Title function for the spinner: each income is shown by its name.
        return source.name;
    }

    private void showNothingSelectedWarning() {
        // Builds a cancelable warning dialog whose OK button only dismisses it, then hands it to
        // attachHost.
        MessageDialogFragment builder = new MessageDialogFragment();
        builder.setCancelable(true);
        builder.setTitleRes(R.string.zn__dialog_title_warning);
        builder.setMessageRes(R.string.zn__label_source_fiat_nothing_selected);
        builder.setPositiveButton(R.string.zn__dialog_button_ok, (d, i) -> dismissDialog(builder, d, i));
        builder.setWarning();

        attachHost(builder);
    }

    private static void dismissDialog(MessageDialogFragment form, DialogInterface d, int i) {
        form.dismiss();
    }

}
