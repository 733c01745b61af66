package com.zentano.sdk.ui.custom;

import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;
import android.view.View;

/**
 * Icon span that reacts to taps through {@link HelpIconMovementMethod}.
 */
public abstract class StageCallbacks extends ImageSpan {

    public StageCallbacks(Drawable icon, int verticalAlignment) {
        super(icon, verticalAlignment);
    }

    public abstract void onIconClicked(View widget);
}
