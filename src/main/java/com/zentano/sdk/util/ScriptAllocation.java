/*
 * Bundles a RenderScript context with an Allocation built from a bitmap in that context, so the
 * two travel together; instances come only from create.
 */
package com.zentano.sdk.util;

import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;

public class ScriptAllocation {

    public final RenderScript renderScript;
    public final Allocation allocation;

    private ScriptAllocation(RenderScript renderScript, Allocation allocation, Element element) {
        this.renderScript = renderScript;
        this.allocation = allocation;
    }

    public static ScriptAllocation create(RenderScript renderScript, Bitmap bitmap) {
        // The allocation belongs to the given RenderScript context and is used with that same
        // context.
        Allocation allocation = Allocation.createFromBitmap(renderScript, bitmap);
        Element element = allocation.getElement();

        return new ScriptAllocation(renderScript, allocation, element);
    }
}
