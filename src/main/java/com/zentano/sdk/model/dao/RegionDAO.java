package com.zentano.sdk.model.dao;

import java.util.List;

/**
 * A region of a country, with its sub-regions.
 */
public class RegionDAO {

    public String id;
    public String name;
    public List<RegionDAO> regions;
    public boolean notAllowed;
}
