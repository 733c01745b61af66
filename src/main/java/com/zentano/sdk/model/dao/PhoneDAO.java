package com.zentano.sdk.model.dao;

/**
 * A phone number: dial code, number and country.
 */
public class PhoneDAO {

    public String code;
    public String number;
    public String country;
}
