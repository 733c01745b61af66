/*
 * Draws a rounded outline centred in the view, with proportions from the subclass's
 * getAspectRatio, and keeps the drawn rectangle for callers through getFrameRect. The border's
 * width and idle colour are set once in the constructor from resources.
 */
package com.zentano.sdk.scanning.frames;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.zentano.sdk.R;

/**
 * Outline of the document to scan, centred in the view with the document's aspect ratio.
 */
public abstract class FrameOverlay extends View {

    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Rewritten on each onDraw and handed out by reference; it stays all zeros until the first
     * draw.
     */
    private final RectF frame = new RectF();

    public FrameOverlay(Context context) {
        super(context);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(getResources().getDimension(R.dimen.zn__frame_border_size));
        borderPaint.setColor(ContextCompat.getColor(context, R.color.zn__frame_border_idle));
    }

    protected abstract float getAspectRatio();

    public RectF getFrameRect() {
        return frame;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Example: a 1000 x 800 view with ratio about 1.586 gets margin 50, width 900 and height
        // about 567.5, which fits under 700, so left is 50 and top about 116.25.
        float margin = getWidth() * 0.05f;
        float width = getWidth() - 2 * margin;
        float height = width / getAspectRatio();
        // When the full-width shape is too tall, height is capped at the vertical room and width
        // is recomputed from it, so the outline fits both ways.
        if (height > getHeight() - 2 * margin) {
            height = getHeight() - 2 * margin;
            width = height * getAspectRatio();
        }
        float left = (getWidth() - width) / 2;
        float top = (getHeight() - height) / 2;
        frame.set(left, top, left + width, top + height);
        float radius = width * 0.03f;
        canvas.drawRoundRect(frame, radius, radius, borderPaint);
    }
}
