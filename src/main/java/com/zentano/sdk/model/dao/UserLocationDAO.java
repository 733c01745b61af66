package com.zentano.sdk.model.dao;

/**
 * The user's country and region as the server locates them.
 */
public class UserLocationDAO {

    public String country;
    public String region;
}
