/*
 * Screen that lists the stages passed in the intent as checkboxes and lets the user choose which
 * to resubmit. StageAdapter reports checked items through onSelectionChanged to the presenter. The
 * presenter enables the submit button and asks for a warning dialog that names related document
 * categories. On submit the presenter runs a verification task, and finishWithDossier returns the
 * resulting Section to the caller under "EXTRAS_DOSSIER".
 */
package com.zentano.sdk.ui.resubmit;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zentano.sdk.R;
import com.zentano.sdk.RequestSource;
import com.zentano.sdk.core.ui.BaseActivity2;
import com.zentano.sdk.core.ui.BasePresenter;
import com.zentano.sdk.metaTracker.TrackerEvent;
import com.zentano.sdk.model.enums.DocumentCategory;
import com.zentano.sdk.profile.StageInfo;
import com.zentano.sdk.profile.Section;
import com.zentano.sdk.ui.dialog.MessageDialogFragment;
import com.zentano.sdk.util.ResourceTextFormatter;
import com.zentano.sdk.util.StageUtils;
import com.zentano.sdk.ui.custom.SmartButton;
import com.zentano.sdk.ui.custom.SmartTextView;

import java.util.ArrayList;
import java.util.List;

public class ResubmitActivity extends BaseActivity2 implements ResubmitPresenter.ResubmitView {

  private RecyclerView  stageList;
  private StageAdapter  adapter;
  private SmartButton   submitButton;
  private SmartTextView tipsView;

  private ResubmitPresenter presenter;

  /**
   * The list is copied into an ArrayList to store it as a serializable extra; createPresenter
   * reads it back under the same key.
   */
  public static Intent createIntent(Context context, RequestSource requestSource, List<StageInfo> rejectedApplicants) {
    Intent intent = new Intent(context, ResubmitActivity.class);
    intent.putExtra("KEY_REQUEST_SOURCE", requestSource);
    intent.putExtra("KEY_STAGES", new ArrayList<>(rejectedApplicants));
    return intent;
  }

  @Override
  protected void setupFromState(Bundle savedInstanceState) {
    setBackNavigation(true);

    stageList.setLayoutManager(new LinearLayoutManager(this));
    // Fixed size lets RecyclerView skip resizing itself when only item contents change.
    stageList.setHasFixedSize(true);

    adapter = new StageAdapter();
    stageList.setAdapter(adapter);

    // The tips embed the submit button's label as it is at this point, so changing the label later
    // leaves the tips unchanged.
    tipsView.setFormattedText(R.string.zn__resubmit_tips_dynamic, submitButton.getText());
  }

  @Override
  protected void initLayout() {
    stageList = findViewById(R.id.idntRvStageList);
    submitButton = findViewById(R.id.idtnBtnResubmit);
    tipsView = findViewById(R.id.idntTvTips);
  }

  @Override
  protected int getLayoutResId() {
    return R.layout.zn__activity_resubmit;
  }

  @Override
  protected int getTitleResId() {
    return R.string.zn__screen_title_resubmit;
  }

  @Override
  protected BasePresenter createPresenter() {
    // The unchecked cast relies on createIntent having stored an ArrayList of StageInfo under this
    // key.
    List<StageInfo> stages = (List<StageInfo>) getIntent().getSerializableExtra("KEY_STAGES");
    presenter = new ResubmitPresenter(stages);
    return presenter;
  }

  @Override
  public void markSelected(List<StageInfo> selected) {
    adapter.markSelected(selected);
  }

  @Override
  public void showStages(List<StageInfo> stages) {
    adapter.setStages(stages);
  }

  @Override
  public void onResume() {
    super.onResume();
    getTracker().trackStep("RESUBMIT_STEP");
    // The adapter is created in setupFromState, so it must exist before this listener is attached.
    adapter.setSelectionListener(this::onSelectionChanged);
    submitButton.setOnClickListener(this::onResubmitClicked);
  }

  private void onSelectionChanged(List<StageInfo> selected) {
    presenter.setSelected(selected);
  }

  private void onResubmitClicked(View view) {
    presenter.onResubmitClicked();
    // The event is tracked after the presenter has started the task.
    getTracker().trackEvent(TrackerEvent.RESUBMIT_STAGES);
  }

  @Override
  public void setSubmitEnabled(boolean enabled) {
    submitButton.setEnabled(enabled);
  }

  @Override
  public void finishWithDossier(Section dossier) {
    Intent data = new Intent();
    data.putExtra("EXTRAS_DOSSIER", dossier);
    setResult(RESULT_OK, data);
    finish();
  }

  @Override
  public void showResubmitWarning(List<DocumentCategory> stageList) {
    ResourceTextFormatter fmt = new ResourceTextFormatter(this);

    // The presenter passes null when the selection becomes empty, so no dialog is shown then.
    if ((stageList == null) || stageList.isEmpty()) {
      return;
    }

    StringBuilder text = new StringBuilder();
    for (DocumentCategory category : stageList) {
      text.append(fmt.format(StageUtils.getStageTitleRes(category)));
      // With distinct categories, a separator follows each title but the last; three categories
      // give "A, B, C".
      if (stageList.indexOf(category) != stageList.size() - 1) {
        text.append(", ");
      }
    }

    MessageDialogFragment dialog = new MessageDialogFragment();
    dialog.setCancelable(true);
    dialog.setTitleRes(R.string.zn__dialog_title_warning);
    dialog.setMessageRes(R.string.zn__resubmit_warning, text.toString());
    // The only button just closes the dialog; the selection and submit state are untouched.
    dialog.setPositiveButton(R.string.zn__dialog_button_ok, (dialog1, which) -> {
      dialog.dismiss();
    });
    dialog.setWarning();
    presentDialog(dialog);
  }
}
