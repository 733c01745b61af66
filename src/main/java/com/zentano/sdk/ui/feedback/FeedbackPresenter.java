/*
 * Holds the rating and comment for the feedback screen, checks them, and on submit runs a sync
 * task with the stage ids, rating and comment. restoreState pushes the saved state into the view
 * through refreshView, and the public setters take updates from view events. validate runs with
 * silent set to true on restore and on focus loss, and with false only on submit. When the task
 * reports success, the view finishes with the rating.
 */
package com.zentano.sdk.ui.feedback;

import com.zentano.sdk.core.ui.BasePresenter;
import com.zentano.sdk.core.ui.FlowView;
import com.zentano.sdk.image.ListSyncTask;
import com.zentano.sdk.model.enums.FieldDetail;
import com.zentano.sdk.util.KeyValueStore;
import com.zentano.sdk.validation.FieldMapper;
import com.zentano.sdk.validation.ValidationError;

import java.util.List;

public class FeedbackPresenter extends BasePresenter<FeedbackPresenter.FeedbackView> {

  private String comment;
  private int    rating;

  private final List<String> stageIds;

  /**
   * The comment starts as null; the rating starts from the value the activity read from its
   * intent.
   */
  FeedbackPresenter(List<String> stageIds, int defaultValue) {
    rating = defaultValue;
    this.stageIds = stageIds;
  }

  private void refreshView() {
    getView().showRating(rating);
    updateCommentVisibility();
    // Validating here means a restored invalid comment can show an error right away.
    validate(true);
  }

  private void submit() {
    runTask(new ListSyncTask(getTag(), stageIds, rating, comment), this::finishWithRating);
  }

  // The comment is only kept for ratings of 4 or lower.
  private void updateCommentVisibility() {
    // For example, moving the rating to 5 discards a typed comment, and moving back to 3 does not
    // bring it back.
    comment = (rating > 4 ? null : comment);
  }

  @Override
  public void saveState(KeyValueStore data) {
    // These keys must match the ones read back in restoreState.
    data.put("STATE_RATING", rating);
    data.put("STATE_COMMENT", comment);
  }

  @Override
  public void restoreState(KeyValueStore data) {
    super.restoreState(data);
    if (data != null) {
      // Non-null data replaces the constructor's values; with null data those values stay, and the
      // view is still refreshed.
      rating = (int) data.get("STATE_RATING");
      comment = (String) data.get("STATE_COMMENT");
    }

    refreshView();
  }

  public void onCommentFocusLost() {
    validate(true);
  }

  public void onNextClicked() {
    // Only the check with silent set to false can block submission; nothing is sent while
    // FieldMapper returns an error.
    if (validate(false)) {
      submit();
    }
  }

  public interface FeedbackView extends FlowView {

    void showRating(int rating);

    void showError(FieldDetail.FieldType fieldType, ValidationError error);

    void finishWithResult(int value);
  }

  public void setRating(int rating) {
    this.rating = rating;
    updateCommentVisibility();
  }

  public void setComment(String text) {
    this.comment = text;
  }

  private boolean validate(boolean silent) {
    ValidationError validationError = FieldMapper.limitedTextField(rating, comment, silent);

    // A null error from FieldMapper means the rating and comment pass.
    boolean valid = (validationError == null);

    if (!valid) {
      getView().showError(FieldDetail.FieldType.FEEDBACK, validationError);
    }

    return valid;
  }

  private void finishWithRating(Boolean success) {
    // Boolean.TRUE.equals treats null the same as false, so the screen stays open unless the task
    // reports success.
    if (!Boolean.TRUE.equals(success)) {
      return;
    }
    getView().finishWithResult(rating);
  }
}
