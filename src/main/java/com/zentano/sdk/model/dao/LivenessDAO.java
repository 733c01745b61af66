package com.zentano.sdk.model.dao;

import java.util.List;

/**
 * One liveness check: the actions performed and the time taken.
 */
public class LivenessDAO {

    public List<LivenessResultDAO> actions;
    public int time;
}
