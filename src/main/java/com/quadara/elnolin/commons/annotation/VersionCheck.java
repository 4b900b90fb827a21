package com.quadara.elnolin.commons.annotation;

import java.lang.annotation.Documented;

/**
 * Marks a handler that is subject to a client version check.
 */
@Documented
public @interface VersionCheck {

}
