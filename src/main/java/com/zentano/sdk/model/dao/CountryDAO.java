package com.zentano.sdk.model.dao;

import java.util.List;

/**
 * A country of the dictionary, with its codes, dial codes and regions.
 */
public class CountryDAO {

    public String id;
    public String name;
    public String alpha2;
    public String alpha3;
    public boolean notAllowed;
    public boolean zipSearch;
    public List<String> phoneCode;
    public List<RegionDAO> regions;
}
