/*
 * An immutable entry of three strings. The id identifies the income range, and name and hint carry
 * its text.
 */
package com.zentano.sdk.profile;

import java.io.Serializable;

/**
 * A monthly income range of the dictionary.
 */
public class MonthlyIncome implements Serializable {

    public final String id;
    public final String name;
    public final String hint;

    public MonthlyIncome(String id, String name, String hint) {
        this.id = id;
        this.name = name;
        this.hint = hint;
    }
}
