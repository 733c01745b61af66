/*
 * Maps a liveness record to LivenessStage and back, converting each action through
 * LivenessResultConverter and copying time unchanged.
 */
package com.zentano.sdk.mapping;

import com.zentano.sdk.profile.LivenessActionItem;
import com.zentano.sdk.profile.LivenessStage;
import com.zentano.sdk.model.dao.LivenessDAO;
import com.zentano.sdk.model.dao.LivenessResultDAO;

import java.util.ArrayList;

/**
 * Конвертер для Liveness
 */
public class LivenessConverter extends AbstractDaoConverter<LivenessDAO, LivenessStage> {

    @Override
    public LivenessStage toEntity(LivenessDAO l) {
        if (l == null) {
            return null;
        }

        LivenessStage r = new LivenessStage();

        // A null action list stays null instead of becoming empty; otherwise a new list holds one
        // converted item per action in the same order, and a null action gives a null item.
        if (l.actions != null) {
            r.actions = new ArrayList<>();
            for (LivenessResultDAO result : l.actions) {
                r.actions.add(new LivenessResultConverter().toEntity(result));
            }
        }
        r.time = l.time;
        return r;
    }

    @Override
    public LivenessDAO toDao(LivenessStage r) {
        if (r == null) {
            return null;
        }

        LivenessDAO l = new LivenessDAO();

        // Same rule as toEntity: actions is set only when the stage has a list.
        if (r.actions != null) {
            l.actions = new ArrayList<>();
            for (LivenessActionItem result : r.actions) {
                l.actions.add(new LivenessResultConverter().toDao(result));
            }
        }

        l.time = r.time;
        return l;
    }
}
