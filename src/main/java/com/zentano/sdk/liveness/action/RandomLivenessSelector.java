/*
 * Builds the action list of a liveness attempt and emits it once through Flowable.just: a
 * non-empty previous list is copied and reshuffled, and an empty one becomes ACTION_COUNT distinct
 * actions drawn at random from every LivenessActionType value.
 */
package com.zentano.sdk.liveness.action;

import com.zentano.sdk.model.enums.LivenessActionType;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/**
 * Repeats the given actions in a new random order; with none given, picks three different actions
 * at random.
 */
public class RandomLivenessSelector implements LivenessSelector {
    private static final int ACTION_COUNT = 3;

    private final Random random = new Random();

    @Override
    public Flowable<List<LivenessActionType>> selectActions(List<LivenessActionType> previous) {
        // Copying keeps both shuffles from reordering the caller's list.
        List<LivenessActionType> actions = new ArrayList<>(previous);
        if (actions.isEmpty()) {
            actions.addAll(Arrays.asList(LivenessActionType.values()));
            Collections.shuffle(actions, random);
            actions = new ArrayList<>(actions.subList(0, ACTION_COUNT));
        }
        Collections.shuffle(actions, random);
        return Flowable.just(actions);
    }
}
