package com.zentano.sdk.model.enums;

/**
 * Employment status that decides which employer details are asked; id is the dictionary id of the status.
 */
public enum EmploymentType {
    EMPLOYED("employed"),
    SELF_EMPLOYED("selfEmployed");

    public final String id;

    EmploymentType(String id) {
        this.id = id;
    }

    /**
     * Null when no constant carries the given id.
     */
    public static EmploymentType fromId(String id) {
        for (EmploymentType item : values()) {
            if (item.id.equals(id)) {
                return item;
            }
        }
        return null;
    }
}
