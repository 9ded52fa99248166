/*
 * Makes Spring Boot's MVC setup use ApiVersionRequestMappingHandlerMapping in place of the default
 * request mapping handler mapping, so controller request mappings are resolved through it.
 */
package com.alrevel.core.cfg;

import com.alrevel.core.handler.ApiVersionRequestMappingHandlerMapping;

import org.springframework.boot.autoconfigure.web.servlet.WebMvcRegistrations;
import org.springframework.context.annotation.Configuration;
import org.springframework.web.servlet.mvc.method.annotation.RequestMappingHandlerMapping;

@Configuration
public class WebMvcRegistrationsConfig implements WebMvcRegistrations {
    @Override
    public RequestMappingHandlerMapping getRequestMappingHandlerMapping() {
        return new ApiVersionRequestMappingHandlerMapping();
    }
}
