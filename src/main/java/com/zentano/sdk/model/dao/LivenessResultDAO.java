package com.zentano.sdk.model.dao;

/**
 * Result of one liveness action.
 */
public class LivenessResultDAO {

    public String type;
    public boolean result;
    public int time;
    public String failReason;
}
