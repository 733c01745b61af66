/*
 * Connects a RecyclerView to a ZentanoAlphabetView when its adapter implements SectionIndexer: the
 * adapter's sections fill the index, and a picked section scrolls the list to its first position.
 * The index is refreshed when either side is set and on full data changes.
 */
package com.zentano.sdk.ui.custom.alphabetRecyclerView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SectionIndexer;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView that jumps to the section picked on its {@link ZentanoAlphabetView}.
 */
public class ZentanoAlphabetRecyclerView extends RecyclerView {

    private ZentanoAlphabetView alphabetView;
    /**
     * Only onChanged is overridden, so item-range notifications do not refresh the letters.
     */
    private final AdapterDataObserver sectionObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            refreshSections();
        }
    };

    public ZentanoAlphabetRecyclerView(Context context) {
        super(context);
    }

    public ZentanoAlphabetRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAlphabetView(ZentanoAlphabetView alphabetView) {
        this.alphabetView = alphabetView;
        alphabetView.setSectionListener(this::scrollToSection);
        refreshSections();
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // The observer moves from the old adapter to the new one, so a replaced adapter stops
        // triggering refreshes.
        if (getAdapter() != null) getAdapter().unregisterAdapterDataObserver(sectionObserver);
        super.setAdapter(adapter);
        if (adapter != null) adapter.registerAdapterDataObserver(sectionObserver);
        refreshSections();
    }

    private void refreshSections() {
        // With an adapter that is not a SectionIndexer, the index keeps whatever letters it had.
        if (alphabetView != null && getAdapter() instanceof SectionIndexer) {
            alphabetView.setSections(((SectionIndexer) getAdapter()).getSections());
        }
    }

    private void scrollToSection(int section) {
        if (!(getAdapter() instanceof SectionIndexer)) return;
        int position = ((SectionIndexer) getAdapter()).getPositionForSection(section);
        // With a LinearLayoutManager the section's first item is placed at the top; other managers
        // only scroll until it is visible.
        if (getLayoutManager() instanceof LinearLayoutManager) {
            ((LinearLayoutManager) getLayoutManager()).scrollToPositionWithOffset(position, 0);
        } else {
            scrollToPosition(position);
        }
    }
}
