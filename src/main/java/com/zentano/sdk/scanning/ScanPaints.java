/*
 * Creates three Paint objects per instance: a 2 px cyan stroke, a red fill and a 2 px green
 * stroke, each held in a private field.
 */
package com.zentano.sdk.scanning;

import android.graphics.Color;
import android.graphics.Paint;

/**
 * Holds a set of preconfigured paints.
 */

public class ScanPaints {

    private Paint outlinePaint;
    private Paint fillPaint;
    private Paint accentPaint;

    public ScanPaints() {
        outlinePaint = new Paint();
        outlinePaint.setColor(Color.CYAN);
        outlinePaint.setStyle(Paint.Style.STROKE);
        outlinePaint.setStrokeWidth(2);

        fillPaint = new Paint();
        fillPaint.setColor(Color.RED);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setStrokeWidth(4);

        accentPaint = new Paint();
        accentPaint.setColor(Color.GREEN);
        accentPaint.setStyle(Paint.Style.STROKE);
        accentPaint.setStrokeWidth(2);
    }
}
