package com.zentano.sdk.profile;

import com.zentano.sdk.model.enums.FieldDetail.FieldType;
import com.zentano.sdk.model.enums.FieldSource;

import java.io.Serializable;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

public abstract class BaseForm implements Serializable {
    /**
     * Maps each field to the source of its current value; a missing key means no known source.
     */
    protected final HashMap<FieldType, FieldSource> statuses = new HashMap<>();

    public BaseForm() {
        new HashSet<>();
    }

    public void putStatus(FieldType fieldType, FieldSource status) {
        statuses.put(fieldType, status);
    }

    public FieldSource getStatus(FieldType fieldType) {
        return statuses.get(fieldType);
    }

    public void clearStatus(FieldType fieldType) {
        statuses.remove(fieldType);
    }

    protected void addStatusIfSet(HashMap<FieldType, FieldSource> map, FieldType type) {
        FieldSource status = statuses.get(type);
        // CORRECTION-sourced fields are left out of collected maps.
        if (status != null && status != FieldSource.CORRECTION) {
            map.put(type, status);
        }
    }

    /**
     * A field with no status is modifiable; only MRZ and CORRECTION lock it.
     */
    public boolean isModifiable(FieldType fieldType) {
        FieldSource source = statuses.get(fieldType);
        return FieldSource.MRZ != source && FieldSource.CORRECTION != source;
    }

    public boolean hasStatus(FieldSource source) {
        for (Map.Entry<FieldType, FieldSource> s : statuses.entrySet()) {
            if (s.getValue() == source) {
                return true;
            }
        }
        return false;
    }
}
