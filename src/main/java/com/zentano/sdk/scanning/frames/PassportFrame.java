package com.zentano.sdk.scanning.frames;

import android.content.Context;

/**
 * Outline of an open passport's data page (ID-3, 125 x 88 mm).
 */
public class PassportFrame extends FrameOverlay {

    public PassportFrame(Context context) {
        super(context);
    }

    @Override
    protected float getAspectRatio() {
        return 125f / 88f;
    }
}
