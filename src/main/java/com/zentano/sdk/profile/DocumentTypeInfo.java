/*
 * Serializable document type name and value; the name is fixed at construction, and getType
 * resolves it to an IdentityDocumentKind through fromName on each call.
 */
package com.zentano.sdk.profile;

import com.zentano.sdk.model.enums.IdentityDocumentKind;

import java.io.Serializable;

public class DocumentTypeInfo implements Serializable {
    public final String name;
    public String value;

    public DocumentTypeInfo(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public IdentityDocumentKind getType() {
        return IdentityDocumentKind.fromName(name);
    }
}
