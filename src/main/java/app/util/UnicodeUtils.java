/*
 * Converts text to and from a string of four hex digits per UTF-16 char, logging intermediate
 * values through LogUtils.
 */
package app.util;

public class UnicodeUtils {
    /**
     * 字符串转换unicode
     */
    public static String stringToUnicode(String string) {
        if (string == null) string = "";
        StringBuilder sb = new StringBuilder();
        sb.setLength(0);
        char c;
        for (int i = 0; i < string.length(); i++) {
            c = string.charAt(i);
            // Each char is written as its high byte and then its low byte, each padded to two
            // lowercase hex digits. So "A" (0x0041) becomes "0041", and null input gives "".
            String s1 = Integer.toHexString(c >>> 8);
            LogUtils.log("stringToUnicode :", s1 + "");
            if (s1.length() == 1) sb.append("0");
            sb.append(s1);

            LogUtils.log("stringToUnicode :", sb + "");
            String s2 = Integer.toHexString(c & 0xff);
            LogUtils.log("stringToUnicode :", s2 + "");
            if (s2.length() == 1) sb.append("0");
            sb.append(s2);
            LogUtils.log("stringToUnicode :", sb + "");
        }
        return new String(sb);
    }

    /**
     * unicode 转字符串
     */
    public static String unicodeToString(String unicode) {
        StringBuffer string = new StringBuffer();

        // Input whose length is not a multiple of four is left-padded with zeros, so "41" becomes
        // "0041" and decodes to "A".
        int remainder = unicode.length() % 4;
        LogUtils.log("unicodeToString remainder:", remainder + "");
        String newUnicodeStr = unicode;
        if (remainder != 0) {
            for (int j = 0; j < 4 - remainder; j++) {
                newUnicodeStr = "0" + newUnicodeStr;
            }
        }
        LogUtils.log("unicodeToString newUnicodeStr:", newUnicodeStr + "");

        for (int i = 0; i < newUnicodeStr.length(); i += 4) {
            // Each group of four must be valid hex, or Integer.parseInt throws
            // NumberFormatException.
            int hex = Integer.parseInt(newUnicodeStr.substring(i, i + 4), 16);
            string.append((char) hex);
        }

        LogUtils.log("unicodeToString :", string + "");
        return string.toString();
    }
}
