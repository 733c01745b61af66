/*
 * Searchable list entry with a key and display label, tested against user queries through
 * AlphabetItem's matches. The constructor precomputes a lowercase trimmed label, its
 * space-separated words and each non-empty word's first letter, so matching does no splitting.
 * getName returns the label and getPriority is fixed at 0.
 */
package com.zentano.sdk.profile;

import com.zentano.sdk.ui.custom.alphabetRecyclerView.AlphabetItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class SearchableName implements Serializable, AlphabetItem {

    public final String key;
    public final String label;
    public boolean container;

    private String lowerLabel;
    private List<String> words;
    private List<Character> initials;

    public SearchableName(String key, String label, boolean container) {
        this.key = key;
        this.label = label;
        this.container = container;
        // A null label leaves the lowercase copies null; matches returns false first, before it
        // would read them.
        if(label != null) {
            lowerLabel = label.toLowerCase().trim();
            String[] spaceSplit = label.toLowerCase().trim().split(" ");
            words = Arrays.asList(spaceSplit);
            initials = new ArrayList<>();
            for (String word : spaceSplit) {
                if (word.length() > 0) {
                    initials.add(word.charAt(0));
                }
            }
        }
    }

    // short queries match word prefixes, longer ones any substring; both also match the word initials
    @Override
    public boolean matches(String query) {
        if(query == null || query.isEmpty() || label == null) return false;
        String lowerQuery = query.toLowerCase().trim();
        // The threshold tests the raw query's length, surrounding spaces included, e.g. " ab " has
        // length 4 and takes the substring branch.
        if(query.length() < 4) {
            for (String word: words) {
                if(word.startsWith(lowerQuery)) {
                    return true;
                }
            }
        } else if (lowerLabel.contains(lowerQuery)) {
            return true;
        }

        // Initials example: label "New York" gives [n, y]; query "ny" fails the prefix test on
        // "new" and "york" but matches here as a consecutive run.
        List<Character> queryChars = new ArrayList<>();
        for(char c : lowerQuery.toCharArray()) {
            queryChars.add(c);
        }
        return Collections.indexOfSubList(initials, queryChars) != -1;
    }

    @Override
    public String getName() {
        return label;
    }

    @Override
    public int getPriority() {
        return 0;
    }
}
