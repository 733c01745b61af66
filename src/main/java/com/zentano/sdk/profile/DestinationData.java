package com.zentano.sdk.profile;

import java.io.Serializable;

/**
 * A kind of withdrawal destination from the dictionary.
 */
public class DestinationData implements Serializable {

    public final String id;
    public final String name;
    public final String description;

    public DestinationData(String id, String name, String description) {
        this.id = id;
        this.name = name;
        this.description = description;
    }

    /**
     * Every destination takes the address the funds go to.
     */
    public boolean hasDetailedInput() {
        return true;
    }
}
