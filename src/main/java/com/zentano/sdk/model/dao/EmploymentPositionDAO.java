/*
 * One job position entry for a pick list: id, display name and hint, set by the constructor.
 */
package com.zentano.sdk.model.dao;

/**
 * A job position.
 */
public class EmploymentPositionDAO {

    public String id;
    public String name;
    public String hint;

    public EmploymentPositionDAO(String id, String name, String hint) {
        this.id = id;
        this.name = name;
        this.hint = hint;
    }
}
