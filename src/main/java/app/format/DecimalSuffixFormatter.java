/*
 * Chart value formatter that turns each float into NumberUtils.formatFloatScale(v, decimalPlaces)
 * followed by the suffix; both settings are fixed when the formatter is constructed.
 */
package app.format;

import com.github.mikephil.charting.formatter.ValueFormatter;
import app.util.NumberUtils;

public class DecimalSuffixFormatter extends ValueFormatter {

    private String suffix;
    private int decimalPlaces;

    public DecimalSuffixFormatter(String suffix, int decimalPlaces) {
        this.suffix = suffix;
        this.decimalPlaces = decimalPlaces;
    }

    @Override
    public String getFormattedValue(float v) {
        return NumberUtils.formatFloatScale(v, decimalPlaces) + suffix;
    }
}
