package com.zentano.sdk;

import com.zentano.sdk.model.enums.StageStatus;

/**
 * Settings for test runs: the dossier state mock mode plays back, whether liveness is offered, and
 * the decision a submitted stage should receive.
 */
public class DebugConfig {

    public State state = State.VALID;
    public boolean livenessCheck;
    public StageStatus desiredDecision;
}
