/*
 * Serializable postal address holder with free-text parts plus region and country reference
 * objects.
 */
package com.zentano.sdk.profile;

import java.io.Serializable;

public class Address2 implements Serializable {
    public String flat;
    public String street;
    public String postalCode;
    public String city;
    public SearchableItem region;
    public Country country;
}
