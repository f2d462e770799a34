package com.transsion.json;

import com.transsion.json.cache.TransformerRegistry;

/**
 * Holds the registry with the default transformers.
 */
public class TypeAdapterHolder {
    /**
     * Created once when the class initialises and shared by every caller of getDefault.
     */
    public static final TransformerRegistry DEFAULT = new DefaultTypeAdapters();

    public static TransformerRegistry getDefault() {
        return DEFAULT;
    }
}
