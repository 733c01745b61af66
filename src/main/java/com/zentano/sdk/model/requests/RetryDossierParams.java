package com.zentano.sdk.model.requests;

/**
 * Params of retryDossier; a null stage id retries every stage.
 */
public class RetryDossierParams {

    public final String stageId;
    public final String verificationMode;

    public RetryDossierParams(String stageId, String verificationMode) {
        this.stageId = stageId;
        this.verificationMode = verificationMode;
    }
}
