/*
 * Holds the crypto funding step's state for CryptoFundsFragment: a copy of the session, the list
 * of source choices and the plan-to-deposit flag. On restore it either rebinds saved choices or
 * loads reference data with retry and builds one choice per crypto fund type. Every rebind pushes
 * the flag, container visibility and choices to the view and runs draft validation. submit copies
 * the selected choices and the flag into the form and, when full validation passes, stores the
 * form in the session copy and passes that to the view.
 */
package com.zentano.sdk.ui.stages.cryptofunds;

import com.zentano.sdk.core.ui.BasePresenter;
import com.zentano.sdk.profile.Choice;
import com.zentano.sdk.profile.CryptoFundType;
import com.zentano.sdk.profile.CryptoFundsForm;
import com.zentano.sdk.profile.ReferenceData;
import com.zentano.sdk.profile.SessionState;
import com.zentano.sdk.image.Callback;
import com.zentano.sdk.ui.stages.StepFragmentView;
import com.zentano.sdk.util.KeyValueStore;
import com.zentano.sdk.util.ViewUtils;
import com.zentano.sdk.validation.ErrorCollector;
import com.zentano.sdk.validation.FieldMapper;

import java.util.ArrayList;
import java.util.List;

public class CryptoFundsPresenter extends BasePresenter<CryptoFundsPresenter.View> {

    private final SessionState data;
    private List<Choice> sources;
    private CryptoFundsForm form;
    private boolean planEnabled;

    CryptoFundsPresenter(SessionState data) {
        // All later edits go to the object returned here; the caller sees them only through
        // submitData.
        this.data = ViewUtils.deepCopy(data);

        // After this, form.sources is never null, even when data.sourceOfCryptoFunds had none.
        this.form = this.data.sourceOfCryptoFunds != null ? this.data.sourceOfCryptoFunds : new CryptoFundsForm();
        if (this.form.sources == null) {
            this.form.sources = new ArrayList<>();
        }
    }

    @Override
    public void saveState(KeyValueStore bundle) {
        // The choices and the plan flag are the only state saved. restoreState reads both keys
        // back.
        bundle.putList("STATE_ITEMS", sources);
        bundle.put("STATE_PLAN", planEnabled);
    }

    @Override
    public void restoreState(KeyValueStore bundle) {
        super.restoreState(bundle);

        if (bundle != null) {
            // A bundle without saved items leaves sources null, which sends the flow to loadState
            // below.
            sources = (List<Choice>) bundle.get("STATE_ITEMS");
            planEnabled = (boolean) bundle.get("STATE_PLAN");
        }

        if (sources == null) {
            loadState();
        } else {
            bindState();
        }
    }

    private void bindState() {
        // Container visibility always follows the plan flag, so turning the plan off hides the
        // list.
        getView().setPlanToDeposit(planEnabled);
        getView().setContainerVisible(planEnabled);
        getView().showSources(sources);
        validate(true);
    }

    private void loadState() {
        // Loads reference data with retry for the view's locale; onDataLoaded runs with the
        // result.
        runTaskWithRetry(new Callback(getView().getLocale()), this::onDataLoaded);
    }

    public void refreshSources() {
        // attach selected sources to data
        form.sources = selectedSources();
        validate(true);
    }

    /**
     * Save data and return back when valid
     */
    public void submit() {
        // attach selected sources to data
        form.sources = selectedSources();
        // Both values are written before validate(false) so the checked form matches what is
        // submitted.
        form.hasCryptoSource = planEnabled;

        if (validate(false)) {
            form.sources = selectedSources();
            form.hasCryptoSource = planEnabled;
            data.sourceOfCryptoFunds = form;
            getView().submitData(data);
        }
    }

    private void onDataLoaded(ReferenceData referenceData) {
        this.sources = new ArrayList<>();

        List<CryptoFundType> allSources = referenceData.getCryptoFundTypes();

        // One choice per fund type, in the reference data's order; this order defines the indexes
        // later passed to updateSource.
        for (CryptoFundType type : allSources) {
            this.sources.add(new Choice(type));
        }

        bindState();
    }

    public void updateSource(Choice source, int index) {
        // Fields are copied into the existing element instead of replacing it, so the list keeps
        // the same Choice objects; index must be valid for sources.
        Choice updatedChoice = sources.get(index);
        updatedChoice.label = source.label;
        updatedChoice.option = source.option;
        updatedChoice.selected = source.selected;
    }

    public void setPlanEnabled(boolean value) {
        this.planEnabled = value;

        // Turning the plan off clears selection and label on every choice, so switching it back on
        // starts with nothing selected.
        if (!planEnabled) {
            for (Choice choice : sources) {
                // reset old sources
                choice.selected = false;
                choice.label = null;
            }
        }

        // Rebinds in both cases so the switch, container and rows reflect the new flag.
        bindState();
    }

    /**
     * Validate current data and show the errors when invalid
     *
     * @param saveDraft validate in draft mode or not
     * @return true if all is valid
     */
    private boolean validate(boolean saveDraft) {
        ErrorCollector collector = FieldMapper.cryptoFundsFields(form, saveDraft);
        if (collector.isValid()) {
            return true;
        }

        getView().showFieldErrors(collector);
        return false;
    }

    /**
     * Returns null, not an empty list, when no choice is selected; for example two choices with
     * only the second selected give a one-element list holding that same Choice object.
     */
    private List<Choice> selectedSources() {
        List<Choice> selected = null;
        for (Choice choice : sources) {
            if (choice.selected) {
                if (selected == null) {
                    selected = new ArrayList<>();
                }
                selected.add(choice);
            }
        }

        return selected;
    }

    public interface View extends StepFragmentView {

        void setContainerVisible(boolean value);

        void setPlanToDeposit(boolean value);

        void showSources(List<Choice> choices);
    }

}
