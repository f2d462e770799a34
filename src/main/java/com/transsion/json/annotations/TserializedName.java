package com.transsion.json.annotations;

import lib.json.core.ObjectFactory;
import lib.json.core.transformer.Transformer;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Usable on fields, types and methods, and retained at runtime so it can be read by reflection.
 * The defaults for transformer and objectFactory are the base types themselves.
 */
@Documented
@Target({ElementType.FIELD, ElementType.TYPE, ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME) // make this annotation accessible at runtime via reflection.
public @interface TserializedName {
    /**
     * @return the desired name of the field when it is serialized or deserialized
     */
    String name() default "";

    /**
     * @return an optional {@code Transformer} to use instead of the default Transformer.
     */
    Class<? extends Transformer> transformer() default Transformer.class;

    /**
     * @return an optional {@code ObjectFactory} to use instead of the default ObjectFactory.
     */
    Class<? extends ObjectFactory> objectFactory() default ObjectFactory.class;


    /**
     * @return whether to include it into the serialized JSON document.
     */
    boolean include() default true;
}
