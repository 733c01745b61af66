/*
 * Mutable state of one chart period menu entry, kept in public fields.
 */
package io.cex.cex.ui.charts.model;

import android.graphics.Path;
import android.graphics.Rect;

public class ChartPeriodMenuItem {

    public ChartPeriod chartPeriod;
    public int labelWidth;
    public int labelX;

    public int labelY;
    public boolean opened;
    public Path line;

    public boolean selected;
    public Rect menuRect;

    /**
     * Copies only period, label width and x; labelY, flags, line and menuRect keep their own
     * values.
     */
    public void cloneKeyParams(ChartPeriodMenuItem other) {
        chartPeriod = other.chartPeriod;
        labelWidth = other.labelWidth;
        labelX = other.labelX;
    }
}
