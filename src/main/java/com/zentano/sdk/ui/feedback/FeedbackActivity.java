/*
 * Screen where the user gives a rating out of 5, may add a comment, and submits. createIntent
 * packs the request source, the previous rating and the stage ids, and createPresenter reads the
 * rating and ids back to build the presenter. Listeners attached in onResume pass rating picks,
 * comment edits, loss of focus and the submit click to the presenter. The presenter answers
 * through showRating, showError and finishWithResult, and the caller gets the rating under
 * "KEY_RESULT_VALUE".
 */
package com.zentano.sdk.ui.feedback;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zentano.sdk.R;
import com.zentano.sdk.RequestSource;
import com.zentano.sdk.core.ui.BaseActivity2;
import com.zentano.sdk.core.ui.BasePresenter;
import com.zentano.sdk.metaTracker.TrackerEvent;
import com.zentano.sdk.model.enums.FieldDetail;
import com.zentano.sdk.util.ViewUtils;
import com.zentano.sdk.validation.ValidatorFactory;
import com.zentano.sdk.validation.ValidationError;
import com.zentano.sdk.ui.custom.SmartButton;
import com.zentano.sdk.ui.custom.SmartEditText;
import com.zentano.sdk.ui.custom.SmartRatingBar;
import com.zentano.sdk.ui.custom.SmartTextView;

import java.util.ArrayList;
import java.util.List;

public class FeedbackActivity extends BaseActivity2 implements FeedbackPresenter.FeedbackView {

  private FeedbackPresenter presenter;
  private SmartRatingBar     ratingBar;
  private SmartTextView      ratingCounter;
  private SmartEditText      commentEdit;
  private SmartButton        submitButton;

  private SmartTextView supportLabel;

  /**
   * The ids are copied into an ArrayList so they can be stored as a string list and read back with
   * getStringArrayListExtra; selectedStageIDs must not be null, or the copy throws.
   */
  public static Intent createIntent(Context context, RequestSource requestSource, int previousRating, List<String> selectedStageIDs) {
    Intent intent = new Intent(context, FeedbackActivity.class);
    intent.putExtra("KEY_REQUEST_SOURCE", requestSource);
    intent.putExtra("KEY_DEFAULT_VALUE", previousRating);
    intent.putExtra("KEY_STAGE_ID", new ArrayList<>(selectedStageIDs));
    return intent;
  }

  @Override
  protected void setupFromState(Bundle state) {

    // These rules are set on the field itself and are separate from the presenter's FieldMapper
    // check.
    commentEdit.setRules(ValidatorFactory.descriptionText());

    Intent supportIntent = new Intent();
    supportIntent.setAction("com.zentano.sdk.support");

    // The label is shown only when ViewUtils finds a support activity; otherwise it is GONE and
    // takes no space.
    if (ViewUtils.hasSupportActivity(this)) {
      ViewUtils.setSupportLink(R.string.zn__feedback_support_text, supportLabel);
      supportLabel.setVisibility(View.VISIBLE);
    }
    else {
      supportLabel.setVisibility(View.GONE);
    }
  }

  @Override
  protected void initLayout() {
    // setupFromState and onResume dereference these fields, so they must be assigned before either
    // of those runs.
    supportLabel = findViewById(R.id.idntSupportLabel);
    ratingBar = findViewById(R.id.idntRatingBar);
    ratingCounter = findViewById(R.id.idntRatingCounter);
    commentEdit = findViewById(R.id.idtnRatingComment);
    submitButton = findViewById(R.id.idtnBtnSubmit);
  }

  @Override
  protected int getLayoutResId() {
    return R.layout.zn__activity_feedback;
  }

  @Override
  protected int getTitleResId() {
    return R.string.zn__screen_title_feedback;
  }

  @Override
  protected BasePresenter createPresenter() {
    // The rating defaults to 0 when the extra is missing; the presenter is also kept in a field so
    // the listeners can call it directly.
    presenter = new FeedbackPresenter(getIntent().getStringArrayListExtra("KEY_STAGE_ID"), getIntent().getIntExtra("KEY_DEFAULT_VALUE", 0));
    return presenter;
  }

  @Override
  public void showRating(int rating) {
    ratingBar.setRating(rating, false);
    // The counter is updated here too, so a restored rating shows both the stars and the number.
    showRatingCount(rating);
  }

  private void showRatingCount(int rating) {
    // The rating is shown against a fixed maximum of 5; for example, rating 3 fills the string
    // with 3 and 5.
    ratingCounter.setFormattedText(R.string.zn__rating_counter, rating, 5);
  }

  @Override
  public void onResume() {
    super.onResume();
    setBackNavigation(true);
    // The listeners are attached on each resume rather than once during setup.
    submitButton.setOnClickListener(this::onNextClicked);
    ratingBar.setCallbacks(new SmartRatingBar.RatingCallbacks() {
      @Override
      public void onRatingSelected(int rating) {
        // The presenter is told first, and it may drop the comment if the rating is above 4; then
        // only the counter is refreshed, since the bar already shows the touched value.
        presenter.setRating(rating);
        showRatingCount(rating);
      }

      @Override
      public void onTouchStart() {

      }

      @Override
      public void onTouchEnd() {

      }
    });
    // Each text change is pushed to the presenter, so validation and submission always see the
    // latest comment.
    commentEdit.setOnTextChangedListener(this::setCommentText);
    commentEdit.setOnFocusChangeListener(this::onCommentFocusChanged);
  }

  private void setCommentText(String comment) {
    presenter.setComment(comment);
  }

  @Override
  public void finishWithResult(int value) {
    Intent data = new Intent();
    data.putExtra("KEY_RESULT_VALUE", value);
    setResult(RESULT_OK, data);
    finish();
  }

  private void onNextClicked(View btn) {
    // The event is tracked before validation, so it is logged even when validation fails and
    // nothing is sent.
    getTracker().trackEvent(TrackerEvent.NEXT_BUTTON);
    presenter.onNextClicked();
  }

  private void onCommentFocusChanged(View view, boolean hasFocus) {
    // Validation runs only when the field loses focus, not when it gains it.
    if (!hasFocus) {
      presenter.onCommentFocusLost();
    }
  }

  @Override
  public void showError(FieldDetail.FieldType fieldType, ValidationError error) {
    // Each error is shown on the comment field whatever the field type, and then the keyboard is
    // hidden.
    commentEdit.setError(com.zentano.sdk.ui.stages.FieldErrorFormatter.formatError(fieldType, error));

    ViewUtils.hideKeyboard(this);
  }
}
