package com.zentano.sdk.model.dao;

/**
 * Personal data of the document holder.
 */
public class PersonalDAO {

    public String firstName;
    public String middleName;
    public String lastName;
    public String dateOfBirth;
    public String gender;
    public String nationalityId;
}
