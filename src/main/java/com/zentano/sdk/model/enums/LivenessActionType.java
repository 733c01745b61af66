package com.zentano.sdk.model.enums;

/**
 * Action the user is asked to perform during a liveness check; the id is what the server stores.
 */
public enum LivenessActionType {
    SMILE("smile"),
    SPEECH("speech"),
    TURN_LEFT("turnLeft"),
    TURN_RIGHT("turnRight"),
    TURN_UP("turnUp"),
    TURN_DOWN("turnDown");

    private final String id;

    LivenessActionType(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    /**
     * Null when no constant carries the given id.
     */
    public static LivenessActionType getById(String id) {
        for (LivenessActionType item : values()) {
            if (item.id.equals(id)) {
                return item;
            }
        }
        return null;
    }
}
