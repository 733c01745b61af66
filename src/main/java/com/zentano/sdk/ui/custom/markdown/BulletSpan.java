package com.zentano.sdk.ui.custom.markdown;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.text.Layout;
import android.text.style.LeadingMarginSpan;

import com.zentano.sdk.R;
import com.zentano.sdk.util.BitmapUtils;

import io.noties.markwon.core.MarkwonTheme;
import io.noties.markwon.utils.LeadingMarginUtils;

/**
 * A {@link android.text.style.LeadingMarginSpan} for bullet list items. The first two nesting
 * levels get a bitmap bullet, deeper levels get a filled square.
 */
public class BulletSpan implements LeadingMarginSpan {

    /**
     * Only on API 24 and 25, the bullet position is derived from the nesting level and the layout
     * width instead of from x alone.
     */
    private static final boolean needsLegacyMargin =
            24 == Build.VERSION.SDK_INT
                    || 25 == Build.VERSION.SDK_INT;

    private final Paint paint = new Paint();

    private final RectF bounds = new RectF();

    private final Rect fillRect = new Rect();

    private final int level;


    Bitmap bitmap;

    private MarkwonTheme theme;

    public BulletSpan(Context context, MarkwonTheme theme, int level) {
        this.theme = theme;
        this.level = level;
        // Each span loads its own copy of the bullet bitmap when it is built.
        this.bitmap = BitmapUtils.loadBitmap(context, R.drawable.zn__vector_paragraph);
    }

    @Override
    public int getLeadingMargin(boolean first) {
        // The same margin is used for first and wrapped lines, so continuation lines line up under
        // the first line's text.
        return theme.getBlockMargin();
    }

    @Override
    public void drawLeadingMargin(
            Canvas canvas,
            Paint p,
            int x,
            int dir,
            int top,
            int baseline,
            int bottom,
            CharSequence text,
            int start,
            int end,
            boolean first,
            Layout layout) {

        // must be first and it must be start
        if (!first || !LeadingMarginUtils.selfStart(start, text, this)) {
            // The bullet is drawn only on the first line of the paragraph where this span begins;
            // wrapped lines get the margin but no bullet.
            return;
        }

        // Work on a copy of the text paint so that the list style and setStyle changes below never
        // reach the text drawing.
        this.paint.set(p);

        this.theme.applyListItemStyle(this.paint);

        // Paired with restoreToCount in finally, so the canvas state is restored even if drawing
        // throws.
        final int save = canvas.save();
        try {

            final int blockMargin = this.theme.getBlockMargin();
            /*
             * =Size calculation=
             */

            // list item text height (that is what we want to follow in terms of bullet position and size)
            final int textHeight = (int) (this.paint.descent() - this.paint.ascent() + .5F);
            int bulletWidth = theme.getBulletWidth(textHeight);
            // This centres the bullet inside the margin: a 40px margin and a 10px bullet leave
            // 15px on each side.
            int blockLeftPadding = (blockMargin - bulletWidth) / 2;
            int bulletLeft;
            int bulletRight;

                /*
                if this bullet-list is inside other(s) bullet-lists, then each next
                bullet-list line must receive margin shifted for preceding nesting levels
                 */

            if (BulletSpan.needsLegacyMargin) {

                // This shifts the bullet to level * blockMargin from the start edge. In LTR with
                // level 2, margin 40 and x 0, the shift is 80.
                final int indentShift = dir < 0 ? x - (layout.getWidth() - blockMargin * this.level) :
                        blockMargin * this.level - x;

                final int i0 = x + blockLeftPadding * dir;
                final int i1 = i0 + (bulletWidth * dir);

                // min/max keep left below right whichever way dir points.
                bulletLeft = Math.min(i0, i1) + (indentShift * dir);
                bulletRight = Math.max(i0, i1) + (indentShift * dir);

            } else {

                // For RTL (dir <= 0), x is the margin's right edge, so the margin start is x -
                // blockMargin.
                int indentShift = (dir <= 0 ? x - blockMargin : x);

                bulletLeft = indentShift + blockLeftPadding;
                bulletRight = bulletLeft + bulletWidth;

            }

            // it would be centered if passed through textHeight
            // bulletWidth -> real bullet requested width, and then it's half

            final int bulletTop = baseline + (int) ((this.paint.descent() + this.paint.ascent()) / 2F + .5F) - (bulletWidth / 2);
            // bulletTop centres the square on the text's middle. With ascent -20, descent 6 and a
            // 10px bullet, the middle is baseline - 7 and the top is baseline - 12.
            final int bulletBottom = bulletTop + bulletWidth;

            /*
             * =Bullet draw=
             */

            if (this.level == 0 || this.level == 1) {

                this.bounds.set(
                        bulletLeft,
                        bulletTop,
                        bulletRight,
                        bulletBottom
                );

                final Paint.Style style = this.level == 0
                        ? Paint.Style.FILL
                        : Paint.Style.STROKE;

                this.paint.setStyle(style);


                // Levels 0 and 1 draw the bitmap loaded in the constructor, with its top at
                // bulletTop.
                canvas.drawBitmap(bitmap, bulletLeft, bulletTop, null);
            } else {

                // Levels 2 and deeper draw a filled square using the list item paint.
                this.fillRect.set(
                        bulletLeft,
                        bulletTop,
                        bulletRight,
                        bulletBottom
                );

                this.paint.setStyle(Paint.Style.FILL);

                canvas.drawRect(this.fillRect, this.paint);
            }

        } finally {
            canvas.restoreToCount(save);
        }
    }
}
