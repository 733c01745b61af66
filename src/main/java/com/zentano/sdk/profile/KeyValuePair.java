package com.zentano.sdk.profile;

import java.io.Serializable;

public class KeyValuePair implements Serializable {
    public boolean required;
    public String key;
    public String value;

    /**
     * required is not set here and starts false.
     */
    public KeyValuePair(String key, String value) {
        this.key = key;
        this.value = value;
    }
}
