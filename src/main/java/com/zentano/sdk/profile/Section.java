/*
 * Serializable bundle of StageInfo entries with a comment, flag holders, a session snapshot and an
 * error list that starts empty. findStage, hasOptions and toMap each walk stages in order.
 */
package com.zentano.sdk.profile;

import com.zentano.sdk.model.enums.DocumentCategory;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Section implements Serializable {

    public String comment;

    public List<StageInfo> stages;

    public DocumentFlags merchantFeatures;

    public SessionSnapshot userData;

    public FeatureFlagHolder abTesting;

    public List<String> errors = new ArrayList<>();

    /**
     * Matches on the stage's value string, not identity, returns the first hit and skips entries
     * with a null stage; a null argument or a null stages list gives null.
     */
    public StageInfo findStage(DocumentCategory stage) {
        if ((stage == null) || (stages == null))
            return null;

        for(StageInfo option: stages) {
            DocumentCategory value = option.stage;
            if (value == null)
                continue;
            if (stage.value.equals(value.value)) {
                return option;
            }

        }

        return null;
    }

    /**
     * stages must be non-null here; true once any stage has a non-empty resubmitStages list.
     */
    public boolean hasOptions() {
        for(StageInfo main: stages) {
            List<DocumentCategory> options = main.resubmitStages;
            if ((options != null) && (!options.isEmpty())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Every stage needs non-null stage and status; a repeated stage value keeps the last status.
     */
    public HashMap<String, String> toMap() {
        HashMap<String, String> result = new HashMap<>();

        for(StageInfo stage: stages) {
            // Keys are stage values and values are status ids, so a stage valued X with status id
            // Y adds the pair X to Y.
            result.put(stage.stage.value, stage.status.id);
        }

        return result;
    }
}
