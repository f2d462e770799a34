/*
 * Rejects the whole insertion into an Android text field when the inserted text contains
 * filterChar; otherwise the input passes unchanged.
 */
package app.device.helper;

import android.text.InputFilter;
import android.text.Spanned;

public class CharFilter implements InputFilter {
    public char filterChar = 0;

    public CharFilter(char c) {
        filterChar = c;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end,
                               Spanned dest, int dstart, int dend) { 
        // A zero filterChar turns the filter off.
        if(filterChar == 0) return null;

        int len = source.length();
        for (int i = 0; i < len; i++) {
            // Only the inserted range start..end is checked.
            if (i < start || i >= end) continue;
            char character = source.charAt(i);

            if (filterChar == character) {
                return "";
            }
        }
        return null;
    }
}
