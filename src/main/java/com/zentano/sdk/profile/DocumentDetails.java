package com.zentano.sdk.profile;

import java.io.Serializable;
import java.util.Calendar;

/**
 * Mutable identity-document fields; every field is optional and starts null.
 */
public class DocumentDetails implements Serializable {
    public Gender documentKind;
    public String place;
    public Calendar issueDate;
    public String issuer;
    public String number;
    public Calendar expiryDate;
    public Country nationality;
    public String authority;
    public Country issuingCountry;
}
