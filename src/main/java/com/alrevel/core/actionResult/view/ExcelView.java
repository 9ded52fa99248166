package com.alrevel.core.actionResult.view;

import java.io.OutputStream;
import java.net.URLEncoder;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.poi.ss.usermodel.Workbook;
import org.springframework.web.servlet.view.AbstractUrlBasedView;

/**
 * Writes the model's "workbook" as an attachment download named by the model's "fileName".
 */
public class ExcelView extends AbstractUrlBasedView {

    private static final String CONTENT_TYPE = "application/octet-stream";

    public ExcelView() {
        super.setUrl("");
    }

    @Override
    protected void renderMergedOutputModel(Map<String, Object> map, HttpServletRequest request, HttpServletResponse response) throws Exception {
        Workbook workbook = (Workbook) map.get("workbook");
        String fileName = (String) map.get("fileName");

        response.reset();
        // A space is encoded as %20, so the name arrives as given.
        response.addHeader("Content-Disposition", "attachment;filename=" + URLEncoder.encode(fileName, "UTF-8").replace("+", "%20"));
        response.setContentType(CONTENT_TYPE);

        OutputStream os = response.getOutputStream();
        workbook.write(os);
        os.flush();
        os.close();
    }
}
