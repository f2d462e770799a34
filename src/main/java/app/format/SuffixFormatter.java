package app.format;

import f.e.a.a.f.d_2;
import app.util.NumberUtils;

/**
 * Scale is fixed at 2; a null suffix would append the text "null".
 */
public class SuffixFormatter extends d_2 {

    private String suffix;

    public SuffixFormatter(String suffix) {
        this.suffix = suffix;
    }

    @Override
    public String d(float v) {
        return NumberUtils.formatFloatScale(v, 2) + suffix;
    }
}
