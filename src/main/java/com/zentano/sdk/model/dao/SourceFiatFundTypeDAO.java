package com.zentano.sdk.model.dao;

import java.util.List;

/**
 * A kind of fiat funds source, offered for the listed employment statuses.
 */
public class SourceFiatFundTypeDAO {

    public String id;
    public String name;
    public String description;
    public List<String> employmentStatus;

    public SourceFiatFundTypeDAO(String id, String name, String description, List<String> employmentStatus) {
        this.id = id;
        this.name = name;
        this.description = description;
        this.employmentStatus = employmentStatus;
    }
}
