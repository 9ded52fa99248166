/*
 * Registers no beans: when Spring processes a class carrying @AutoDateFormat, it records that
 * annotation's enabled and format values in static fields for other code to read.
 */
package com.alrevel.core.dataResult;

import java.util.Objects;

import org.springframework.context.annotation.ImportSelector;
import org.springframework.core.type.AnnotationMetadata;
import org.springframework.lang.NonNull;

public class AutoDateFormatImportSelector implements ImportSelector {

    public static boolean enabledFormat = false;

    public static String format = "";

    @NonNull
    @Override
    public String[] selectImports(AnnotationMetadata annotationMetadata) {

        // requireNonNull fails fast when the importing class lacks the annotation.
        boolean enabled = Boolean.valueOf(Objects.requireNonNull(annotationMetadata.getAnnotationAttributes(AutoDateFormat.class.getName())).get("enabled").toString());
        String formatStr = Objects.requireNonNull(annotationMetadata.getAnnotationAttributes(AutoDateFormat.class.getName())).get("format").toString();

        AutoDateFormatImportSelector.enabledFormat = enabled;
        AutoDateFormatImportSelector.format = formatStr;

        // An empty array imports nothing.
        return new String[0];
    }
}
