/*
 * Shows a declaration step whose agree and disagree buttons are routed to DeclarationPresenter.
 * Agree tracks an event and asks the presenter to show a confirmation dialog, which the presenter
 * requests back through showDeclarationDialog. The dialog's agree button makes the presenter store
 * an approved declaration and submit. The disagree button tracks an event and lets the presenter
 * finish the view. Click listeners are attached in onResume, so the buttons found in setupViews
 * must be set by then.
 */
package com.zentano.sdk.ui.stages.declaration;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.zentano.sdk.R;
import com.zentano.sdk.RequestSource;
import com.zentano.sdk.ui.dialog.MessageDialogFragment;
import com.zentano.sdk.core.ui.BasePresenter;
import com.zentano.sdk.metaTracker.TrackerEvent;
import com.zentano.sdk.model.enums.FieldDetail;
import com.zentano.sdk.profile.SessionState;
import com.zentano.sdk.ui.custom.SmartButton;
import com.zentano.sdk.ui.stages.Step;
import com.zentano.sdk.ui.stages.StepFragment;

public class DeclarationFragment extends StepFragment implements DeclarationPresenter.DeclarationView {
  private ViewGroup buttonBar;
  private SmartButton disagreeButton;
  private SmartButton agreeButton;
  private DeclarationPresenter presenter;

  public DeclarationFragment() {
  }

  /**
   * Source, step and session state travel in the arguments bundle rather than constructor
   * parameters, so they are restored when the system re-creates the fragment.
   */
  public static DeclarationFragment newInstance(RequestSource source, Step step, SessionState data) {
    Bundle args = new Bundle();
    args.putSerializable("KEY_REQUEST_SOURCE", source);
    args.putSerializable("KEY_STEP", step);
    args.putSerializable("KEY_DATA", data);

    DeclarationFragment fragment = new DeclarationFragment();
    fragment.setArguments(args);

    return fragment;
  }

  /**
   * Left empty because this step advances only through the dialog's agree button; restoreState
   * hides the default next button.
   */
  @Override protected void goNext() {
  }

  /**
   * The presenter submits before the event is tracked.
   */
  private void onReviewAgreeClicked(DialogInterface dialogInterface, int which) {
    presenter.accept();
    trackEvent(TrackerEvent.DECLARATION_REVIEW_AGREE_EVENT);
  }

  private void onNextClick(View view) {
    trackEvent(TrackerEvent.DECLARATION_AGREE_EVENT);
    presenter.showDeclaration();
  }

  private void onDisagreeClicked(View view) {
    trackEvent(TrackerEvent.DECLARATION_DISAGREE_EVENT);
    presenter.decline();
  }

  /**
   * The dialog is only shown from the agree button, after its event is tracked.
   */
  @Override public void showDeclarationDialog() {
    MessageDialogFragment dialog = new MessageDialogFragment();
    dialog.setTitleRes(R.string.zn__declaration_dialog_title);
    dialog.setMessageRes(R.string.zn__declaration_dialog_message);
    // Disagreeing inside the dialog only tracks an event and leaves the user on this step, unlike
    // the disagree button, which finishes it.
    dialog.setNegativeButton(R.string.zn__button_disagree, this::onReviewCancelClicked);
    dialog.setPositiveButton(R.string.zn__button_agree, this::onReviewAgreeClicked);

    attachHost(dialog);
  }

  /**
   * Nothing to check on blur, as setupViews finds only buttons here.
   */
  @Override protected void onFieldBlurred(FieldDetail field) {
  }

  @Override protected void setupViews() {
    buttonBar = (ViewGroup) findViewById(R.id.idntButtonBar);
    agreeButton = (SmartButton) findViewById(R.id.idntBtnAgree);
    disagreeButton = (SmartButton) findViewById(R.id.idntBtnDisagree);
  }

  @Override protected int getLayoutId() {
    return R.layout.zn__fragment_declaration;
  }

  @Override public void onResume() {
    super.onResume();
    setScreenName("DECLARATION_TEXT_STEP");
    // Agree opens the dialog instead of submitting right away.
    agreeButton.setOnClickListener(this::onNextClick);
    disagreeButton.setOnClickListener(this::onDisagreeClicked);
  }

  @Override protected int getTitleResId() {
    return R.string.zn__screen_title_declaration;
  }

  @Override protected BasePresenter createPresenter() {
    // The presenter deep-copies this state, so the approval it adds reaches the session only
    // through submitData.
    presenter = new DeclarationPresenter(data);
    return presenter;
  }

  // The agree/disagree bar takes the place of the default next button.
  @Override protected void restoreState(Bundle savedState) {
    buttonBar.setVisibility(View.VISIBLE);
    nextButton.setVisibility(View.GONE);
    nextButton = null;
  }

  private void onReviewCancelClicked(DialogInterface dialog, int which) {
    trackEvent(TrackerEvent.DECLARATION_REVIEW_CANCEL_EVENT);
  }
}
