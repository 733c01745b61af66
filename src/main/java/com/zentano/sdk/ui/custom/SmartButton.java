/*
 * Button whose text resource ids pass through ResourceTextFormatter and whose clicks pass through
 * a DebouncedClickListener installed once at construction. Listeners given to setOnClickListener
 * are only stored, and the installed listener forwards debounced clicks to the stored one.
 */
package com.zentano.sdk.ui.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;

import com.zentano.sdk.util.ResourceTextFormatter;

public class SmartButton extends AppCompatButton {

    private OnClickListener clickListener;

    public SmartButton(Context context) {
        super(context);
        installClickHandler();
    }

    public SmartButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyTextAttribute(attrs);
        installClickHandler();
    }

    public SmartButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyTextAttribute(attrs);
        installClickHandler();
    }

    /**
     * Does not replace the installed debounced listener; storing null makes clicks do nothing.
     */
    @Override
    public void setOnClickListener(OnClickListener l) {
        this.clickListener = l;
    }

    /**
     * Same formatting path as a resource given through android:text in layout attributes.
     */
    public void setSmartText(int id) {
        this.setText(new ResourceTextFormatter(getContext()).format(id));
    }

    private void installClickHandler() {
        super.setOnClickListener(new DebouncedClickListener() {
            @Override
            protected void onDebouncedClick(View v) {
                if (clickListener != null) {
                    clickListener.onClick(v);
                }
            }
        });
    }

    /**
     * A non-zero id comes only from a resource reference in android:text; a literal string or a
     * missing attribute keeps the text the superclass already set.
     */
    private void applyTextAttribute(AttributeSet attrs) {
        int[] attr = new int[] { android.R.attr.text };
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, attr);
        int resId = typedArray.getResourceId(0, 0);

        if (resId != 0) {
            setText(new ResourceTextFormatter(getContext()).format(resId));
        }

        // The TypedArray has to be recycled once it has been read.
        typedArray.recycle();
    }
}
