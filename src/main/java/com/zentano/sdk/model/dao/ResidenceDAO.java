package com.zentano.sdk.model.dao;

/**
 * Country of residence with region, sub-region and SSN.
 */
public class ResidenceDAO {

    public String country;
    public String region;
    public String subRegion;
    public String SSN;
}
