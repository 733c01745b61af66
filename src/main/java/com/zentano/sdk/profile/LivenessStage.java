package com.zentano.sdk.profile;

import java.io.Serializable;
import java.util.List;

/**
 * time starts at 0. actions stays null until it is assigned.
 */
public class LivenessStage implements Serializable {
    public List<LivenessActionItem> actions;
    public int time;
}
