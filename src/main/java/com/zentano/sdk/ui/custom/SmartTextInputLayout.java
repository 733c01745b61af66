/*
 * TextInputLayout whose end icon serves as an info button: a listener turns on a custom info icon
 * that calls it, and null removes the end icon.
 */
package com.zentano.sdk.ui.custom;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.textfield.TextInputLayout;
import com.zentano.sdk.R;

/**
 * Input wrapper of a {@link SmartEditText}: hint, error, counter and an optional info icon.
 */
public class SmartTextInputLayout extends TextInputLayout {

    public SmartTextInputLayout(Context context) {
        super(context);
    }

    public SmartTextInputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SmartTextInputLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnInfoClickListener(OnClickListener listener) {
        if (listener == null) {
            // Returning here leaves no end icon at all, not just no click handler.
            setEndIconMode(END_ICON_NONE);
            return;
        }
        setEndIconMode(END_ICON_CUSTOM);
        setEndIconDrawable(R.drawable.zn__vector_info_small);
        setEndIconOnClickListener(listener);
    }
}
