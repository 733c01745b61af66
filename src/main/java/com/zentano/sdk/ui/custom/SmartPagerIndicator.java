/*
 * Draws a row of page dots: a larger filled dot for the current page and smaller stroked dots for
 * the rest, spaced to fit the totalWidth that setCount computes. Colors come from optional XML
 * attributes, which are read before the paints are built. The view's width and height are pushed
 * into its layout params on attach or through updateLayoutSize, so setCount alone neither resizes
 * nor redraws the view.
 */
package com.zentano.sdk.ui.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.zentano.sdk.R;
import com.zentano.sdk.util.ViewUtils;

/**
 * Small page indicator dots with customizable fixed width
 */
public class SmartPagerIndicator extends View {
    
    private boolean attached;
    private float smallRadius, largeRadius, spacing;
    private Paint strokePaint, fillPaint;
    /**
     * Default colors, overridden by the empty and filled attributes, which are parsed as color
     * strings with Color.parseColor.
     */
    private int currentPage = 0, emptyColor = Color.parseColor("#979797");
    private int filledColor = Color.parseColor("#2094FA");
    private float totalWidth;
    
    public SmartPagerIndicator(Context context) {
        super(context);
        initPaints(context);
    }
    
    public SmartPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(context, attrs);
        initPaints(context);
    }
    
    public SmartPagerIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyAttributes(context, attrs);
        initPaints(context);
    }
    
    private void applyAttributes(Context context, AttributeSet attrs) {
        if (attrs == null) return;
        final TypedArray attributes = context.obtainStyledAttributes(
                attrs, R.styleable.SmartPagerIndicator, 0, 0);
        try {
            if (attributes.hasValue(R.styleable.SmartPagerIndicator_empty))
                emptyColor = Color.parseColor(attributes.getString(R.styleable.SmartPagerIndicator_empty));
            if (attributes.hasValue(R.styleable.SmartPagerIndicator_filled))
                filledColor = Color.parseColor(attributes.getString(R.styleable.SmartPagerIndicator_filled));
        } finally {
            attributes.recycle();
        }
    }
    
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
        updateLayoutSize();
    }
    
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float left, cy = (float) getHeight() / 2;
        int page = 0;
        left = largeRadius + spacing;
        // The number of dots comes from totalWidth rather than a stored count. With largeRadius 13
        // px and spacing 20 px, a count of 3 gives a width of 138 and centers at 33, 79 and 125;
        // the next center, 171, ends the loop.
        while (left < totalWidth) {
            boolean isCurrent = (page == currentPage);
            if (isCurrent) {  // current
                canvas.drawCircle(left, cy, largeRadius, fillPaint);
            } else {  // other pages
                canvas.drawCircle(left, cy, smallRadius, strokePaint);
            }
            left += (2 * largeRadius) + spacing;
            page++;
        }
    }
    
    private void initPaints(Context context) {
        largeRadius = ViewUtils.dpToPx(context, 6.5f);
        smallRadius = ViewUtils.dpToPx(context, 6f);
        spacing = ViewUtils.dpToPx(context, 10);
        
        strokePaint = new Paint();
        strokePaint.setStrokeWidth(ViewUtils.dpToPx(getContext(), 0.9f));
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(emptyColor);
    
        fillPaint = new Paint();
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(filledColor);
    }
    
    /**
     * Controls indicator width to display requested pages
     */
    public void setCount(int count) {
        // Each page takes one large diameter plus one spacing, the same step onDraw uses between
        // centers.
        float width = (2 * largeRadius * count) + (spacing * count);
        if (Float.compare(totalWidth, width) != 0) totalWidth = width;
    }
    
    /**
     * Activates dot for given page
     */
    public void setPage(int position) {
        this.currentPage = position;
        invalidate();
    }
    
    /**
     * Forces to update layout params
     */
    public void updateLayoutSize() {
        // Layout params may not exist before attachment, so this waits; onAttachedToWindow calls
        // it again once attached.
        if (!attached) return;
        ViewGroup.LayoutParams params = getLayoutParams();
        params.width = (int) totalWidth;
        // The int cast applies to largeRadius before doubling; with 13 px and a 2 dp margin at
        // density 2, the height is 26 + 4 = 30.
        params.height = (int) largeRadius * 2 + ((int) ViewUtils.dpToPx(getContext(), 2));
        setLayoutParams(params);
    }
}
