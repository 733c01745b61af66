/*
 * Holds the stage ids to rate, one rating and a comment. Gson leaves out a null list or comment,
 * but always writes the primitive rating.
 */
package com.zentano.sdk.model.requests;

import java.util.List;

/**
 * Params of rateUserDossierStages.
 */
public class RateStageParams {

    public final List<String> stageIds;
    public final float rating;
    public final String comment;

    public RateStageParams(List<String> stageIds, float rating, String comment) {
        this.stageIds = stageIds;
        this.rating = rating;
        this.comment = comment;
    }
}
