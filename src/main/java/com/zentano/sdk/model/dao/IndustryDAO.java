/*
 * One industry choice with id, display name and hint, all assigned by the constructor.
 */
package com.zentano.sdk.model.dao;

/**
 * An industry.
 */
public class IndustryDAO {

    public String id;
    public String name;
    public String hint;

    public IndustryDAO(String id, String name, String hint) {
        this.id = id;
        this.name = name;
        this.hint = hint;
    }
}
