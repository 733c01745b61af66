/*
 * A serializable step in a stage flow: its type, its position index and whether it is completed.
 * Equality and hash use only the type and the index.
 */
package com.zentano.sdk.ui.stages;

import java.io.Serializable;

public class Step implements Serializable {

    public final StepType type;
    public int index;
    /**
     * Left out of equals and hashCode, so a step still matches its list entry after it is marked
     * completed.
     */
    public boolean completed;

    public Step(StepType type) {
        this.type = type;
    }

    public Step(StepType type, int index) {
        this.type = type;
        this.index = index;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;

        if (!(obj instanceof Step))
            return false;

        Step castObj = (Step) obj;
        if (index != castObj.index)
            return false;

        return type == castObj.type;
    }

    @Override
    public int hashCode() {
        int result = type.hashCode();
        result = 31 * result + index;
        return result;
    }

}
