/*
 * Shortens a title to at most eight characters plus an ellipsis, treating null as empty.
 */
package app.util;

import android.text.TextUtils;

public class TextEllipsis {

    public static String ellipsize(String source) {
        String oldTitle = source;
        int titleLength;
        if (TextUtils.isEmpty(source)) {
            oldTitle = "";
            titleLength = oldTitle.length();
        } else {
            titleLength = oldTitle.length();
        }

        String newTitle;
        // Only text longer than eight characters is cut, so "Living Room TV" becomes "Living R…";
        // text of eight or fewer characters is returned unchanged.
        if (titleLength > 8) {
            newTitle = oldTitle.substring(0, 8) + "…";
        } else {
            newTitle = oldTitle;
        }

        return newTitle;
    }
}
