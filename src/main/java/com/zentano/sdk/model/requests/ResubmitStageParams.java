/*
 * Names one stage and a verification mode. Gson leaves either member out of params when it is
 * null.
 */
package com.zentano.sdk.model.requests;

/**
 * Params of cancelStage.
 */
public class ResubmitStageParams {

    public final String stageId;
    public final String verificationMode;

    public ResubmitStageParams(String stageId, String verificationMode) {
        this.stageId = stageId;
        this.verificationMode = verificationMode;
    }
}
