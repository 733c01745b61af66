/*
 * Declares what a step screen offers its controller: submitting the form, showing field errors and
 * enabling Next.
 */
package com.zentano.sdk.ui.stages;

import com.zentano.sdk.core.ui.FlowView;
import com.zentano.sdk.profile.SessionState;
import com.zentano.sdk.validation.ErrorCollector;

public interface StepFragmentView extends FlowView {
    void submitData(SessionState data);
    void showFieldErrors(ErrorCollector fieldErrors);
    void setNextEnabled(boolean enabled);
}
