package app.format;

import f.e.a.a.f.d_2;
import app.util.NumberUtils;

public class DecimalSuffixFormatter extends d_2 {

    private String suffix;
    private int decimalPlaces;

    public DecimalSuffixFormatter(String suffix, int decimalPlaces) {
        this.suffix = suffix;
        this.decimalPlaces = decimalPlaces;
    }

    @Override
    public String d(float v) {
        // Same as SuffixFormatter except that the scale comes from the constructor, for example 1
        // for one decimal place.
        return NumberUtils.formatFloatScale(v, decimalPlaces) + suffix;
    }
}
