/*
 * A selectable option, possibly with children, that an alphabet list can search by label. The
 * constructor precomputes a lowercase name, its words and their initials, so matches can test
 * queries without re-splitting the label each time.
 */
package com.zentano.sdk.profile;

import com.zentano.sdk.ui.custom.alphabetRecyclerView.AlphabetItem;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class SearchableItem implements Serializable, AlphabetItem {
    public String code;
    public String label;
    public List<SearchableItem> children;
    public boolean notAllowed;

    private String lowerName;
    private List<String> words;
    private List<Character> initials;

    public SearchableItem(String code, String label, List<SearchableItem> children, boolean notAllowed) {
        this.code = code;
        this.label = label;
        this.children = children;
        this.notAllowed = notAllowed;
        // With a null label the cached fields stay null, but matches returns false first in that
        // case, so they are never read. Splitting on a single space yields empty words for
        // repeated spaces, and those get no initial.
        if (label != null) {
            lowerName = label.toLowerCase().trim();
            String[] splits = label.toLowerCase().trim().split(" ");
            words = Arrays.asList(splits);
            initials = new ArrayList<>();
            for (String word : splits) {
                if (word.length() > 0) {
                    initials.add(word.charAt(0));
                }
            }
        }
    }

    @Override
    public boolean matches(String searchQuery) {

        if (searchQuery == null || searchQuery.isEmpty() || this.label == null) {

            return false;
        }
        final String query = searchQuery.toLowerCase().trim();

        // The branch is chosen on the untrimmed query's length. A short query must start some
        // word, e.g. "sou" matches "New South Wales", while a longer one may appear anywhere in
        // the full name.
        if (searchQuery.length() < 4) {
            for (String word : words) {
                if (word.startsWith(query)) return true;
            }
        }
        else {
            if (lowerName.contains(query)) return true;
        }

        // the query may also be typed as the initials of the label's words
        List<Character> queryInitials = new ArrayList<>();
        // Example: "nsw" is not a prefix of any word in "New South Wales", but the initials [n, s,
        // w] contain it as a contiguous run, so it matches.
        for (char c : query.toCharArray()) {
            queryInitials.add( c );
        }
        if (Collections.indexOfSubList(initials, queryInitials) != -1) return true;

        return false;
    }

    @Override
    public String getName() {
        return label;
    }

    @Override
    public int getPriority() {
        // Every item reports the same priority.
        return 0;
    }

    /**
     * Linear scan for the first child whose code equals the given one exactly; returns null when
     * there are no children, no code or no match.
     */
    public SearchableItem findChild(String code) {
        if (children == null || code == null) {
            return null;
        }
        for (SearchableItem item : children) {
            if (item.code.equals(code)) {
                return item;
            }
        }
        return null;
    }
}
