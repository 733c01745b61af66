/*
 * Enumerates reasons a check can fail, each mapped to a fixed string through getValue; the strings
 * mix camelCase and uppercase forms, so none can be derived from the constant name.
 */
package com.zentano.sdk.model.enums;

public enum FailureReason {
    TIMEOUT("timeout"),
    OUT_OF_FOREGROUND("OUT_OF_FOREGROUND"),
    TRACKING_LOST("trackingLost"),
    WRONG_ACTION("wrongAction"),
    TOO_DARK("tooDark"),
    MISMATCHED_PHRASE("MISMATCHED_PHRASE"),
    ;

    private String value;

    FailureReason(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

}
