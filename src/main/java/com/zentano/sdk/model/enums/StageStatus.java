package com.zentano.sdk.model.enums;

/**
 * Status of a dossier stage; id is the value the server sends.
 */
public enum StageStatus {
    DRAFT("draft"),
    CORRECTION("correction"),
    LOCKED("locked"),
    ACCEPTED("accepted"),
    IN_PROGRESS("inProgress"),
    PENDING("pending"),
    REFUSED("refused"),
    NEXT_REQUIRED("nextRequired"),
    CURRENT_STAGE_NEEDED("currentStageNeeded"),
    TO_BE_ASKED("toBeAsked"),
    DEFAULT("default");

    public final String id;

    StageStatus(String id) {
        this.id = id;
    }

    /**
     * Null when no constant carries the given id.
     */
    public static StageStatus getById(String id) {
        for (StageStatus item : values()) {
            if (item.id.equals(id)) {
                return item;
            }
        }
        return null;
    }
}
