/*
 * Pairs industry and position with free-text Detailed companions and names the employer and its
 * country.
 */
package com.zentano.sdk.model.dao;

/**
 * Details of an employed user's job.
 */
public class EmploymentDetailsDAO {

    public String industry;
    public String industryDetailed;
    public String position;
    public String positionDetailed;
    public String employmentPeriod;
    public String companyName;
    public String companyCountry;
}
