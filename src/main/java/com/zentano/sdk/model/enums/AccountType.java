package com.zentano.sdk.model.enums;

/**
 * Whose address a document shows: the user's home or a company.
 */
public enum AccountType {
    RESIDENTIAL("residential"),
    COMPANY("company");

    public final String id;

    AccountType(String id) {
        this.id = id;
    }
}
