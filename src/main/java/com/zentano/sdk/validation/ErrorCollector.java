/*
 * Gathers field errors in insertion order, keyed by FieldDetail, and reports the form valid while
 * the map is empty. Null errors are ignored, so a validator's result can be passed straight in and
 * only failures are stored.
 */
package com.zentano.sdk.validation;

import com.zentano.sdk.model.enums.FieldDetail;

import java.util.LinkedHashMap;

public class ErrorCollector {
    private LinkedHashMap<FieldDetail, ValidationError> errors;

    public ErrorCollector() {
        errors = new LinkedHashMap<>();
    }

    public void addError(FieldDetail.FieldType field, ValidationError error) {
        if (error != null) {
            FieldDetail fieldDetail = FieldDetail.of(field);
            // A second error for an equal key replaces the first one but keeps its place in the
            // order.
            errors.put(fieldDetail, error);
        }
    }

    public void addErrorWithValue(FieldDetail.FieldType field, Object value, ValidationError error) {
        if (error != null) {
            FieldDetail fieldDetail = FieldDetail.of(field, value);
            errors.put(fieldDetail, error);
        }
    }

    public boolean isValid() {
        return errors.isEmpty();
    }

    public LinkedHashMap<FieldDetail, ValidationError> getErrors() {
        return errors;
    }
}
