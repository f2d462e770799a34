// Stand-in for MPAndroidChart (com.github.mikephil.charting): what every chart part shares.
package com.github.mikephil.charting.components;

import android.graphics.Color;

public abstract class ComponentBase {

    private boolean enabled = true;
    private int textColor = Color.BLACK;
    /** In dp; the chart turns it into pixels when it draws. */
    private float textSize = 10f;

    /** A disabled part is not drawn at all. */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setTextColor(int color) {
        this.textColor = color;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextSize(float sizeDp) {
        this.textSize = sizeDp;
    }

    public float getTextSize() {
        return textSize;
    }
}
