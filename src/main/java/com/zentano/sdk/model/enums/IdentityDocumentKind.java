package com.zentano.sdk.model.enums;

/**
 * Kind of identity document; name is the dictionary id of the document subtype.
 */
public enum IdentityDocumentKind {
    IDENTITY_INTERNATIONAL_PASSPORT("passport"),
    IDENTITY_ID_CARD("id_card"),
    IDENTITY_DRIVERS_LICENSE("drivers_license");

    public final String name;

    IdentityDocumentKind(String name) {
        this.name = name;
    }

    /**
     * Null when no constant carries the given name.
     */
    public static IdentityDocumentKind fromName(String name) {
        for (IdentityDocumentKind item : values()) {
            if (item.name.equals(name)) {
                return item;
            }
        }
        return null;
    }
}
