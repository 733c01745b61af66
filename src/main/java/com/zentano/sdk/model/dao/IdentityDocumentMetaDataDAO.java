package com.zentano.sdk.model.dao;

/**
 * How each identity document field was captured, as a CaptureMethod label.
 */
public class IdentityDocumentMetaDataDAO {

    public String serialNumber;
    public String expireDate;
    public String issuingCountryId;
    public String firstName;
    public String middleName;
    public String lastName;
    public String dateOfBirth;
    public String gender;
    public String nationalityId;
}
