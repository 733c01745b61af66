/*
 * Plain serializable holder for identity-document data: name parts, gender, document number, birth
 * and expiry dates, nationality and issuing country.
 */
package com.zentano.sdk.profile;

import java.io.Serializable;
import java.util.Calendar;

public class DocumentDetails implements Serializable {
    public Gender gender;
    public String lastName;
    public Calendar expireDate;
    public String middleName;
    public String number;
    public Calendar dateOfBirth;
    public Country nationality;
    public String firstName;
    public Country issuingCountry;
}
