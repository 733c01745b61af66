package com.zentano.sdk.profile;

import com.zentano.sdk.model.enums.DocumentCategory;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Section implements Serializable {

    public String title;

    public List<StageInfo> fields;

    public DocumentFlags validator;

    public SessionSnapshot layout;

    public FeatureFlagHolder kind;

    public List<String> errors = new ArrayList<>();

    /**
     * Compares by value string, so an equal category from another instance still matches; options
     * without a stage are skipped.
     */
    public StageInfo findField(DocumentCategory field) {
        if ((field == null) || (fields == null))
            return null;

        for(StageInfo option: fields) {
            DocumentCategory value = option.stage;
            if (value == null)
                continue;
            if (field.value.equals(value.value)) {
                return option;
            }

        }

        return null;
    }

    /**
     * fields must be non-null here; true once any field has a non-empty stages list.
     */
    public boolean hasOptions() {
        for(StageInfo main: fields) {
            List<DocumentCategory> options = main.stages;
            if ((options != null) && (!options.isEmpty())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Every field needs non-null stage and status; a repeated stage value keeps the last status.
     */
    public HashMap<String, String> toMap() {
        HashMap<String, String> result = new HashMap<>();

        for(StageInfo stage: fields) {
            result.put(stage.stage.value, stage.status.id);
        }

        return result;
    }
}
