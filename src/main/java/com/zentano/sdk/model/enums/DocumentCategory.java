/*
 * Lists supported document categories; each constant stores a lowercase string that toString
 * returns in place of the constant name, so string concatenation prints that value.
 */
package com.zentano.sdk.model.enums;

/**
 * Document categories supported by SDK
 */
public enum DocumentCategory {
    IDENTITY("identity"),
    ADDRESS("address"),
    ENHANCED("enhanced"),
    CORPORATE("corporate"),
    BRO_QUESTIONNAIRE("cfd"),

    ;
    public final String value;

    private DocumentCategory(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return this.value;
    }
}
