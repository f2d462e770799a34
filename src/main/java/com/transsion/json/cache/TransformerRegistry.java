package com.transsion.json.cache;

import lib.json.core.transformer.Transformer;

import java.util.Arrays;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Maps a class to its Transformer. Being a ConcurrentHashMap, it rejects null keys and values. A
 * miss falls back to the parent registry.
 */
public class TransformerRegistry extends ConcurrentHashMap<Class, Transformer> {
    public TransformerRegistry parent;
    public boolean frozen;

    public TransformerRegistry() {
        super();
    }

    public TransformerRegistry(TransformerRegistry parent) {
        super();
        this.parent = parent;
    }


    /**
     * Adds a new {@link Transformer} to the registry unless the registry is frozen.
     *
     * @param cls         the class to which this {@code Transformer} will be used for transformation
     * @param transformer the {@code Transformer} to add to the registry
     * @return the given {@code Transformer}.
     */
    public Transformer addTransformer(Class cls, Transformer transformer) {
        // A frozen registry ignores the addition but still returns the transformer, so callers can
        // use it either way.
        if (frozen) {
            return transformer;
        } else {
            // A null cls or transformer makes ConcurrentHashMap throw NullPointerException.
            put(cls, transformer);
            return transformer;
        }
    }

    /**
     * Finds the appropriate {@link Transformer} for the class, searching its interfaces and superclasses.
     */
    public final Transformer findTransformer(Class cls, final Class target, final CacheFlag flag) {
        if (cls == null) {
            return null;
        }
        if (containsKey(cls)) {
            // A hit on an interface or superclass rather than the target clears the flag.
            if (cls != target) {
                flag.setCacheable(false);
            }
            return get(cls);
        } else if (cls.isArray()) {
            // Every array type, whatever its component type, resolves to the entry under
            // Arrays.class.
            flag.setCacheable(false);
            return get(Arrays.class);
        } else {
            Class[] interfaces = cls.getInterfaces();
            // Interfaces are searched depth-first, in declared order, before the superclass. The
            // first match wins.
            for (Class classc : interfaces) {
                Transformer transformer = findTransformer(classc, target, flag);
                if (transformer != null) {
                    return transformer;
                }
            }
            // getSuperclass() is null for Object, interfaces and primitives, which ends the search
            // at the null check.
            return this.findTransformer(cls.getSuperclass(), target, flag);
        }

    }

    /**
     * Looks up the {@link Transformer} for the target, falling back to the parent registry.
     */
    public Transformer transformerFor(final Object target) {
        final CacheFlag flag = new CacheFlag();
        // A null target is looked up, and cached, under void.class.
        final Class targetClass = target == null ? void.class : target.getClass();
        Transformer transformer = findTransformer(targetClass, targetClass, flag);
        // The parent is consulted only on a miss here. Its result is copied into this registry
        // unless frozen.
        if (transformer == null && parent != null) {
            transformer = parent.transformerFor(target);
            if (transformer != null) {
                addTransformer(target == null ? void.class : target.getClass(), transformer);
            }
        }
        // The flag starts false and findTransformer only ever clears it, so this runs on every
        // lookup that found a transformer.
        if (transformer != null && !flag.isCacheable()) {
            addTransformer(targetClass, transformer);
        }
        return transformer;
    }

    /*
     * Flag set by findTransformer() that decides whether the result is added to the registry.
     */
    public class CacheFlag {

        public boolean cacheable;

        /**
         * Sets the cacheable flag.
         *
         * @param cacheable true or false.
         */
        public void setCacheable(final boolean cacheable) {
            this.cacheable = cacheable;
        }

        /**
         * @return the cacheable flag.
         */
        public boolean isCacheable() {
            return cacheable;
        }
    }

}
