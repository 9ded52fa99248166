/*
 * Imports no beans; when a class bearing @EnableCamelResponse is processed, copies its enabled
 * attribute into a static flag.
 */
package com.alrevel.core.dataResult;

import java.util.Objects;

import org.springframework.context.annotation.ImportSelector;
import org.springframework.core.type.AnnotationMetadata;
import org.springframework.lang.NonNull;

public class EnableCamelResponseImportSelector implements ImportSelector {

    /**
     * False until such a class is processed; if several are, the last one processed wins.
     */
    public static boolean enabledCamel = false;

    @NonNull
    @Override
    public String[] selectImports(AnnotationMetadata annotationMetadata) {

        boolean enabled = Boolean.valueOf(Objects.requireNonNull(annotationMetadata.getAnnotationAttributes(EnableCamelResponse.class.getName())).get("enabled").toString());

        EnableCamelResponseImportSelector.enabledCamel = enabled;

        return new String[0];
    }
}
