/*
 * Plain serializable record of a verification stage: the stage and its status, check results,
 * correction data and comment, stages to resubmit, queue position and email confirmation flag.
 */
package com.zentano.sdk.profile;

import com.zentano.sdk.model.enums.DocumentCategory;
import com.zentano.sdk.model.enums.StageStatus;

import java.io.Serializable;
import java.util.List;

public class StageInfo implements Serializable {

    public long dateOfNextVerification;
    public List<CheckResult> blocks;
    public PersonalInfoSet correction;
    public int queueNumber;
    public FieldChangeSet smartCorrection;
    public DocumentCategory stage;
    public StageStatus status;
    public String correctionComment;
    public List<DocumentCategory> resubmitStages;
    public boolean emailConfirmation;
}
