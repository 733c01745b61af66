/*
 * Adds an employment type lookup to a coded dictionary value.
 */
package com.zentano.sdk.profile;

import com.zentano.sdk.model.enums.EmploymentType;

/**
 * An employment status of the dictionary.
 */
public class EmploymentInfo extends CodedValue {

    public EmploymentInfo(String code, String label, String detail) {
        super(code, label, detail);
    }

    /**
     * Resolves the inherited code through EmploymentType.fromId on every call, since nothing is
     * cached here.
     */
    public EmploymentType getType() {
        return EmploymentType.fromId(code);
    }
}
