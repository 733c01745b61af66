/*
 * Plain holder pairing a Country with a SearchableItem region, not itself Serializable.
 */
package com.zentano.sdk.profile;

public class CountryAddressPair {
    public Country country;
    public SearchableItem region;
}
