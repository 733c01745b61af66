/*
 * Text view that routes its resource-id setters, and a resource given as android:text in XML,
 * through ResourceTextFormatter; the alias methods all end in setFormattedText.
 */
package com.zentano.sdk.ui.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.zentano.sdk.util.ResourceTextFormatter;

/**
 * TextView whose text resources are passed through ResourceTextFormatter.
 */
public class SmartTextView extends AppCompatTextView {

    public SmartTextView(Context context) {
        super(context);
    }

    public SmartTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Replaces the text the superclass already loaded from XML with the formatted version.
        applyTextAttribute(attrs);
    }

    public SmartTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyTextAttribute(attrs);
    }

    public void setFormattedText(int id, Object... args) {
        setText(new ResourceTextFormatter(getContext()).format(id, args));
    }

    public void setTextFormatted(int id, Object[] args) {
        setFormattedText(id, args);
    }

    /**
     * A call with only an id picks TextView.setText(int) rather than this varargs overload, so it
     * skips the formatter.
     */
    public void setText(int id, Object... args) {
        setFormattedText(id, args);
    }

    public void setSmartText(int id) {
        setFormattedText(id);
    }

    public void setTextRes(int id) {
        setFormattedText(id);
    }

    public void setTextResource(int id) {
        setFormattedText(id);
    }

    public void setContent(int id) {
        setFormattedText(id);
    }

    private void applyTextAttribute(AttributeSet attrs) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        int resId = typedArray.getResourceId(0, 0);
        // A literal string in android:text has no resource id and is left as the superclass set
        // it.
        if (resId != 0) {
            setFormattedText(resId);
        }
        // The TypedArray is recycled whether or not a resource was found.
        typedArray.recycle();
    }
}
