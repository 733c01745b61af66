/*
 * Keeps the full stage list and the current selection for the resubmit screen. restoreState
 * reloads the saved selection and redraws the list, and setSelected takes changes from the
 * adapter. onResubmitClicked starts a verification task for the first selected stage and passes
 * the resulting Section back to the view.
 */
package com.zentano.sdk.ui.resubmit;

import com.zentano.sdk.core.ui.BasePresenter;
import com.zentano.sdk.core.ui.FlowView;
import com.zentano.sdk.image.VerificationTask;
import com.zentano.sdk.model.enums.DocumentCategory;
import com.zentano.sdk.profile.StageInfo;
import com.zentano.sdk.profile.Section;
import com.zentano.sdk.util.KeyValueStore;

import java.util.ArrayList;
import java.util.List;

public class ResubmitPresenter extends BasePresenter<ResubmitPresenter.ResubmitView> {

  private List<StageInfo> stages;
  /**
   * The selection starts empty, so refreshView disables submit until something is picked.
   */
  private List<StageInfo> selected = new ArrayList<>();

  public ResubmitPresenter(List<StageInfo> stages) {
    this.stages = stages;
  }

  private void refreshView() {
    // Submit is enabled only while at least one stage is selected.
    getView().setSubmitEnabled(!selected.isEmpty());

    getView().showStages(stages);
    getView().markSelected(selected);
  }

  @Override
  public void saveState(KeyValueStore data) {
    data.putList("STATE_SELECTED", selected);
  }

  @Override
  public void restoreState(KeyValueStore data) {
    super.restoreState(data);
    if (data != null) {
      // Saved data replaces the empty default; with null data the current selection is kept.
      selected = (List<StageInfo>) data.get("STATE_SELECTED");
    }

    refreshView();
  }

  public void setSelected(List<StageInfo> selected) {
    this.selected = selected;

    if (!selected.isEmpty()) {
      // Only the first entry's resubmitStages are shown; with the adapter's ordering, that is the
      // topmost checked stage.
      getView().showResubmitWarning(this.selected.get(0).resubmitStages);
      getView().setSubmitEnabled(true);
    }
    else {
      getView().showResubmitWarning(null);
      getView().setSubmitEnabled(false);
    }

  }

  public void onResubmitClicked() {
    // This needs a non-empty selection, since get(0) throws on an empty list; the disabled button
    // keeps that case out. Only the first selected stage is verified, using the locale and
    // verification mode taken from the view.
    runTask(new VerificationTask(getView().getLocale(), selected.get(0).stage, getView().getRequestSource().verificationMode), this::finishWithDossier);
  }

  private void finishWithDossier(Section dossier) {
    getView().finishWithDossier(dossier);
  }

  interface ResubmitView extends FlowView {
    void finishWithDossier(Section dossier);

    void markSelected(List<StageInfo> selectedStages);

    void showStages(List<StageInfo> stages);

    void setSubmitEnabled(boolean enabled);

    void showResubmitWarning(
       List<DocumentCategory> documents);
  }
}
