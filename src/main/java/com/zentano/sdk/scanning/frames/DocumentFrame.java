package com.zentano.sdk.scanning.frames;

import android.content.Context;

/**
 * Outline of an ID-1 card (85.60 x 53.98 mm).
 */
public class DocumentFrame extends FrameOverlay {

    public DocumentFrame(Context context) {
        super(context);
    }

    @Override
    protected float getAspectRatio() {
        return 85.60f / 53.98f;
    }
}
