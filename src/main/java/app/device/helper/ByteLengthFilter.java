/*
 * Caps what can be typed into an Android text field at maxBytes of estimated UTF-8. Each UTF-16
 * char is weighed as 1 byte below 0x80, 2 below 0x800, 2 per surrogate half (so a pair counts 4),
 * and 3 otherwise. The method weighs the text kept outside the replaced range dstart..dend, then
 * accepts the whole insertion, none of it, or its longest prefix that fits.
 */
package app.device.helper;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * 限制输入框字节长度的 InputFilter（UTF-8）
 */
public class ByteLengthFilter implements InputFilter {
    public final int maxBytes;
    public ByteLengthFilter(int maxBytes) {
        this.maxBytes = maxBytes;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end,
                               Spanned dest, int dstart, int dend) {
        int newBytes = 0;
        for (int i = start; i < end; i++) {
            char c = source.charAt(i);
            newBytes += (c < 0x80) ? 1 : (c < 0x800 ? 2 : ((c >= 0xD800 && c <= 0xDFFF) ? 2 : 3));
        }

        int existingBytes = 0;
        for (int i = 0, l = dest.length(); i < l; i++) {
            if (i >= dstart && i < dend) continue;
            char c = dest.charAt(i);
            existingBytes += (c < 0x80) ? 1 : (c < 0x800 ? 2 : ((c >= 0xD800 && c <= 0xDFFF) ? 2 : 3));
        }

        int remain = maxBytes - existingBytes;
        // If the kept text already uses the whole budget, the insertion becomes empty.
        if (remain <= 0) return "";

        // Returning null keeps source unchanged.
        if (remain >= newBytes) return null;

        int accepted = 0;
        int byteCount = 0;
        for (int i = start; i < end; i++) {
            char c = source.charAt(i);
            int bytes = (c < 0x80) ? 1 : (c < 0x800 ? 2 : ((c >= 0xD800 && c <= 0xDFFF) ? 2 : 3));
            if (byteCount + bytes > remain) break;
            byteCount += bytes;
            accepted = i - start + 1;
        }

        // Keeps a pair from being split: with remain 3 and source "a😀", 'a' takes 1 and the high
        // half takes 2, so accepted is 2, then 1, and only "a" is returned.
        if (accepted > 0 && Character.isHighSurrogate(source.charAt(start + accepted - 1))) accepted--;
        return source.subSequence(start, start + accepted);
    }
}
