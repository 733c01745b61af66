/*
 * States that a liveness view can show and report back.
 */
package com.zentano.sdk.ui.stages.identity.identityDocument.liveness;

public enum LivenessState {

    IDLE,
    PROCESSING,
    SUCCESS,
    ERROR, TOO_DARK
}
