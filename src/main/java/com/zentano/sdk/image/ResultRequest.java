/*
 * Asks the liveness selector from DataRepositories for the next set of liveness actions, passing
 * on the previous attempt's list as the same reference the task was given.
 */
package com.zentano.sdk.image;

import com.zentano.sdk.model.enums.LivenessActionType;
import java.util.List;
import com.zentano.sdk.data2.DataRepositories;

import io.reactivex.Flowable;

/**
 * Picks the liveness actions of the next attempt, avoiding the failed ones.
 */
public class ResultRequest extends FlowableTask<List<LivenessActionType>> {

    private final List<LivenessActionType> previous;

    public ResultRequest(List<LivenessActionType> previous) {
        this.previous = previous;
    }

    @Override
    protected Flowable<List<LivenessActionType>> createFlowable() {
        return DataRepositories.getInstance().getLivenessSelector().selectActions(previous);
    }
}
