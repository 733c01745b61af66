/*
 * Holds the employer answers of an employed profile; EmploymentSection nulls these fields one by
 * one when a change set names them.
 */
package com.zentano.sdk.profile;

import java.io.Serializable;

public class EmploymentDetails implements Serializable {
    public String companyName;
    public Industry industry;
    public String industryDetailed;
    public Country companyCountry;
    public EmploymentPeriod position;
    public EmploymentPeriodItem period;
    public String positionDetailed;

    /**
     * True only when a position is set and it reports isOther.
     */
    public boolean hasPosition() {
        return position != null && position.isOther();
    }

}
