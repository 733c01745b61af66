/*
 * Adds spacing around grid items, finding each item's column and row from its adapter position and
 * spanCount. With includeEdge, spacing is split across each item's left and right insets so all
 * columns lose the same width and the outer edges get spacing too. Without it, insets are added
 * only between columns and between rows.
 */
package com.zentano.sdk.ui.custom;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    private int spanCount;
    private int spacing;
    private boolean includeEdge;

    public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                               RecyclerView.State state) {

        int position = parent.getChildAdapterPosition(view);// item position
        // Position 7 in a 3-column grid is column 1.
        int column = position % spanCount; // item column

        if (includeEdge) {

            // With spanCount 3 and spacing 30, columns 0, 1 and 2 get left and right of 30/10,
            // 20/20 and 10/30, so each item loses 40 and both outer edges get 30.
            outRect.left = spacing - column * spacing / spanCount; // spacing - column * ((1f / spanCount) * spacing)
            outRect.right = (column + 1) * spacing / spanCount; // (column + 1) * ((1f / spanCount) * spacing)

            // Only the first row gets top spacing while every row gets bottom spacing, so rows end
            // up one spacing apart.
            if (position < spanCount) { // top edge
                outRect.top = spacing;
            }
            outRect.bottom = spacing; // item bottom
        } else {
            // With spanCount 1, column 0 is also the last column but takes this branch and gets
            // only right spacing.
            if (column == 0) {
                outRect.right = spacing;
            }
            else if (column == spanCount - 1) {
                outRect.left = spacing;
            }
            else {
                outRect.right = outRect.left =  spacing;
            }
            // The last row comes from the state's item count: 7 items in 3 columns give rows 0 to
            // 2, so row 2 is last.
            int row = position / spanCount;

            // A grid with a single row takes this branch and gets only bottom spacing.
            if (row == 0) {
                outRect.bottom = spacing;
            }
            else if (row == (state.getItemCount() - 1) / spanCount) {
                outRect.top = spacing;
            }
            else {
                outRect.bottom = outRect.top = spacing;
            }
        }
    }
}
