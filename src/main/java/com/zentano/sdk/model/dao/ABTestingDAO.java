package com.zentano.sdk.model.dao;

/**
 * Feature flags the server turns on for this user.
 */
public class ABTestingDAO {

    public String liveness;
}
