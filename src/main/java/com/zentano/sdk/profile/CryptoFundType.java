package com.zentano.sdk.profile;

import java.io.Serializable;

/**
 * A kind of crypto funds source from the dictionary.
 */
public class CryptoFundType implements Serializable {

    public final String id;
    public final String name;
    public final String description;

    public CryptoFundType(String id, String name, String description) {
        this.id = id;
        this.name = name;
        this.description = description;
    }
}
