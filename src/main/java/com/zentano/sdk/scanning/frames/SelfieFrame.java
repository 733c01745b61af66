/*
 * Vertical layout with a title above a tips line, whose background is a GradientDrawable stroke
 * recoloured to show the detection state. In manual mode the state calls leave the border as it
 * is; reset and setManual set it back to the idle colour.
 */
package com.zentano.sdk.scanning.frames;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zentano.sdk.R;
import com.zentano.sdk.util.ResourceTextFormatter;

/**
 * Framed area of the selfie screen (the document or the face) with a title and tips; its border shows the
 * detection state.
 */
public class SelfieFrame extends LinearLayout {

    private final TextView titleView;
    private final TextView tipsView;
    private final GradientDrawable border = new GradientDrawable();
    /**
     * When true, showSearching, showDetected and showMatched do nothing.
     */
    private boolean manual;

    public SelfieFrame(Context context) {
        this(context, null);
    }

    public SelfieFrame(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        titleView = new TextView(context);
        tipsView = new TextView(context);
        addView(titleView);
        addView(tipsView);
        setBackground(border);
        // Gives the border its first stroke; without it the frame has no visible border until a
        // state call.
        reset();
    }

    private void setBorderColor(int colorRes) {
        // The stroke width is the same dimension FrameOverlay uses, truncated to whole pixels.
        border.setStroke((int) getResources().getDimension(R.dimen.zn__frame_border_size), ContextCompat.getColor(getContext(), colorRes));
    }

    public void setManual(boolean manual) {
        this.manual = manual;
        reset();
    }

    public void reset() {
        setBorderColor(R.color.zn__frame_border_idle);
    }

    public void showSearching() {
        if (!manual) setBorderColor(R.color.zn__frame_border_error);
    }

    /**
     * Detected and matched both use the activated colour, so the two states look the same.
     */
    public void showDetected() {
        if (!manual) setBorderColor(R.color.zn__frame_border_activated);
    }

    public void showMatched() {
        if (!manual) setBorderColor(R.color.zn__frame_border_activated);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setTips(int tipsRes) {
        // The tip text goes through ResourceTextFormatter instead of a plain resource lookup.
        tipsView.setText(new ResourceTextFormatter(getContext()).format(tipsRes));
    }
}
