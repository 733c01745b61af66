package com.zentano.sdk.profile;

import java.io.Serializable;
import java.util.List;

/**
 * valid starts false. items stays null until it is assigned.
 */
public class VerificationDetails implements Serializable {
    public String firstName;
    public String lastName;
    public String middleName;
    public List<KeyValuePair> items;
    public String id;
    public boolean valid;
}
