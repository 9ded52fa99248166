/*
 * Base result type: a Spring ModelAndView that the subclasses fill with their own view object
 * through setView. The map-only constructor takes the view name from the current request's servlet
 * path. It therefore needs a request bound to the calling thread, or currentRequestAttributes()
 * throws.
 */
package com.alrevel.core.actionResult;

import java.util.Map;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletRequest;

import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;
import org.springframework.web.servlet.ModelAndView;

public class View extends ModelAndView {
    public View() {
    }

    @Resource
    HttpServletRequest request;

    public View(String viewName) {
        super(viewName);
    }

    public View(String viewName, String modelName, Object modelObject) {
        super(viewName, modelName, modelObject);
    }

    public View(Map<String, Object> model) {
        // Created with new, so the request is taken from the current request context.
        request = ((ServletRequestAttributes) RequestContextHolder.currentRequestAttributes()).getRequest();
        String servletPath = request.getServletPath();
        // Leading and trailing blanks in the path are dropped before it is used as the view name.
        super.setViewName(servletPath.trim());
        super.addAllObjects(model);
    }

    public View(String viewName, Map<String, Object> model) {
        super(viewName, model);
    }

}
