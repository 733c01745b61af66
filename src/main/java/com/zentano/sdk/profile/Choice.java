/*
 * Serializable pairing of a CryptoFundType with a label and a selected flag; the constructor sets
 * only option.
 */
package com.zentano.sdk.profile;

import java.io.Serializable;

public class Choice implements Serializable {

    public CryptoFundType option;

    public String label;

    public boolean selected;

    public Choice(CryptoFundType option) {
        this.option = option;
    }
}
