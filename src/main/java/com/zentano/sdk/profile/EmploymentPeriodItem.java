package com.zentano.sdk.profile;

/**
 * How long the user has been employed, from the dictionary.
 */
public class EmploymentPeriodItem extends CodedValue {

    public EmploymentPeriodItem(String code, String label, String detail) {
        super(code, label, detail);
    }
}
