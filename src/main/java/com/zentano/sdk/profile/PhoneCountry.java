/*
 * Searchable list entry pairing one dial code with its Country; search, priority and label mostly
 * defer to that country.
 */
package com.zentano.sdk.profile;

import com.zentano.sdk.ui.custom.alphabetRecyclerView.AlphabetItem;

public class PhoneCountry implements AlphabetItem, java.io.Serializable {
    public String dialCode;
    public Country country;

    public PhoneCountry(String dialCode, Country country) {
        this.dialCode = dialCode;
        this.country = country;
    }

    @Override
    public boolean matches(String term) {
        if (term == null || term.isEmpty())
            return false;

        // dialCode and country must be non-null here; "4" matches dial code "44" by substring.
        return dialCode.contains(term) || country.matches(term);
    }

    @Override
    public int getPriority() {
        return (country == null) ? 0 : country.getPriority();
    }

    @Override
    public String getName() {
        return country.getName() + " (+" + dialCode + ")";
    }
}
