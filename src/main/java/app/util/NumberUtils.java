/*
 * Parses and formats numbers with English digits and no grouping. The parse methods and
 * compareNumbers treat empty input as zero and turn a failed parse into zero. The format methods
 * share getNumberFormat, so their output keeps at most three fraction digits.
 */
package app.util;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.Locale;

public class NumberUtils {
    public static int compareNumbers(String number1, String number2) {
        int result = 0;

        if (TextUtils.isEmpty(number1)) {
            number1 = "0";
        }

        if (TextUtils.isEmpty(number2)) {
            number2 = "0";
        }

        // BigDecimal compares by value, so "1.0" and "1" give 0. An unparseable string is caught
        // and also gives 0, the same result as equal.
        try {
            BigDecimal bigDecimal1 = new BigDecimal(number1);
            BigDecimal bigDecimal2 = new BigDecimal(number2);

            result = bigDecimal1.compareTo(bigDecimal2);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }
    public static String formatFloat(float f) {
        return getNumberFormat().format(f);
    }

    public static String formatFloatScale(float f, int i) {
        // Float.toString gives the short decimal form, so 2.675f rounds HALF_UP from "2.675" to
        // 2.68 rather than from its longer binary value. The shared format still caps output at
        // three fraction digits, so scales above 3 do not show.
        BigDecimal bigDecimal = new BigDecimal(Float.toString(f));
        bigDecimal = bigDecimal.setScale(i, BigDecimal.ROUND_HALF_UP);

        return getNumberFormat().format(bigDecimal.floatValue());
    }

    public static String formatFloatString(String result) {
        float f = NumberUtils.parseFloatSafe(result);

        return getNumberFormat().format(f);
    }

    public static String formatDecimalString(String result, int decimals) {
        // Unlike the Safe parsers, this throws NumberFormatException on an empty or non-numeric
        // string.
        BigDecimal bigDecimal = new BigDecimal(result);
        bigDecimal = bigDecimal.setScale(decimals, BigDecimal.ROUND_HALF_UP);

        return getNumberFormat().format(bigDecimal.floatValue());
    }

    public static NumberFormat getNumberFormat() {
        // A new instance is built on each call, so callers never share one NumberFormat.
        NumberFormat numberFormat = NumberFormat.getInstance(Locale.ENGLISH);
        numberFormat.setGroupingUsed(false);
        return numberFormat;
    }

    public static float parseFloatSafe(String result) {
        float f = 0;
        if (TextUtils.isEmpty(result)) {
            result = "0";
        }

        try {
            f = Float.parseFloat(result);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return f;
    }

    public static int parseIntSafe(String result) {
        int i = 0;
        if (TextUtils.isEmpty(result)) {
            result = "0";
        }

        try {
            // Out-of-range input fails to parse and returns 0, e.g. "3000000000" for an int.
            i = Integer.parseInt(result);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return i;
    }

    public static long parseLongSafe(String result) {
        long i = 0L;
        if (TextUtils.isEmpty(result)) {
            result = "0";
        }

        try {
            i = Long.parseLong(result);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return i;
    }
}
