package com.zentano.sdk.util;

import android.graphics.Canvas;
import android.graphics.PointF;

/**
 * Plane geometry helpers for drawn guides.
 */
public class GeometryUtils {

    public static PointF getCenter(Canvas canvas) {
        return new PointF(canvas.getWidth() / 2f, canvas.getHeight() / 2f);
    }

    /**
     * Control point of the quadratic curve from start to end that passes through the given point halfway.
     */
    public static PointF getControlPoint(PointF through, PointF start, PointF end) {
        return new PointF(2 * through.x - (start.x + end.x) / 2, 2 * through.y - (start.y + end.y) / 2);
    }
}
