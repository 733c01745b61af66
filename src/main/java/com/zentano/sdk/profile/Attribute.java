/*
 * Key-value pair whose key is fixed at construction while its value may change.
 */
package com.zentano.sdk.profile;

import java.io.Serializable;

public class Attribute implements Serializable {

    public String value;

    public final String key;

    public Attribute(String key, String value) {
        this.key = key;
        this.value = value;
    }
}
