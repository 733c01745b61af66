package com.zentano.sdk.profile;

import java.io.Serializable;

/**
 * A gender the user can choose: id as sent to the server, label as shown.
 */
public class Gender implements Serializable {

    public final String id;
    public final String label;

    public Gender(String id, String label) {
        this.id = id;
        this.label = label;
    }
}
