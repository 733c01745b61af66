/*
 * Head pose result of FaceDirectionEstimator, UNKNOWN when no pose could be decided.
 */
package com.zentano.sdk.ui.stages.identity.identityDocument.liveness;

public enum HeadDirection {
    UNKNOWN,
    CENTER,
    LEFT,
    RIGHT,
    UP,
    DOWN
}
