/*
 * Common base of the profile forms: a map from each field to the capture method that filled it,
 * with accessors that subclasses use to stamp, clear and query those methods. Subclasses write
 * statuses in their copy methods and remove them when applying changes.
 */
package com.zentano.sdk.profile;

import com.zentano.sdk.model.enums.FieldDetail.FieldType;
import com.zentano.sdk.model.enums.CaptureMethod;

import java.io.Serializable;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

public abstract class BaseForm implements Serializable {
    protected final HashMap<FieldType, CaptureMethod> statuses = new HashMap<>();

    public BaseForm() {
        new HashSet<>();
    }

    public void putStatus(FieldType fieldType, CaptureMethod status) {
        statuses.put(fieldType, status);
    }

    public CaptureMethod getStatus(FieldType fieldType) {
        return statuses.get(fieldType);
    }

    public void setCaptureMethod(FieldType fieldType, CaptureMethod status) {
        putStatus(fieldType, status);
    }

    public CaptureMethod getCaptureMethod(FieldType fieldType) {
        return getStatus(fieldType);
    }

    public boolean isEditable(FieldType fieldType) {
        return isModifiable(fieldType);
    }

    public void clearStatus(FieldType fieldType) {
        statuses.remove(fieldType);
    }

    /**
     * Unset fields and fields marked CORRECTION are left out of the given map.
     */
    protected void addStatusIfSet(HashMap<FieldType, CaptureMethod> map, FieldType type) {
        CaptureMethod status = statuses.get(type);
        if (status != null && status != CaptureMethod.CORRECTION) {
            map.put(type, status);
        }
    }

    /**
     * Blocked only for MRZ or CORRECTION; a field with no recorded method counts as modifiable.
     */
    public boolean isModifiable(FieldType fieldType) {
        CaptureMethod source = statuses.get(fieldType);
        return CaptureMethod.MRZ != source && CaptureMethod.CORRECTION != source;
    }

    /**
     * Scans every entry and returns true as soon as any field carries the given method; an empty
     * map gives false.
     */
    public boolean hasStatus(CaptureMethod source) {
        for (Map.Entry<FieldType, CaptureMethod> s : statuses.entrySet()) {
            if (s.getValue() == source) {
                return true;
            }
        }
        return false;
    }
}
