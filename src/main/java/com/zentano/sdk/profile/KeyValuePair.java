package com.zentano.sdk.profile;

import java.io.Serializable;

public class KeyValuePair implements Serializable {
    public boolean selected;
    public String key;
    public String value;

    /**
     * selected is not set here and starts false.
     */
    public KeyValuePair(String key, String value) {
        this.key = key;
        this.value = value;
    }
}
