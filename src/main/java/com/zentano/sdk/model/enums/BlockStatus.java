package com.zentano.sdk.model.enums;

/**
 * Status of one block of a stage; id is the value the server sends.
 */
public enum BlockStatus {
    DRAFT("draft"),
    CORRECTION("correction"),
    LOCKED("locked"),
    ACCEPTED("accepted"),
    PENDING("pending"),
    IN_PROGRESS("inProgress");

    public final String id;

    BlockStatus(String id) {
        this.id = id;
    }
}
