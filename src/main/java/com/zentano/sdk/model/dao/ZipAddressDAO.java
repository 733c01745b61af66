package com.zentano.sdk.model.dao;

/**
 * One address suggestion for a zip search.
 */
public class ZipAddressDAO {

    public String id;
    public String name;
    public boolean isContainer;

    public ZipAddressDAO(String id, String name, boolean isContainer) {
        this.id = id;
        this.name = name;
        this.isContainer = isContainer;
    }
}
