/*
 * Serializable withdrawal choice: the DestinationData option given at construction, an address,
 * and a selected flag starting false.
 */
package com.zentano.sdk.profile;

import java.io.Serializable;

public class WithdrawalDestination implements Serializable {
    public boolean selected;
    public String address;
    public DestinationData option;

    public WithdrawalDestination(DestinationData withdrawalType) {
        this.option = withdrawalType;
    }
}
