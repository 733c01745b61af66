package com.zentano.sdk.profile;

import java.io.Serializable;

/**
 * A purpose of the account from the dictionary.
 */
public class OptionalText implements Serializable {

    public final String id;
    public final String name;
    public final String hint;

    public OptionalText(String id, String name, String hint) {
        this.id = id;
        this.name = name;
        this.hint = hint;
    }
}
