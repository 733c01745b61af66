package com.zentano.sdk.model.dao;

/**
 * How long the user has been employed.
 */
public class EmploymentPeriodDAO {

    public String id;
    public String name;
    public String hint;

    public EmploymentPeriodDAO(String id, String name, String hint) {
        this.id = id;
        this.name = name;
        this.hint = hint;
    }
}
