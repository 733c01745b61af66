package com.zentano.sdk.ui.custom.alphabetRecyclerView;

/**
 * An entry of an alphabetical pick list: shown by name, found by a search term, with an optional
 * icon (0 for none).
 */
public interface AlphabetItem {

    boolean matches(String term);

    String getName();

    int getPriority();

    default int getIconRes() {
        return 0;
    }
}
