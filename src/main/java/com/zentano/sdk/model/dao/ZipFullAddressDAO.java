/*
 * Full address returned by a zip search, which can be filled field by field or all at once.
 */
package com.zentano.sdk.model.dao;

/**
 * A full address found by zip search.
 */
public class ZipFullAddressDAO {

    public String zipCode;
    public String aptSuite;
    public String street;
    public String city;
    public String country;
    public String region;

    /**
     * Leaves every field null, for code that sets fields one at a time.
     */
    public ZipFullAddressDAO() {
    }

    public ZipFullAddressDAO(String zipCode, String aptSuite, String street, String city, String country, String region) {
        this.zipCode = zipCode;
        this.aptSuite = aptSuite;
        this.street = street;
        this.city = city;
        this.country = country;
        this.region = region;
    }
}
