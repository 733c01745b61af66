/*
 * Carries what one stage submission sends: the stage id, its data and metadata, a token, the
 * desired decision and the verification mode. Gson turns each field into a params member of the
 * same name and leaves out the null ones, so an absent token or decision is simply missing from
 * the request.
 */
package com.zentano.sdk.model.requests;

import com.zentano.sdk.model.dao.StageDataDAO;
import com.zentano.sdk.model.dao.StageMetaDataDAO;

/**
 * Params of saveUserDossierStage and recurrentSaveUserDossierStage.
 */
public class SubmitStageParams {

    public final String stageId;
    public final StageDataDAO stageData;
    public final String token;
    public final StageMetaDataDAO stageMetaData;
    public final String desiredDecision;
    public final String verificationMode;

    public SubmitStageParams(String stageId, StageDataDAO stageData, String token, StageMetaDataDAO stageMetaData, String desiredDecision, String verificationMode) {
        this.stageId = stageId;
        this.stageData = stageData;
        this.token = token;
        this.stageMetaData = stageMetaData;
        this.desiredDecision = desiredDecision;
        this.verificationMode = verificationMode;
    }
}
