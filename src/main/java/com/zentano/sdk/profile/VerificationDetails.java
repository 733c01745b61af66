package com.zentano.sdk.profile;

import java.io.Serializable;
import java.util.List;

/**
 * selected starts false. items stays null until it is assigned.
 */
public class VerificationDetails implements Serializable {
    public String firstName;
    public String valueId;
    public String name;
    public List<KeyValuePair> items;
    public String id;
    public boolean selected;
}
