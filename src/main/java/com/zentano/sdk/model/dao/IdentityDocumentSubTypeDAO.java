/*
 * Pairs an identity document subtype id with its name, both set by the constructor.
 */
package com.zentano.sdk.model.dao;

/**
 * A kind of identity document.
 */
public class IdentityDocumentSubTypeDAO {

    public String id;
    public String name;

    public IdentityDocumentSubTypeDAO(String id, String name) {
        this.id = id;
        this.name = name;
    }
}
