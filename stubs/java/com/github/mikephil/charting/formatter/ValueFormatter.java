// Stand-in for MPAndroidChart (com.github.mikephil.charting): the value formatter.
package com.github.mikephil.charting.formatter;

/**
 * Turns a value (a bar's y, or an axis position) into the text drawn for it. Subclasses override
 * getFormattedValue; this default prints the number as it is.
 */
public class ValueFormatter {

    public String getFormattedValue(float value) {
        return String.valueOf(value);
    }
}
