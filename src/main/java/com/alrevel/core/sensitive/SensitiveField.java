/*
 * Marks a field, kept at runtime for reflection, with the SensitiveEnum kind that SensitiveFilter
 * uses to mask its String value.
 */
package com.alrevel.core.sensitive;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)

public @interface SensitiveField {
    /**
     * 脱敏对象
     *
     * @return
     */
    SensitiveEnum value();
}
