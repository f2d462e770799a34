/*
 * Limits typed text to at most maxIntegers characters before the dot and maxDecimals characters
 * after it, by dropping any insertion that would exceed either limit.
 */
package app.device.helper;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;

/**
 * explain : decimal number
 */
public class DecimalInputFilter implements InputFilter {
    public int maxDecimals = 0;
    public int maxIntegers = 0;

    public DecimalInputFilter(int maxInt, int maxDec) {
        maxDecimals = maxDec;
        maxIntegers = maxInt;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest,
                               int dstart, int dend) {

        int dotPos = dest.toString().indexOf(".");

        // Deletions arrive with an empty source and always pass. Returning null keeps the edit as
        // typed; returning an empty string drops it.
        if (TextUtils.isEmpty(source)) {
            return null;
        }
        if (dotPos >= 0) {
            String integer = dest.toString().substring(0, dotPos);
            String decimal = dest.toString().substring(dotPos + 1, dest.length());

            // An edit at or left of the dot is blocked once the integer part is full, and an edit
            // right of the dot is blocked once the decimals are full. For example, with limits 3
            // and 2, typing after the dot in 12.34 is rejected.
            if ((integer.length() >= maxIntegers && dstart <= dotPos) || (decimal.length() >= maxDecimals && dstart > dotPos)) {
                return "";
            }
        } else {
            // Without a dot, the dot itself is still accepted when the integer part is already
            // full.
            if (dest.length() >= maxIntegers && !".".equals(source)) {
                return "";
            }
        }
        return null;
    }
}
