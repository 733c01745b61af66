/*
 * Classifies a bitmap as dark or normal from a 256-bin histogram built by RenderScript. The
 * histogram is copied into a Java array before its allocations are destroyed, then the share of
 * pixels below a level cutoff is compared with a ratio threshold.
 */
package com.zentano.sdk.util;

import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicHistogram;

public class BrightnessDetector {

    /**
     * Public and mutable, so changing it affects every later call; with 113, bins 0 through 112
     * count as dark.
     */
    public static float DARK_LEVEL_CUTOFF = 113f;
    public static float DARK_RATIO_THRESHOLD = 0.72f;
    public static Brightness detectBrightness(RenderScript rs, Bitmap bitmap) {
        ScriptAllocation scriptAllocation = ScriptAllocation.create(rs, bitmap);
        Allocation output = Allocation.createSized(scriptAllocation.renderScript, Element.I32(scriptAllocation.renderScript), 256);
        ScriptIntrinsicHistogram histogramIntrinsic = ScriptIntrinsicHistogram.create(scriptAllocation.renderScript, scriptAllocation.allocation.getElement());
        histogramIntrinsic.setOutput(output);
        histogramIntrinsic.forEach(scriptAllocation.allocation);
        int[] histogram = new int[256];
        output.copyTo(histogram);
        output.destroy();
        histogramIntrinsic.destroy();
        scriptAllocation.allocation.destroy();

        float numberOfPixelsBelowThreshold = 0;
        float numberOfAllPixels = 0;
        for(int i = 0; i <= 255; i++) {
            if(i < DARK_LEVEL_CUTOFF) {
                numberOfPixelsBelowThreshold += histogram[i];
            }
            numberOfAllPixels += histogram[i];
        }
        // E.g. 800 of 1000 pixels dark gives 0.8 > 0.72, so DARK; an empty histogram gives 0/0 =
        // NaN, which fails the test and yields NORMAL.
        if(numberOfPixelsBelowThreshold / numberOfAllPixels > DARK_RATIO_THRESHOLD) {
            return Brightness.DARK;
        }
        return Brightness.NORMAL;
    }

    public enum Brightness {
        DARK, BRIGHT, NORMAL, UNKNOWN
    }
}
