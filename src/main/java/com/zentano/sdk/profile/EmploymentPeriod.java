package com.zentano.sdk.profile;

/**
 * A job position of the dictionary.
 */
public class EmploymentPeriod extends CodedValue {

    public EmploymentPeriod(String code, String label, String detail) {
        super(code, label, detail);
    }
}
