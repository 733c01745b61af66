package com.zentano.sdk.model.dao;

/**
 * Details of a self-employed user's business.
 */
public class SelfEmploymentDetailsDAO {

    public String type;
    public String typeDetailed;
    public String industry;
    public String industryDetailed;
    public String companyName;
}
