package com.zentano.sdk.model.dao;

/**
 * Document fields the server recognized on the uploaded images.
 */
public class BackendDocumentDTO {

    public String serialNumber;
    public String expireDate;
    public String issuingCountry;
    public String firstName;
    public String middleName;
    public String lastName;
    public String dateOfBirth;
    public String gender;
    public String nationality;
}
