/*
 * Mutable address record whose kind is fixed at construction; every other field is public and
 * starts null until a form fills it.
 */
package com.zentano.sdk.profile;

import com.zentano.sdk.model.enums.AccountType;

import java.io.Serializable;

public class AddressInfo implements Serializable {

    public final AccountType addressType;

    public Country country;

    public String zipCode;

    public SearchableItem region;

    public SearchableItem county;

    public String city;

    public String street;

    public String aptSuite;

    public AddressInfo(AccountType addressType) {
        this.addressType = addressType;
    }

}
