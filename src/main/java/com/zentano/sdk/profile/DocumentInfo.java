/*
 * Pairs a fixed type string with a mutable value; toKind converts the type through
 * AddressType.fromValue on each call.
 */
package com.zentano.sdk.profile;

import com.zentano.sdk.model.enums.AddressType;

import java.io.Serializable;

public class DocumentInfo implements Serializable {
    public final String type;
    public String value;

    public DocumentInfo(String type, String value) {
        this.type = type;
        this.value = value;
    }

    public AddressType toKind() {
        return AddressType.fromValue(type);
    }
}
