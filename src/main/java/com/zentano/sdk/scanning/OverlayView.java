/*
 * Draws a translucent black layer over its children, with a see-through hole, rectangular or oval,
 * where an inner view sits, optionally outlined. The layer is rendered into a cached bitmap on the
 * first dispatchDraw after invalidate, layout or setInnerView clears it, then drawn on top of the
 * children. The inner view comes from setInnerView or is looked up by the innerFrame resource id
 * from XML. Its vertical position is mapped up through its parents before the hole is cut.
 */
package com.zentano.sdk.scanning;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.zentano.sdk.R;
import com.zentano.sdk.util.Logger;

/**
 * OverlayView with dim frame view.
 */

public class OverlayView extends LinearLayout {

    public enum Shape {
        RECTANGLE, OVAL
    }

    // Options
    private int innerFrameId;
    /**
     * Used when the overlayShape attribute is absent or the view is built in code.
     */
    private Shape shape = Shape.RECTANGLE;
    private boolean drawBorder;

    // Paints
    private Paint dimPaint;
    private Paint clearPaint;
    private Paint borderPaint;
    private int borderColor;
    private float borderSize;

    // Overlay bitmap to draw
    private Bitmap overlayBitmap;

    // Inner frame for overlay view
    private View innerView;

    /**
     * Dropping the cached bitmap and requesting layout makes the next draw cut the hole around the
     * new view.
     */
    public void setInnerView(View innerView) {
        this.innerView = innerView;
        overlayBitmap = null;
        requestLayout();
    }

    public OverlayView(Context context) {
        super(context);
        initPaints();
    }

    public OverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs);
        initPaints();
    }

    public OverlayView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(attrs);
        initPaints();
    }

    private void readAttributes(AttributeSet attrs) {
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.OverlayView);
        try {
            if (a.hasValue(R.styleable.OverlayView_innerFrame)) {
                innerFrameId = a.getResourceId(R.styleable.OverlayView_innerFrame, -1);
            }
            if (a.hasValue(R.styleable.OverlayView_overlayShape)) {
                // The integer attribute indexes Shape.values(), so 0 gives RECTANGLE and 1 gives
                // OVAL.
                shape = Shape.values()[a.getInteger(R.styleable.OverlayView_overlayShape, 0)];
            }
            if (a.hasValue(R.styleable.OverlayView_needBorder)) {
                drawBorder = a.getBoolean(R.styleable.OverlayView_needBorder, false);
            }
        } finally {
            // Recycled in finally, so the TypedArray is released even if reading an attribute
            // throws.
            a.recycle();
        }
    }

    private void initPaints() {
        dimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dimPaint.setAntiAlias(true);
        // Alpha 153 of 255 gives a 60% black dim.
        dimPaint.setColor(Color.argb(153, 0, 0, 0));

        clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        clearPaint.setAntiAlias(true);
        // SRC_OUT keeps the source only where the destination is empty. With a fully transparent
        // source colour the result inside the shape has zero alpha, so drawing with this paint
        // erases the dim layer and punches the hole.
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT));
        clearPaint.setColor(Color.argb(0, 0, 0, 0));

        borderColor = ContextCompat.getColor(getContext(), R.color.zn__frame_border_idle);
        borderSize = getResources().getDimension(R.dimen.zn__frame_border_size);

        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderPaint.setAntiAlias(true);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(borderSize);
        borderPaint.setColor(borderColor);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Children are drawn first, so the overlay covers them. A bitmap still null after
        // drawOverlay means no inner view was found; nothing is overlaid, and the next draw tries
        // again.
        if (overlayBitmap == null) {
            drawOverlay();
        }
        if (overlayBitmap != null) {
            canvas.drawBitmap(overlayBitmap, 0, 0, null);
        }
    }

    @Override
    public void invalidate() {
        // Any invalidate discards the cached overlay, so it is rebuilt against current sizes and
        // positions.
        overlayBitmap = null;
        super.invalidate();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Layout may move or resize the inner view, so the cache is cleared on every pass.
        overlayBitmap = null;
    }

    private void drawOverlay() {
        // The bitmap matches this view's current size and is filled with the dim paint before the
        // hole is cut.
        overlayBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);

        Canvas overlayCanvas = new Canvas(overlayBitmap);
        overlayCanvas.drawRect(new RectF(0, 0, getWidth(), getHeight()), dimPaint);

        // The id lookup on the root view runs only while no inner view is set; once found, the
        // view is kept.
        if (innerFrameId != -1 && innerView == null) {
            innerView = getRootView().findViewById(innerFrameId);
        }

        if (innerView == null) {
            overlayBitmap = null;
            return;
        }

        Logger.debug(this, "Windows height = " + getHeight());

        // Walks up from the inner view's parent, adding each ancestor's top, until it reaches this
        // view's parent. For example, an inner view with top 20 inside a container at top 100,
        // whose parent is this view's parent, gives top 120, and bottom likewise. Left and right
        // get no offset, and the rectangle is used directly in this view's coordinates, so it
        // lines up when this view sits at the parent's top-left.
        int top = innerView.getTop();
        int bottom = innerView.getBottom();
        ViewParent parent = getParent();
        ViewParent childParent = innerView.getParent();
        while (parent != childParent) {
            if (childParent == null) {
                // If the inner view does not sit under this view's parent, the fully dimmed bitmap
                // stays cached with no hole.
                return;
            }
            View parentView = (View) childParent;
            top += parentView.getTop();
            bottom += parentView.getTop();
            childParent = parentView.getParent();
        }

        RectF frameRect = new RectF(innerView.getLeft(), top, innerView.getRight(), bottom);
        drawShape(overlayCanvas, frameRect, clearPaint, shape);
        if (drawBorder) {
            RectF borderRect = new RectF();
            // Insetting by half the stroke keeps the border inside the hole. With borderSize 4 the
            // rect shrinks by 2 on each side, and the stroke spans from the hole edge to 4 px
            // inward.
            borderRect.left = frameRect.left + borderSize / 2;
            borderRect.top = frameRect.top + borderSize / 2;
            borderRect.right = frameRect.right - borderSize / 2;
            borderRect.bottom = frameRect.bottom - borderSize / 2;
            drawShape(overlayCanvas, borderRect, borderPaint, shape);
        }
    }

    private void drawShape(Canvas canvas, RectF rect, Paint paint, Shape shape) {
        switch (shape) {
            case RECTANGLE:
                canvas.drawRect(rect, paint);
                break;
            case OVAL:
                canvas.drawOval(rect, paint);
                break;
        }
    }

    @Override
    public boolean isInEditMode() {
        return true;
    }

    @Override
    public boolean isClickable() {
        return false;
    }

    @Override
    public boolean isEnabled() {
        return false;
    }

    /**
     * Neither setter clears the cached bitmap, so a change shows only once invalidate or a layout
     * rebuilds it.
     */
    public void setDrawBorder(boolean drawBorder) {
        this.drawBorder = drawBorder;
    }

    public void setShape(Shape shape) {
        this.shape = shape;
    }

}
