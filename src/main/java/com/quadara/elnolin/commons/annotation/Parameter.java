package com.quadara.elnolin.commons.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 *
 * parameter from request can be a group of different request parameters and each of them may have distinct
 * namespace which can be added to the request parameter so that we can receive more complete request parameters
 * to process.
 *
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD})
public @interface Parameter {
    // Read by reflection at runtime and allowed only on fields. It defaults to no namespaces.
    public String[] namespaces() default {};
}
