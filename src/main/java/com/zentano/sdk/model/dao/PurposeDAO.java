/*
 * One account purpose choice with id, display name and hint, assigned by the constructor.
 */
package com.zentano.sdk.model.dao;

/**
 * A purpose of the account.
 */
public class PurposeDAO {

    public String id;
    public String name;
    public String hint;

    public PurposeDAO(String id, String name, String hint) {
        this.id = id;
        this.name = name;
        this.hint = hint;
    }
}
