// Stand-in for MPAndroidChart (com.github.mikephil.charting): a vertical axis (left or right).
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {

    private float spaceTop = 10f;

    /**
     * Room left above the highest bar, in percent of the data range, while no maximum is fixed:
     * 20 with a highest bar of 5 puts the top of the axis at 6.
     */
    public void setSpaceTop(float percent) {
        this.spaceTop = percent;
    }

    public float getSpaceTop() {
        return spaceTop;
    }
}
