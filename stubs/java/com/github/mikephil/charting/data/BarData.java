// Stand-in for MPAndroidChart (com.github.mikephil.charting): the data sets a BarChart draws.
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BarData {

    private final List<BarDataSet> dataSets;
    /** Bar width as a share of the space between two x positions (1 = bars touch). */
    private float barWidth = 0.85f;
    private boolean drawValues = true;

    public BarData(BarDataSet... dataSets) {
        this.dataSets = new ArrayList<>(Arrays.asList(dataSets));
    }

    public int getDataSetCount() {
        return dataSets.size();
    }

    public BarDataSet getDataSetByIndex(int index) {
        return dataSets.get(index);
    }

    public float getYMax() {
        float max = 0f;
        for (int i = 0; i < dataSets.size(); i++) {
            max = i == 0 ? dataSets.get(i).getYMax() : Math.max(max, dataSets.get(i).getYMax());
        }
        return max;
    }

    public void setBarWidth(float barWidth) {
        this.barWidth = barWidth;
    }

    public float getBarWidth() {
        return barWidth;
    }

    /** Whether each bar's value is written above it. */
    public void setDrawValues(boolean enabled) {
        this.drawValues = enabled;
    }

    public boolean isDrawValuesEnabled() {
        return drawValues;
    }
}
