/*
 * Chart value formatter that appends the constructor's suffix to the value as formatted by
 * NumberUtils.formatFloatScale with a fixed scale of 2.
 */
package app.format;

import com.github.mikephil.charting.formatter.ValueFormatter;
import app.util.NumberUtils;

public class SuffixFormatter extends ValueFormatter {

    private String suffix;

    public SuffixFormatter(String suffix) {
        this.suffix = suffix;
    }

    @Override
    public String getFormattedValue(float v) {
        return NumberUtils.formatFloatScale(v, 2) + suffix;
    }
}
