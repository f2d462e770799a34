/*
 * Wraps one private SharedPreferences file named "com.transsion.dorrezo" behind static getters and
 * setters. The instance is cached in a static field on first use from whatever context is passed,
 * and later calls reuse it. Writes go through apply, so the in-memory value changes at once while
 * the disk write runs in the background.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public class PrefsUtils {
    /**
     * Null until the first call that needs it. Once set, later context arguments are not used to
     * fetch it again.
     */
    public static SharedPreferences prefs;
    /**
     * Unlike the other accessors, this one does not check the key for null or empty.
     */
    public static boolean hasKey(Context context, String key){
        if (prefs == null) prefs = getPrefs(context);
        return prefs.contains(key);
    }
    public static void putInt(Context context, String key, int millis) {
        // A null or empty key makes each setter here a no-op and each getter return its default.
        if (TextUtils.isEmpty(key))
            return;
        if (prefs == null) prefs = getPrefs(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(key, millis);
        editor.apply();
    }
    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        if (TextUtils.isEmpty(key))
            return defaultValue;
        if (prefs == null) prefs = getPrefs(context);
        return prefs.getBoolean(key, defaultValue);
    }

    /**
     * Opens the file through the passed context every time, without reading or updating the cached
     * field.
     */
    public static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences("com.transsion.dorrezo", Context.MODE_PRIVATE);
    }

    public static int getInt(Context context, String key, int defaultValue) {
        if (TextUtils.isEmpty(key))
            return defaultValue;
        if (prefs == null) prefs = getPrefs(context);
        return prefs.getInt(key, defaultValue);
    }


    public static String getString(Context context, String key, String defaultValue) {
        if (TextUtils.isEmpty(key)) {
            return defaultValue;
        }
        if (prefs == null) prefs = getPrefs(context);
        // Returns the default when the key is absent. A value stored under this key with another
        // type makes SharedPreferences throw ClassCastException.
        return prefs.getString(key, defaultValue);
    }

    public static void putBoolean(Context context, String key, boolean set) {
        if (TextUtils.isEmpty(key))
            return;
        if (prefs == null) prefs = getPrefs(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(key, set);
        editor.apply();
    }
    public static void removeKey(Context context, String key) {
        if (TextUtils.isEmpty(key))
            return;
        if (prefs == null) prefs = getPrefs(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.remove(key);
        editor.apply();
    }

    public static void putString(Context context, String key, String value) {
        if (TextUtils.isEmpty(key))
            return;
        if (prefs == null) prefs = getPrefs(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
        editor.apply();
    }
}
