/*
 * Class-level switch whose @Import makes Spring run EnableCamelResponseImportSelector, which
 * stores the enabled value below in a static flag.
 */
package com.alrevel.core.dataResult;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.springframework.context.annotation.Import;

@Target({ElementType.TYPE})
@Documented
@Inherited
@Retention(RetentionPolicy.RUNTIME)
@Import({EnableCamelResponseImportSelector.class})
public @interface EnableCamelResponse {

    // Defaults to on when the annotation is present.
    boolean enabled() default true;
}
