/*
 * Keeps a JSON number as its source text and parses it anew on each access, so malformed text
 * fails only when a value is asked for.
 */
package com.transsion.json;

public class JsonNumber extends Number {
    public final String text;

    public JsonNumber(String text) {
        this.text = text;
    }
    
    /**
     * Accepts only an optional minus and decimal digits, so hex text such as "0x1F" is not counted
     * as an integer.
     */
    public boolean isInteger() {
        return text.matches("\\-?\\d+");
    }

    public Double asDouble() {
        return Double.parseDouble(text);
    }

    public Float asFloat() {
        return Float.parseFloat(text);
    }

    /**
     * A "0x" prefix selects radix 16, and a leading zero followed by a digit selects radix 8. So
     * "0x1F" parses "1F" as 31, "017" parses "17" as 15, and "0" stays decimal.
     */
    public Integer asInteger() {
        int radix = 10;
        String s = text;
        if (isHex()) {
            radix = 16;
            s = s.substring(2);
        } else if (isOctal()) {
            radix = 8;
            s = text.substring(1);
        }
        return Integer.parseInt(s, radix);
    }

    public Long asLong() {
        int radix = 10;
        String s = text;
        if (isHex()) {
            radix = 16;
            s = s.substring(2);
        } else if (isOctal()) {
            radix = 8;
            s = text.substring(1);
        }
        return Long.parseLong(s, radix);
    }


    @Override
    public int intValue() {
        return asInteger();
    }

    @Override
    public long longValue() {
        return asLong();
    }

    @Override
    public float floatValue() {
        return asFloat();
    }

    @Override
    public double doubleValue() {
        return asDouble();
    }

    public final boolean isHex() {
        return text.startsWith("0x");
    }

    public final boolean isOctal() {
        if (text.length() <= 1) {
            return false;
        }
        return text.charAt(0) == '0' && Character.isDigit(text.charAt(1));
    }

}
