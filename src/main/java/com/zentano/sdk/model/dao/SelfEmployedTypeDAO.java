/*
 * One self-employment kind for a pick list: id, display name and hint, set by the constructor.
 */
package com.zentano.sdk.model.dao;

/**
 * A kind of self-employment.
 */
public class SelfEmployedTypeDAO {

    public String id;
    public String name;
    public String hint;

    public SelfEmployedTypeDAO(String id, String name, String hint) {
        this.id = id;
        this.name = name;
        this.hint = hint;
    }
}
