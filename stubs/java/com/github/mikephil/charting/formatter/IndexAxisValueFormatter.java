// Stand-in for MPAndroidChart (com.github.mikephil.charting): labels taken from an array by index.
package com.github.mikephil.charting.formatter;

/**
 * Gives the label at the rounded position, e.g. 2.0 gives values[2]; positions outside the array
 * give "".
 */
public class IndexAxisValueFormatter extends ValueFormatter {

    private final String[] values;

    public IndexAxisValueFormatter(String[] values) {
        this.values = values != null ? values : new String[0];
    }

    @Override
    public String getFormattedValue(float value) {
        int index = Math.round(value);
        if (index < 0 || index >= values.length) {
            return "";
        }
        return values[index];
    }
}
