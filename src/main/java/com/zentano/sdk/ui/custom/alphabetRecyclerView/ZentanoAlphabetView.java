/*
 * Column of equally weighted letters built from an array of sections; any touch maps its height in
 * the view to a section index and reports it to the listener.
 */
package com.zentano.sdk.ui.custom.alphabetRecyclerView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Vertical index of section letters; touching or dragging over a letter reports its section.
 */
public class ZentanoAlphabetView extends LinearLayout {

    public interface SectionListener {
        void onSectionSelected(int section);
    }

    private SectionListener listener;

    public ZentanoAlphabetView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public ZentanoAlphabetView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setSectionListener(SectionListener listener) {
        this.listener = listener;
    }

    public void setSections(Object[] sections) {
        removeAllViews();
        // A null array leaves the column empty, and touches are then ignored.
        if (sections == null) return;
        for (Object section : sections) {
            TextView letter = new TextView(getContext());
            letter.setText(String.valueOf(section));
            letter.setGravity(Gravity.CENTER);
            // Zero height with weight 1 gives every letter an equal share of the column.
            addView(letter, new LayoutParams(LayoutParams.WRAP_CONTENT, 0, 1f));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int count = getChildCount();
        if (count == 0 || getHeight() == 0) return false;
        // Example: 26 letters in a 520 px column and a touch at y 130 give 130 * 26 / 520 = 6.5,
        // truncated to section 6.
        int section = (int) (event.getY() * count / getHeight());
        // Clamping keeps drags above or below the view on the first or last section.
        section = Math.max(0, Math.min(count - 1, section));
        if (listener != null) listener.onSectionSelected(section);
        // Consuming the down keeps move events coming, so dragging reports the section under the
        // finger as it moves.
        return true;
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }
}
