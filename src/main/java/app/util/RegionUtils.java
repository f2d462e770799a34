package app.util;

import android.text.TextUtils;

// The build flavor is fixed to "india" in this build.
public class RegionUtils {
    /**
     * Compares two fixed literals, so the result never changes at runtime.
     */
    public static boolean isIndia() {
        return TextUtils.equals("india", "india");
    }
    public static boolean isOpen() {
        return TextUtils.equals("open", "india");
    }
}
