// Stand-in for the push SDK (com.transsion.push): its key-value store.
package com.transsion.push.config;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

/**
 * Values live in memory and, once PushManager.init has given a context, in the preferences file
 * "sp_push" too (values stored before that are written there then).
 */
public class PushRepository {

    private static final PushRepository INSTANCE = new PushRepository();

    private final Map<String, Object> values = new HashMap<>();
    private SharedPreferences prefs;

    public static PushRepository getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("sp_push", Context.MODE_PRIVATE);
        for (Map.Entry<String, Object> entry : values.entrySet()) {
            write(entry.getKey(), entry.getValue());
        }
    }

    /** The stored value, or defaultValue when there is none or it has another type. */
    @SuppressWarnings("unchecked")
    public synchronized <T> T getSpValue(String key, T defaultValue) {
        Object value = values.containsKey(key) ? values.get(key) : prefs != null ? prefs.getAll().get(key) : null;
        if (value == null || (defaultValue != null && !defaultValue.getClass().isInstance(value))) {
            return defaultValue;
        }
        return (T) value;
    }

    /** Stores a String, Boolean, Integer, Long or Float. */
    public synchronized void putSpValue(String key, Object value) {
        values.put(key, value);
        if (prefs != null) {
            write(key, value);
        }
    }

    private void write(String key, Object value) {
        SharedPreferences.Editor editor = prefs.edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value == null) {
            editor.remove(key);
        } else {
            editor.putString(key, value.toString());
        }
        editor.apply();
    }
}
