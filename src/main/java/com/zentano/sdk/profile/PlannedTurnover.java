/*
 * An immutable triple of strings shaped like MonthlyIncome. The id identifies the turnover range,
 * and name and hint carry its text.
 */
package com.zentano.sdk.profile;

import java.io.Serializable;

/**
 * A planned turnover range of the dictionary.
 */
public class PlannedTurnover implements Serializable {

    public final String id;
    public final String name;
    public final String hint;

    public PlannedTurnover(String id, String name, String hint) {
        this.id = id;
        this.name = name;
        this.hint = hint;
    }
}
