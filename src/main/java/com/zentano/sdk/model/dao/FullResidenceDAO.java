/*
 * Residence address with SSN; unlike ResidenceDAO it adds zip code, city, street and apartment.
 */
package com.zentano.sdk.model.dao;

/**
 * Full residence address.
 */
public class FullResidenceDAO {

    public String country;
    public String region;
    public String subRegion;
    public String zipCode;
    public String city;
    public String street;
    public String aptSuite;
    public String SSN;
}
