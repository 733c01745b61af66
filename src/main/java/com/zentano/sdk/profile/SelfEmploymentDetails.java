/*
 * Holds the self-employment answers; typeDetailed and industryDetailed carry text for the coded
 * type and industry, and EmploymentSection clears them when their parent is cleared.
 */
package com.zentano.sdk.profile;

import java.io.Serializable;

public class SelfEmploymentDetails implements Serializable {
    public CodedValue type;
    public Industry industry;
    public String companyName;
    public String typeDetailed;
    public String industryDetailed;

    /**
     * True only when an industry is set and it reports isOther.
     */
    public boolean hasIndustry() {
        return industry != null && industry.isOther();
    }

    /**
     * These delegate to CodedValue's null-safe checks for the codes "other" and "0".
     */
    public boolean isTypeOther() {
        return type != null && type.isOther();
    }

    public boolean isTypeZero() {
        return type != null && type.isZero();
    }
}
