package com.zentano.sdk.profile;

import java.io.Serializable;
import java.util.List;

/**
 * A kind of fiat funds source, offered for the employment statuses it lists.
 */
public class Category implements Serializable {

    public final String id;
    public final String name;
    public final String description;
    public final List<String> employmentStatus;

    public Category(String id, String name, String description, List<String> employmentStatus) {
        this.id = id;
        this.name = name;
        this.description = description;
        this.employmentStatus = employmentStatus;
    }
}
