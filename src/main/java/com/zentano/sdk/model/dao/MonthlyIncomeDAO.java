/*
 * One monthly income range choice: id, display name and hint, all assigned by the constructor.
 */
package com.zentano.sdk.model.dao;

/**
 * A monthly income range.
 */
public class MonthlyIncomeDAO {

    public String id;
    public String name;
    public String hint;

    public MonthlyIncomeDAO(String id, String name, String hint) {
        this.id = id;
        this.name = name;
        this.hint = hint;
    }
}
