package com.alrevel.core.handler;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The API version of a controller or handler method mapped at "/{version}/...", such as "2" or
 * "1.1". A request for /vN/ goes to the highest version not above N.
 */
@Target({ElementType.TYPE, ElementType.METHOD})
@Documented
@Retention(RetentionPolicy.RUNTIME)
public @interface ApiVersion {

    String value();
}
