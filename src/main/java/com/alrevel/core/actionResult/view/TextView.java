/*
 * Writes a fixed string as the response body with the text/html content type, then closes the
 * writer.
 */
package com.alrevel.core.actionResult.view;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.servlet.view.AbstractUrlBasedView;

public class TextView extends AbstractUrlBasedView {

    private static final String CONTENT_TYPE = "text/html";

    private String data;

    public TextView(String data) {
        this.data = data;
        super.setUrl("");
    }

    @Override
    protected void renderMergedOutputModel(Map<String, Object> map, HttpServletRequest httpServletRequest, HttpServletResponse httpServletResponse) throws Exception {
        // No charset is given, so the container's default character encoding applies when the text
        // is written.
        httpServletResponse.setContentType(CONTENT_TYPE);
        httpServletResponse.getWriter().write(data);
        httpServletResponse.getWriter().close();
    }
}
