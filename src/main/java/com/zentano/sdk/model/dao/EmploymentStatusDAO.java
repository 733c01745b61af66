/*
 * One employment status choice with its id, display name and hint, all set by the constructor.
 */
package com.zentano.sdk.model.dao;

/**
 * An employment status.
 */
public class EmploymentStatusDAO {

    public String id;
    public String name;
    public String hint;

    public EmploymentStatusDAO(String id, String name, String hint) {
        this.id = id;
        this.name = name;
        this.hint = hint;
    }
}
