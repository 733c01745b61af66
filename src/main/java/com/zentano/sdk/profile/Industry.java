package com.zentano.sdk.profile;

/**
 * An industry of the dictionary.
 */
public class Industry extends CodedValue {

    public Industry(String code, String label, String detail) {
        super(code, label, detail);
    }
}
