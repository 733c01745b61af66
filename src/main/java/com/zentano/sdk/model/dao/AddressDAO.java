/*
 * Holds one postal address as plain public string fields, set and read directly with no checks.
 */
package com.zentano.sdk.model.dao;

/**
 * A postal address.
 */
public class AddressDAO {

    public String type;
    public String street;
    public String aptSuite;
    public String country;
    public String region;
    public String subRegion;
    public String city;
    public String zipCode;
}
