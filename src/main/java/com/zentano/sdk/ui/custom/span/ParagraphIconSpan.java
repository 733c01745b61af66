/*
 * Draws a bitmap in the leading margin of each paragraph's first line and reserves horizontal room
 * for it plus a gap. The constructor loads the icon and converts an 8dp gap to pixels once. The
 * text layout then calls getLeadingMargin to indent lines and drawLeadingMargin to paint the icon,
 * with the icon's bottom edge resting on the line's baseline.
 */
package com.zentano.sdk.ui.custom.span;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.TextPaint;
import android.text.style.LeadingMarginSpan;

import com.zentano.sdk.R;
import com.zentano.sdk.util.BitmapUtils;
import com.zentano.sdk.util.ViewUtils;

public class ParagraphIconSpan implements LeadingMarginSpan {

    /**
     * leftOffset is fixed at zero, so it shifts neither the drawing nor the margin; iconGap is
     * already in pixels.
     */
    private final int leftOffset = 0, iconGap;
    private final String text;
    private final Bitmap icon;

    public ParagraphIconSpan(Context context) {
        icon = BitmapUtils.loadBitmap(context, R.drawable.zn__vector_paragraph);
        iconGap = ViewUtils.dpToPx(context, 8f);
        text = null;
    }

    @Override
    public void drawLeadingMargin(Canvas canvas, Paint paint, int x, int dir, int top, int baseline, int bottom,
                                  CharSequence text, int start, int end, boolean first, Layout layout) {

        // Only a paragraph's first line gets the icon, but every line is indented the same,
        // because getLeadingMargin ignores its argument.
        if (first) {
            // keep the state of the given paint object.
            final TextPaint textPaint = new TextPaint(paint);
            textPaint.setStyle(Paint.Style.FILL);
            textPaint.setColor(paint.getColor());

            // save canvas state.
            canvas.save();

            if (icon != null) {
                // The top is the baseline minus the bitmap height: a baseline at 40 with a 24px
                // icon puts the top at 16.
                canvas.drawBitmap(icon, x + leftOffset, baseline - icon.getHeight(), textPaint);
            } else {
                canvas.drawText(this.text, x + leftOffset, baseline, textPaint);

            }

            // restore canvas to its saved state.
            canvas.restore();
        }

    }

    @Override
    public int getLeadingMargin(boolean first) {
        // For example, a 24px-wide icon with a 21px gap gives a 45px margin; without an icon only
        // the gap is reserved.
        return leftOffset + iconGap + (icon == null ? 0 : icon.getWidth());
    }
}
