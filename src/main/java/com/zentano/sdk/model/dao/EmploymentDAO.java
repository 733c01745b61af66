package com.zentano.sdk.model.dao;

/**
 * Employment status, tax residence and employer details.
 */
public class EmploymentDAO {

    public String status;
    public String taxResidence;
    public String TIN;
    public EmploymentDetailsDAO employedDetails;
    public SelfEmploymentDetailsDAO selfEmployedDetails;
}
