/*
 * Class-level annotation whose @Import makes Spring run AutoDateFormatImportSelector, which copies
 * the enabled flag and date pattern below into static fields.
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
@Import({AutoDateFormatImportSelector.class})
public @interface AutoDateFormat {

    // Parsed back from its string form by the selector.
    boolean enabled() default true;

    String format() default "yyyy-MM-dd HH:mm:ss";
}
