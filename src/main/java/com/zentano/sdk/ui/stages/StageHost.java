/*
 * Lets a step submit its session state and query its progress pair.
 */
package com.zentano.sdk.ui.stages;

import android.util.Pair;

import com.zentano.sdk.profile.SessionState;

public interface StageHost {
    void submitStep(Step step, SessionState data);

    Pair<Integer, Integer> getProgress(Step step);

}
