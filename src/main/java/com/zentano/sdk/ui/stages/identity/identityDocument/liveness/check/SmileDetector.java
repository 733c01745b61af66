package com.zentano.sdk.ui.stages.identity.identityDocument.liveness.check;

import com.zentano.sdk.ui.stages.identity.identityDocument.liveness.FaceDirectionEstimator;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

/**
 * Tells whether the face smiles, from the detector's smiling probability.
 */
public class SmileDetector {

    private static final float SMILE_THRESHOLD = 0.7f;

    public ObservableSource<Boolean> detectSmile(FaceDirectionEstimator estimator) {
        return Observable.just(estimator.getSmilingProbability() >= SMILE_THRESHOLD);
    }
}
