package com.zentano.sdk.model.dao;

import java.util.List;

/**
 * One dossier stage with its status, correction notes and block statuses.
 */
public class StageDAO {

    public String id;
    public String status;
    public String correctionComment;
    public CorrectionDAO correctionJson;
    public SmartCorrectionDAO smartCorrection;
    public int queueNumber;
    public boolean emailConfirmation;
    public long dateOfNextVerification;
    public List<BlockStatusDAO> blocks;
    public List<String> resubmit;
}
