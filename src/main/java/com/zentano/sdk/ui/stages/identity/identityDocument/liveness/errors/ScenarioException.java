/*
 * Unchecked exception carrying the FailureReason that a scenario failed with, which
 * LivenessPresenter reads to choose what comes next.
 */
package com.zentano.sdk.ui.stages.identity.identityDocument.liveness.errors;

import com.zentano.sdk.model.enums.FailureReason;

public class ScenarioException extends RuntimeException {

    private FailureReason reason;

    public ScenarioException(FailureReason reason) {
        this.reason = reason;
    }

    public FailureReason getReason() {
        return reason;
    }
}
