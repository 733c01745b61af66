/*
 * Immutable triple of code, label and detail. Its helpers test the code against the literal values
 * "other" and "0"; the test is null-safe and case-sensitive.
 */
package com.zentano.sdk.profile;

import java.io.Serializable;

public class CodedValue implements Serializable {
    public final String code;
    public final String label;
    public final String detail;

    public CodedValue(String code, String label, String detail) {
        this.code = code;
        this.label = label;
        this.detail = detail;
    }

    public boolean isOther() {
        return code != null && code.equals( "other" );
    }

    public boolean isZero() {
        return code != null && code.equals( "0" );
    }

}
