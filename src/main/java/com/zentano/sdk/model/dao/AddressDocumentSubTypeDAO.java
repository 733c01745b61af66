/*
 * Pairs a proof-of-address subtype id with its name, both set by the constructor.
 */
package com.zentano.sdk.model.dao;

/**
 * A kind of proof-of-address document.
 */
public class AddressDocumentSubTypeDAO {

    public String id;
    public String name;

    public AddressDocumentSubTypeDAO(String id, String name) {
        this.id = id;
        this.name = name;
    }
}
