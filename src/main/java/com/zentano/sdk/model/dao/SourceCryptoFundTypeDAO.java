/*
 * One crypto funds source choice: id, display name and a longer description, all assigned by the
 * constructor.
 */
package com.zentano.sdk.model.dao;

/**
 * A kind of crypto funds source.
 */
public class SourceCryptoFundTypeDAO {

    public String id;
    public String name;
    public String description;

    public SourceCryptoFundTypeDAO(String id, String name, String description) {
        this.id = id;
        this.name = name;
        this.description = description;
    }
}
