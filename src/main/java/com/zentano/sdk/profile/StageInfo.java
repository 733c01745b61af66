package com.zentano.sdk.profile;

import com.zentano.sdk.model.enums.DocumentCategory;
import com.zentano.sdk.model.enums.StageStatus;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable record of one stage; unset fields keep Java defaults: null, 0 or false.
 */
public class StageInfo implements Serializable {

    public long timestamp;
    public List<CheckResult> items;
    public PersonalInfoSet data;
    public int attempts;
    public FieldChangeSet changes;
    public DocumentCategory stage;
    public StageStatus status;
    public String label;
    public List<DocumentCategory> stages;
    public boolean completed;
}
