/*
 * Link movement method that first tests touches against StageCallbacks icon spans: a down or up
 * near a span's start is consumed, and the up calls onIconClicked; anything else falls through to
 * link handling.
 */
package com.zentano.sdk.ui.custom;

import android.text.Layout;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * Sends taps on a help icon span of a text to that span; other touches pass on.
 */
public class HelpIconMovementMethod extends LinkMovementMethod {

    private final int iconWidth;

    public HelpIconMovementMethod(int iconWidth) {
        this.iconWidth = iconWidth;
    }

    public boolean handleTouch(TextView widget, Spannable text, MotionEvent event) {
        int action = event.getAction();
        if (action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_DOWN) return false;
        Layout layout = widget.getLayout();
        if (layout == null) return false;
        // Touch coordinates are moved into the text layout's space by removing padding and adding
        // scroll.
        int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
        int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
        int line = layout.getLineForVertical(y);
        int offset = layout.getOffsetForHorizontal(line, x);
        // Only spans touching one character either side of the touched offset are tested.
        StageCallbacks[] spans = text.getSpans(Math.max(0, offset - 1), Math.min(text.length(), offset + 1), StageCallbacks.class);
        for (StageCallbacks span : spans) {
            float start = layout.getPrimaryHorizontal(text.getSpanStart(span));
            // The hit area runs from one icon width before the span start to two after it; with
            // iconWidth 40 and a start at 200 it is 160 to 280.
            if (x >= start - iconWidth && x <= start + 2 * iconWidth) {
                if (action == MotionEvent.ACTION_UP) span.onIconClicked(widget);
                // The down is consumed as well, so neither half of the tap reaches the link
                // handling.
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        return handleTouch(widget, buffer, event) || super.onTouchEvent(widget, buffer, event);
    }
}
