/*
 * Converts between byte counts and readable size strings in binary units, where 1 KB is 1024
 * bytes. formatSize turns a count into a value and unit pair in GB or MB. parseSizeToBytes and
 * parseSizeToKb read strings such as "1.5GB" back into whole bytes or kilobytes, dropping any
 * fraction.
 */
package app.util;

import android.text.TextUtils;

import java.math.BigDecimal;

public class ByteSizeUtils {

    /**
     * Binary multiplier used by every conversion here.
     */
    public static final BigDecimal KILO = new BigDecimal(1024);

    public static String[] formatSize(long fileSize) {
        String size;
        String unit;
        // Zero is reported directly as "0" MB, which skips the division and the 0.01 floor below.
        if (fileSize == 0)
            return new String[]{"0", "MB"};

        BigDecimal bytesDecimal = new BigDecimal(fileSize);

        // Counts of at least 2^30 (1073741824) bytes are shown in GB; for example, 1610612736
        // bytes divides to exactly 1.5. Dividing by a power of two always gives a terminating
        // decimal, so divide without a scale cannot throw here.
        if (fileSize >= (1 << 30)) {
            BigDecimal gbDecimal = bytesDecimal.divide(new BigDecimal(1 << 30));
            size = gbDecimal.toString();
            size = NumberUtils.formatDecimalString(size, 2);

            unit = "GB";
        } else {

            BigDecimal mbDecimal = bytesDecimal
                    .divide(new BigDecimal(1 << 20));

            // Anything under 0.01 MB (about 10486 bytes), including negative counts, is shown as
            // the floor value 0.01 MB. For comparison, 5242880 bytes gives 5 MB.
            if (mbDecimal.compareTo(new BigDecimal(0.01)) < 0) {
                size = NumberUtils.formatFloatScale(0.01f, 2);
                unit = "MB";
            } else {
                size = mbDecimal.toString();
                size = NumberUtils.formatDecimalString(size, 2);

                unit = "MB";

            }
        }
        return new String[]{size, unit};
    }

    public static long parseSizeToBytes(String memSize) {
        if (!TextUtils.isEmpty(memSize)) {
            char[] all = memSize.toCharArray();
            // split at the last digit or dot: number before it, unit after it
            for (int i = all.length - 1; i >= 0; i--) {
                if ((all[i] >= '0' && all[i] <= '9') || (all[i] == '.')) {
                    String mem = memSize.substring(0, i + 1);
                    String unit = memSize.substring(i + 1, memSize.length());
                    // The prefix must parse as a decimal number, or the BigDecimal constructor
                    // throws NumberFormatException. For example, "1.5GB" splits into "1.5" and
                    // "GB" and returns 1610612736.
                    BigDecimal mul = new BigDecimal(mem);
                    // Units compare case-insensitively. An unknown unit such as "TB", or " MB"
                    // with a leading space, does not return: the scan moves to an earlier digit,
                    // whose suffix then holds a digit and can match no unit, so such input ends at
                    // 0.
                    if (unit.equalsIgnoreCase("MB")) {
                        return mul.multiply(KILO).multiply(KILO).longValue();
                    } else if (unit.equalsIgnoreCase("KB")) {
                        return mul.multiply(KILO).longValue();
                    } else if (unit.equalsIgnoreCase("GB")) {
                        return mul.multiply(KILO).multiply(KILO).multiply(KILO
                        ).longValue();
                    } else if (unit.equalsIgnoreCase("B")) {
                        return mul.longValue();
                    }
                }
            }
        }
        // Null, empty or unit-less input also returns 0.
        return BigDecimal.ZERO.longValue();
    }

    /**
     * The exact division is truncated toward zero; for example, 1500 bytes is 1.46484375 KB and
     * returns 1.
     */
    public static long bytesToKb(long bytes) {
        return new BigDecimal(bytes).divide(KILO).longValue();
    }

    /**
     * Uses the same split and unit rules as parseSizeToBytes, but the result is in KB: "2MB" gives
     * 2048, and "512B" gives 0.5, which truncates to 0.
     */
    public static long parseSizeToKb(String memSize) {
        if (!TextUtils.isEmpty(memSize)) {
            char[] all = memSize.toCharArray();
            // split at the last digit or dot: number before it, unit after it
            for (int i = all.length - 1; i >= 0; i--) {
                if ((all[i] >= '0' && all[i] <= '9') || (all[i] == '.')) {
                    String mem = memSize.substring(0, i + 1);
                    String unit = memSize.substring(i + 1, memSize.length());
                    BigDecimal mul = new BigDecimal(mem);
                    if (unit.equalsIgnoreCase("MB")) {
                        return mul.multiply(KILO).longValue();
                    } else if (unit.equalsIgnoreCase("KB")) {
                        return mul.longValue();
                    } else if (unit.equalsIgnoreCase("GB")) {
                        return mul.multiply(KILO).multiply(KILO
                        ).longValue();
                    } else if (unit.equalsIgnoreCase("B")) {
                        return mul.divide(KILO).longValue();
                    }
                }
            }
        }
        return BigDecimal.ZERO.longValue();
    }
}
