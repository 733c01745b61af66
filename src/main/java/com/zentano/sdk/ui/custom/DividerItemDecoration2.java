/*
 * Reserves vertical space under rows in getItemOffsets and paints a Drawable into that space in
 * onDraw, using the same first and last item rules in both passes. The last item gets bottomOffset
 * in place of a divider gap, and its divider is drawn raised by that offset. With no Drawable set,
 * space is still reserved from dividerHeight but nothing is drawn.
 */
package com.zentano.sdk.ui.custom;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Draws a divider below each item; the first item gets an extra top offset
 * and the last item a bottom offset.
 */
public class DividerItemDecoration2 extends RecyclerView.ItemDecoration {

    private Drawable divider;
    /**
     * Starts from the constructor value and is replaced by the Drawable's intrinsic height
     * whenever offsets are computed with a divider set.
     */
    private int dividerHeight;
    private final Rect bounds = new Rect();
    private final int topOffset;
    private final int bottomOffset;

    public DividerItemDecoration2(int dividerHeight, float topOffset, float bottomOffset) {
        this.dividerHeight = dividerHeight;
        // Casting truncates fractional pixels, so 16.7 becomes 16.
        this.topOffset = (int) topOffset;
        this.bottomOffset = (int) bottomOffset;
    }

    public void setDivider(Drawable divider) {
        this.divider = divider;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                               RecyclerView.State state) {
        final int itemPosition = parent.getChildAdapterPosition(view);
        // A view that is being removed or is not yet bound reports a negative position and gets no
        // space.
        if (itemPosition < 0) {
            outRect.set(0, 0, 0, 0);
            return;
        }

        if (divider != null) {
            dividerHeight = divider.getIntrinsicHeight();
        }

        // A list with one item takes this branch, so that item gets topOffset and a divider gap,
        // not bottomOffset.
        if (itemPosition < 1) {
            outRect.top = topOffset;
            outRect.bottom = dividerHeight;
        } else if (parent.getAdapter() != null && itemPosition == parent.getAdapter().getItemCount() - 1) {
            outRect.bottom = bottomOffset;
        } else {
            outRect.bottom = dividerHeight;
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (parent.getLayoutManager() == null || divider == null) {
            return;
        }
        drawDividers(c, parent);
    }

    private void drawDividers(Canvas c, RecyclerView parent) {
        c.save();
        final int left;
        final int right;
        // With clip-to-padding on, the canvas is clipped so dividers don't paint over the padding.
        if (parent.getClipToPadding()) {
            left = parent.getPaddingLeft();
            right = parent.getWidth() - parent.getPaddingRight();
            c.clipRect(left, parent.getPaddingTop(), right,
                    parent.getHeight() - parent.getPaddingBottom());
        } else {
            left = 0;
            right = parent.getWidth();
        }

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            // Bounds include decoration insets and margins, so bounds.bottom is the bottom of the
            // reserved gap.
            parent.getDecoratedBoundsWithMargins(child, bounds);

            final int bottom = bounds.bottom;
            final int top = bottom - dividerHeight;
            // The last adapter item's divider is lifted by bottomOffset. For example, bottom
            // 500, height 2 and offset 16 draw it from 482 to 484.
            final int position = parent.getChildAdapterPosition(child);
            // The position > 0 check matches getItemOffsets, where a lone item is treated as
            // first, not last.
            if (parent.getAdapter() != null && position > 0
                    && position == parent.getAdapter().getItemCount() - 1) {
                final int internalBottom = bottom - bottomOffset;
                final int internalTop = top - bottomOffset;
                drawDrawable(c, internalTop, internalBottom, left, right);
            } else {
                drawDrawable(c, top, bottom, left, right);
            }
        }
        // Removes the clip so later drawing on this canvas is not confined.
        c.restore();
    }

    private void drawDrawable(Canvas c, int top, int bottom, int left, int right) {
        if (divider != null) {
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }

}
