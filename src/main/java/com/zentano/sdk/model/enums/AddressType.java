package com.zentano.sdk.model.enums;

/**
 * Kind of proof-of-address document; value is the dictionary id of the document subtype.
 */
public enum AddressType {
    ADDRESS_OTHER("other");

    public final String value;

    AddressType(String value) {
        this.value = value;
    }

    /**
     * Null when no constant carries the given value.
     */
    public static AddressType fromValue(String value) {
        for (AddressType item : values()) {
            if (item.value.equals(value)) {
                return item;
            }
        }
        return null;
    }
}
