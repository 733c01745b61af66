package com.zentano.sdk.model.enums;

/**
 * Kind of document a form collects; id is sent as the document's typeId.
 */
public enum FormStage {
    IDENTITY("identity"),
    ADDRESS("address"),
    FINANCE("finance");

    public final String id;

    FormStage(String id) {
        this.id = id;
    }
}
