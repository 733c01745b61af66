/*
 * Country reference entry that implements AlphabetItem, so a list can filter it by matches, label
 * it by getName and rank it by getPriority. The constructor precomputes a lowercased name, its
 * space-separated words, their first letters and lowercased alpha codes, which matches then uses
 * to test a search term by word prefix, name substring, exact alpha code or a run of word
 * initials. matchesCode compares raw codes exactly, and priority comes from the Country2 value
 * that fromCode resolves from code.
 */
package com.zentano.sdk.profile;

import com.zentano.sdk.ui.custom.alphabetRecyclerView.AlphabetItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class Country implements Serializable, AlphabetItem {
    public String code;
    public String name;
    public String alpha3; // maybe null
    public String alpha2; // maybe null
    public boolean notAllowed;
    public boolean zipSearch;
    public List<String> dialCodes;

    private String lowerName;
    private List<String> nameWords;
    private List<Character> nameInitials;
    private String lowerAlpha2;
    private String lowerAlpha3;

    public Country(String code, String name, String alpha3, String alpha2, boolean notAllowed, boolean zipSearch, List<String> dialCodes) {
        this.code = code;
        this.name = name;
        this.alpha3 = alpha3;
        this.alpha2 = alpha2;
        this.notAllowed = notAllowed;
        this.zipSearch = zipSearch;
        this.dialCodes = dialCodes;
        //prepare for faster search
        if (name != null) {
            this.lowerName = name.toLowerCase().trim();
            // Splitting on single spaces can yield empty words for repeated spaces, which the
            // length check keeps out of nameInitials; "United Kingdom" gives words [united,
            // kingdom] and initials [u, k].
            this.nameWords = Arrays.asList(name.toLowerCase().trim().split(" "));
            this.nameInitials = new ArrayList<>();
            for(String word: nameWords) {
                if (word.length() > 0)
                    nameInitials.add(word.charAt(0));
            }
        }
        if (alpha2 != null)
            this.lowerAlpha2 = alpha2.toLowerCase().trim();
        if (alpha3 != null)
            this.lowerAlpha3 = alpha3.toLowerCase().trim();
    }

    @Override
    public boolean matches(String term) {
        if (term == null || term.isEmpty() || name == null)
            return false;

        String t = term.toLowerCase().trim();

        // The length check reads the raw term while matching uses the trimmed lowercase t. Under
        // four characters a term must start some name word ("uni" hits "united"); from four on it
        // may appear anywhere in the name ("king" hits "united kingdom").
        if (term.length() < 4) {
            for(String word: this.nameWords) {
                if (word.startsWith(t)) {
                    return true;
                }
            }
        } else {
            if (lowerName.contains(t))
                return true;
        }
        // Alpha codes match only on exact length and value after lowercasing, so "gb" or "GB"
        // finds a country whose alpha2 is GB.
        if ((lowerAlpha2 != null) && (t.length() == 2) && (lowerAlpha2.equals(t)))
            return true;
        if ((lowerAlpha3 != null) && (t.length() == 3) && (lowerAlpha3.equals(t)))
            return true;

        // typed letters matched against the initials of consecutive name words
        List<Character> initials = new ArrayList<>();
        for(char c: t.toCharArray())
            initials.add(c);

        // The typed letters must appear as consecutive initials: "uk" gives [u, k], found at index
        // 0 of the initials [u, k] of "United Kingdom".
        return (Collections.indexOfSubList(nameInitials, initials) != -1);
    }

    public boolean matchesCode(String term) {
        // Case-sensitive; a null alpha code never equals a non-null term.
        if (term == null)
            return false;
        return term.equals(code) || term.equals(alpha2) || term.equals(alpha3);
    }

    public com.zentano.sdk.model.enums.Country2 getCountryType() {
        return com.zentano.sdk.model.enums.Country2.fromCode(code);
    }

    @Override
    public String getName() {
        return name;
    }

    public boolean isUnitedStates() {
        return "US".equals(code) || "US".equals(alpha2) || "USA".equals(code) || "USA".equals(alpha3);
    }

    @Override
    public int getPriority() {
        return getCountryType().getPriority();
    }
}
