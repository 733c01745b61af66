/*
 * One withdrawal destination kind for a pick list: id, display name and description, assigned by
 * the constructor.
 */
package com.zentano.sdk.model.dao;

/**
 * A kind of withdrawal destination.
 */
public class WithdrawalDestinationTypeDAO {

    public String id;
    public String name;
    public String description;

    public WithdrawalDestinationTypeDAO(String id, String name, String description) {
        this.id = id;
        this.name = name;
        this.description = description;
    }
}
