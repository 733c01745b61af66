/*
 * A SwitchCompat that keeps one internal check-change listener attached and forwards each change
 * to whichever listener the caller set, so a single change can be made without reaching the
 * caller. setCheckedSilently uses this to change the state without a callback. When attributes are
 * given, an android:text resource is passed through ResourceTextFormatter and set as the label.
 */
package com.zentano.sdk.ui.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.CompoundButton;

import androidx.appcompat.widget.SwitchCompat;

import com.zentano.sdk.util.ResourceTextFormatter;

public class SmartSwitch extends SwitchCompat {

    /**
     * The caller's listener; while it is null, changes reach no one.
     */
    private CompoundButton.OnCheckedChangeListener userCheckListener;
    private CompoundButton.OnCheckedChangeListener internalListener = (compoundButton, isChecked) -> {
        if (userCheckListener != null) {
            userCheckListener.onCheckedChanged(compoundButton, isChecked);
        }
    };

    /**
     * The internal listener is attached here, as in the other constructors, so a caller's
     * listener is called from the start.
     */
    public SmartSwitch(Context context) {
        super(context);
        attachInternalListener();
    }

    public SmartSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadTextFromAttrs(context, attrs);
        attachInternalListener();
    }

    public SmartSwitch(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadTextFromAttrs(context, attrs);
        attachInternalListener();
    }

    @Override
    public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener onCheckedChangeListener) {
        // Stores the listener instead of attaching it, so the internal one stays on the widget.
        this.userCheckListener = onCheckedChangeListener;
    }

    private void attachInternalListener() {
        super.setOnCheckedChangeListener(internalListener);
    }

    private void loadTextFromAttrs(Context context, AttributeSet attrs) {
        int[] attrsArray = new int[]{
                android.R.attr.text
        };

        TypedArray ta = getContext().obtainStyledAttributes(attrs, attrsArray);
        // Only a resource reference gives a nonzero id; literal text or no text gives 0 and leaves
        // the label set by the parent constructor.
        int textId = ta.getResourceId(0, 0);
        if (textId != 0) {
            String value = new ResourceTextFormatter(context).format(textId).toString();
            setText(value);
        }
        ta.recycle();
    }

    public void setCheckedSilently(boolean value, boolean notifyListener) {
        // With notifyListener false, the internal listener is detached for the setChecked call so
        // no listener runs; it is reattached afterwards in both cases.
        if (!notifyListener) {
            super.setOnCheckedChangeListener(null);
        }
        super.setChecked(value);
        super.setOnCheckedChangeListener(internalListener);
    }
}
