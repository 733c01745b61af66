/*
 * Holds the fiat funding step's state: the monthly income and the per-category source sections of
 * a FiatFundsForm. Categories come from reference data loaded with retry and chosen by the
 * session's employment status, though saved sections, if any, are reused instead. Rows report
 * edits and new document pages by index into the sections list. submit keeps only sections marked
 * required, runs full validation and, when it passes, hands the session copy to the view.
 */
package com.zentano.sdk.ui.stages.fiatfunds;

import com.zentano.sdk.core.ui.BasePresenter;
import com.zentano.sdk.profile.Category;
import com.zentano.sdk.profile.DocumentImage;
import com.zentano.sdk.profile.EmploymentInfo;
import com.zentano.sdk.profile.EmploymentSection;
import com.zentano.sdk.profile.FiatFundsForm;
import com.zentano.sdk.profile.MonthlyIncome;
import com.zentano.sdk.profile.ProfileSection;
import com.zentano.sdk.profile.ReferenceData;
import com.zentano.sdk.profile.SessionState;
import com.zentano.sdk.image.Callback;
import com.zentano.sdk.model.enums.PhotoSource;
import com.zentano.sdk.ui.stages.StepFragmentView;
import com.zentano.sdk.util.KeyValueStore;
import com.zentano.sdk.util.ViewUtils;
import com.zentano.sdk.validation.ErrorCollector;
import com.zentano.sdk.validation.FieldMapper;

import java.util.ArrayList;
import java.util.List;

import static com.zentano.sdk.model.enums.FieldDetail.FieldType.SOURCE_OF_FIAT_MONTHLY_INCOME;

public class FiatFundsPresenter extends BasePresenter<FiatFundsPresenter.View> {

    private final SessionState data;
    private final EmploymentInfo employmentInfo;
    private FiatFundsForm form;
    private List<ProfileSection> sources;
    private ReferenceData sourceData;

    FiatFundsPresenter(SessionState data) {
        this.data = ViewUtils.deepCopy(data);
        // form is copied from the caller's sourceOfFiatFunds on its own, so
        // this.data.sourceOfFiatFunds stays untouched until submit stores form there.
        this.form = data.sourceOfFiatFunds != null ? ViewUtils.deepCopy(data.sourceOfFiatFunds) : new FiatFundsForm();

        EmploymentSection section = data.employment;
        // Null when the session has no employment section; that null is then passed as-is to
        // getCategoriesFor.
        this.employmentInfo = section != null ? section.status : null;

        if (this.form.fundsSources == null) {
            this.form.fundsSources = new ArrayList<>();
        }
    }

    @Override
    public void saveState(KeyValueStore bundle) {
        // sourceData is never put in the bundle. A presenter that has not loaded yet therefore
        // always reloads in restoreState.
        bundle.putList("STATE_SOURCES", sources);
        bundle.put("STATE_SOURCE_FUND", this.form);
    }

    @Override
    public void restoreState(KeyValueStore bundle) {
        super.restoreState(bundle);

        if (bundle != null) {
            // The saved form replaces the constructor's copy, and saved sections are kept for
            // onDataLoaded to reuse.
            sources = (List<ProfileSection>) bundle.get("STATE_SOURCES");
            this.form = (FiatFundsForm) bundle.get("STATE_SOURCE_FUND");
        }

        // A presenter instance that already loaded reference data rebinds without another request.
        if (sourceData == null) {
            loadState();
        } else {
            bindState();
        }
    }

    private void bindState() {
        // Needs sourceData, so it is reached only once onDataLoaded has stored it or when
        // restoreState finds it already set.
        getView().setIncomeItems(sourceData.getMonthlyIncomes());
        // The spinner is read-only when the form reports the monthly income field as not editable.
        getView().setIncome(form.monthlyIncome, !form.isEditable(SOURCE_OF_FIAT_MONTHLY_INCOME));
        getView().showSources(sources);
        validate(true);
    }

    private void loadState() {
        runTaskWithRetry(new Callback(getView().getLocale()), this::onDataLoaded);
    }

    public void refreshSources() {
        // prepare state
        form.fundsSources = selectedSources();
        validate(true);
    }

    /**
     * Save data and return back when valid
     */
    public void submit() {
        // prepare state
        form.fundsSources = selectedSources();

        if (validate(false)) {
            form.fundsSources = selectedSources();
            data.sourceOfFiatFunds = form;
            getView().submitData(data);
        }
    }

    private void onDataLoaded(ReferenceData allSources) {
        this.sourceData = allSources;
        // Restored sections win over the reference categories, so edits made before recreation are
        // kept.
        if (this.sources != null) {
            bindState();
            return;
        }
        this.sources = new ArrayList<>();

        List<Category> categories = sourceData.getCategoriesFor(employmentInfo);
        for (Category category : categories) {
            this.sources.add(new ProfileSection(category));
        }

        bindState();
    }

    /**
     * Keeps sections whose required flag is set, in list order, and returns an empty list, never
     * null, when none are; for example flags true, false, true keep the first and third.
     */
    private List<ProfileSection> selectedSources() {
        List<ProfileSection> source = new ArrayList<>();

        for (ProfileSection section : sources) {
            if (!section.required) {
                continue;
            }

            source.add(section);
        }

        return source;
    }

    private boolean validate(boolean saveDraft) {
        ErrorCollector collector = FieldMapper.fiatFundsFields(form, saveDraft);
        if (collector.isValid()) {
            return true;
        }

        getView().showFieldErrors(collector);
        return false;
    }

    public void setIncome(MonthlyIncome item) {
        // Stores the choice only; validation waits for the next blur or submit.
        form.monthlyIncome = item;
    }

    /**
     * The images list is cleared and refilled in place, so other holders of that list see the new
     * pages. itemPosition must be a valid index.
     */
    public void updatePages(List<DocumentImage> files, PhotoSource photoSource, int itemPosition) {
        ProfileSection updateSource = sources.get(itemPosition);
        updateSource.images.clear();
        updateSource.images.addAll(files);
        updateSource.kind = photoSource;

        // Redraws the whole list so the edited row picks up its new pages and kind.
        getView().showSources(sources);
    }

    public void updateSource(ProfileSection section, int index) {
        ProfileSection updateSource = sources.get(index);
        updateSource.label = section.label;
        // Shares the images list of the passed section instead of copying it.
        updateSource.images = section.images;
        updateSource.category = section.category;
        updateSource.kind = section.kind;
        updateSource.required = section.required;
    }

    public interface View extends StepFragmentView {

        void setIncome(MonthlyIncome item, boolean readonly);

        void setIncomeItems(List<MonthlyIncome> items);

        void showSources(List<ProfileSection> sources);
    }

}
