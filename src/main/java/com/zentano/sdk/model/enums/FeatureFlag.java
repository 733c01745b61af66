package com.zentano.sdk.model.enums;

/**
 * Feature the server can switch on for a user.
 */
public enum FeatureFlag {
    LIVENESS("liveness");

    public final String value;

    FeatureFlag(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    /**
     * Null when no constant carries the given value.
     */
    public static FeatureFlag fromValue(String value) {
        for (FeatureFlag item : values()) {
            if (item.value.equals(value)) {
                return item;
            }
        }
        return null;
    }
}
