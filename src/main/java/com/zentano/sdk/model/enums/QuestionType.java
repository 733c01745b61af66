package com.zentano.sdk.model.enums;

/**
 * How many answers a questionnaire question accepts.
 */
public enum QuestionType {
    SINGLE_SELECT("SINGLE_SELECT"),
    MULTIPLE_SELECT("MULTIPLE_SELECT");

    public final String value;

    QuestionType(String value) {
        this.value = value;
    }

    /**
     * Null when no constant carries the given value.
     */
    public static QuestionType fromValue(String value) {
        for (QuestionType item : values()) {
            if (item.value.equals(value)) {
                return item;
            }
        }
        return null;
    }
}
