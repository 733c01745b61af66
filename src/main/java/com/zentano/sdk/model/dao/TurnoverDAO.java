/*
 * One planned turnover range choice: id, display name and hint, assigned by the constructor.
 */
package com.zentano.sdk.model.dao;

/**
 * A planned turnover range.
 */
public class TurnoverDAO {

    public String id;
    public String name;
    public String hint;

    public TurnoverDAO(String id, String name, String hint) {
        this.id = id;
        this.name = name;
        this.hint = hint;
    }
}
