/*
 * Drives the declaration step on a deep copy of the session state: it asks the view to show the
 * dialog or finish. On acceptance it submits the copy with an approved declaration.
 */
package com.zentano.sdk.ui.stages.declaration;

import com.zentano.sdk.core.ui.BasePresenter;
import com.zentano.sdk.profile.Answers;
import com.zentano.sdk.profile.SessionState;
import com.zentano.sdk.ui.stages.StepFragmentView;
import com.zentano.sdk.util.ViewUtils;

class DeclarationPresenter extends BasePresenter<DeclarationPresenter.DeclarationView> {
  private final SessionState stepData;

  public DeclarationPresenter(SessionState data) {
    // Works on a copy so the caller's state stays unchanged until the copy is submitted.
    stepData = ViewUtils.deepCopy(data);
  }

  public void showDeclaration() {
    getView().showDeclarationDialog();
  }

  public void decline() {
    getView().finish();
  }

  /**
   * Sets a completed Answers as the declaration, replacing any earlier one, then submits the copy.
   */
  public void accept() {
    Answers declaration = new Answers();
    declaration.approved = true;
    stepData.declaration = declaration;

    getView().submitData(stepData);
  }

  public interface DeclarationView extends StepFragmentView {
    void showDeclarationDialog();
  }
}
