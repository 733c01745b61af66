package com.zentano.sdk.liveness.action;

import com.zentano.sdk.model.enums.LivenessActionType;

import io.reactivex.Flowable;

import java.util.List;

/**
 * Chooses the actions of the next liveness attempt.
 */
public interface LivenessSelector {

    /**
     * previous holds the actions of the last attempt that the user should repeat; it may be empty.
     */
    Flowable<List<LivenessActionType>> selectActions(List<LivenessActionType> previous);
}
