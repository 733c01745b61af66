/*
 * Callback contract through which a running face scenario reports its success or failure, with its
 * face estimator, to its owner.
 */
package com.zentano.sdk.ui.stages.identity.identityDocument.liveness;

public interface LivenessListener {

    void onScenarioSuccess(FaceDirectionEstimator faceDirectionEstimator);

    void onScenarioFailure(Throwable throwable, FaceDirectionEstimator faceDirectionEstimator);

}
