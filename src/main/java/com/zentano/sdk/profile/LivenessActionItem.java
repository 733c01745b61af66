/*
 * Serializable state of one liveness action: its type, whether it completed, the failure reason,
 * and a sort order. The type is fixed after construction; update replaces completion and reason
 * together.
 */
package com.zentano.sdk.profile;

import com.zentano.sdk.model.enums.FailureReason;
import com.zentano.sdk.model.enums.LivenessActionType;

import java.io.Serializable;

public class LivenessActionItem implements Serializable {
    private boolean completed;
    private LivenessActionType actionType;
    private FailureReason failReason;
    /**
     * Not set by the constructor, so it reads 0 until setOrder is called.
     */
    private int order;

    public LivenessActionItem(LivenessActionType actionType, boolean completed, FailureReason failReason) {
        this.actionType = actionType;
        this.completed = completed;
        this.failReason = failReason;
    }

    public void update(boolean completed, FailureReason failReason) {
        this.completed = completed;
        this.failReason = failReason;
    }

    public FailureReason getFailReason() {
        return failReason;
    }

    public boolean isCompleted() {
        return completed;
    }

    public int getOrder() {
        return order;
    }

    public LivenessActionType getActionType() {
        return actionType;
    }

    public void setOrder(int order) {
        this.order = order;
    }
}
