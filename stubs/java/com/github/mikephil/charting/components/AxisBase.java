// Stand-in for MPAndroidChart (com.github.mikephil.charting): settings shared by the x and y axes.
package com.github.mikephil.charting.components;

import android.graphics.Color;

import com.github.mikephil.charting.formatter.ValueFormatter;

public abstract class AxisBase extends ComponentBase {

    private int labelCount = 6;
    private boolean drawGridLines = true;
    private int gridColor = Color.rgb(160, 160, 160);
    private int axisLineColor = Color.GRAY;
    private ValueFormatter valueFormatter = new ValueFormatter();
    private Float axisMaximum;
    private Float axisMinimum;

    /** How many labels (and grid lines) the axis shows at most. */
    public void setLabelCount(int count) {
        this.labelCount = Math.max(2, count);
    }

    public int getLabelCount() {
        return labelCount;
    }

    public void setDrawGridLines(boolean enabled) {
        this.drawGridLines = enabled;
    }

    public boolean isDrawGridLinesEnabled() {
        return drawGridLines;
    }

    public void setGridColor(int color) {
        this.gridColor = color;
    }

    public int getGridColor() {
        return gridColor;
    }

    public void setAxisLineColor(int color) {
        this.axisLineColor = color;
    }

    public int getAxisLineColor() {
        return axisLineColor;
    }

    public void setValueFormatter(ValueFormatter formatter) {
        this.valueFormatter = formatter != null ? formatter : new ValueFormatter();
    }

    public ValueFormatter getValueFormatter() {
        return valueFormatter;
    }

    /** Fixes the top of the axis instead of taking it from the data. */
    public void setAxisMaximum(float max) {
        this.axisMaximum = max;
    }

    /** Fixes the bottom of the axis instead of taking it from the data. */
    public void setAxisMinimum(float min) {
        this.axisMinimum = min;
    }

    public Float getAxisMaximum() {
        return axisMaximum;
    }

    public Float getAxisMinimum() {
        return axisMinimum;
    }
}
