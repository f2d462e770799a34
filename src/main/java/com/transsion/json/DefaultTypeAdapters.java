/*
 * Fills a transformer registry with one wrapped transformer per basic Java type when constructed,
 * then sets the frozen flag once every registration is made. Primitive and boxed forms of the same
 * type share one transformer instance, and all numeric types share a single number transformer, so
 * the registry maps many keys to few converters. Collections and enums are keyed by the general
 * types Iterable, Map, Arrays and Enum.
 */
package com.transsion.json;

import com.transsion.json.cache.TransformerRegistry;

import lib.common.json.transformer.ArrayTransformer;
import lib.common.json.transformer.BooleanTransformer;
import lib.common.json.transformer.CharacterTransformer;
import lib.common.json.transformer.ClassTransformer;
import lib.common.json.transformer.EnumTransformer;
import lib.common.json.transformer.IterableTransformer;
import lib.common.json.transformer.MapTransformer;
import lib.common.json.transformer.NumberTransformer;
import lib.common.json.transformer.ObjectTransformer;
import lib.common.json.transformer.StringTransformer;
import lib.common.json.transformer.TransformerWrapper;
import lib.common.json.transformer.VoidTransformer;

import java.util.Arrays;
import java.util.Map;

/**
 * {@link TransformerRegistry} holding the default transformers for the basic java types.
 */
public final class DefaultTypeAdapters extends TransformerRegistry {

    public DefaultTypeAdapters() {
        // void
        addTransformer(void.class, new TransformerWrapper(new VoidTransformer()));

        // Object
        addTransformer(Object.class, new TransformerWrapper(new ObjectTransformer()));

        // Class
        addTransformer(Class.class, new TransformerWrapper(new ClassTransformer()));

        // bool
        BooleanTransformer booleanTypeAdapter = new BooleanTransformer();
        // The same BooleanTransformer backs both boolean and Boolean, while each key still gets
        // its own TransformerWrapper.
        addTransformer(boolean.class, new TransformerWrapper(booleanTypeAdapter));
        addTransformer(Boolean.class, new TransformerWrapper(booleanTypeAdapter));

        // number
        NumberTransformer numberTypeAdapter = new NumberTransformer();
        // Number is registered alongside int, long, double and float, each in primitive and boxed
        // form. That makes eight entries besides Number, all backed by one NumberTransformer.
        addTransformer(Number.class, new TransformerWrapper(numberTypeAdapter));
        //int
        addTransformer(Integer.class, new TransformerWrapper(numberTypeAdapter));
        addTransformer(int.class, new TransformerWrapper(numberTypeAdapter));
        //long
        addTransformer(Long.class, new TransformerWrapper(numberTypeAdapter));
        addTransformer(long.class, new TransformerWrapper(numberTypeAdapter));
        //double
        addTransformer(Double.class, new TransformerWrapper(numberTypeAdapter));
        addTransformer(double.class, new TransformerWrapper(numberTypeAdapter));
        //float
        addTransformer(Float.class, new TransformerWrapper(numberTypeAdapter));
        addTransformer(float.class, new TransformerWrapper(numberTypeAdapter));

        // string
        addTransformer(String.class, new TransformerWrapper(new StringTransformer()));

        // char
        CharacterTransformer charTypeAdapter = new CharacterTransformer();
        // Character and char share one CharacterTransformer, as the boolean and number entries do.
        addTransformer(Character.class, new TransformerWrapper(charTypeAdapter));
        addTransformer(char.class, new TransformerWrapper(charTypeAdapter));

        // enum
        addTransformer(Enum.class, new TransformerWrapper(new EnumTransformer()));

        // JsonArray
        addTransformer(Iterable.class, new TransformerWrapper(new IterableTransformer()));

        // JsonObject
        addTransformer(Map.class, new TransformerWrapper(new MapTransformer()));

        // java.util.Arrays
        addTransformer(Arrays.class, new TransformerWrapper(new ArrayTransformer()));

        // mark frozen
        frozen = true;
    }
}
