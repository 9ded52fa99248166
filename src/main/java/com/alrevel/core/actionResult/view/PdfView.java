/*
 * Writes PDF content as the response body, shown inline under its file name. The byte array takes
 * precedence. When it is null or empty, as BaseUtil.isNullOrEmpty judges, the file is read
 * instead, so one of the two must hold data at render time.
 */
package com.alrevel.core.actionResult.view;

import com.alrevel.core.utils.BaseUtil;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.util.Map;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.servlet.view.AbstractUrlBasedView;

public class PdfView extends AbstractUrlBasedView {

    private static final String CONTENT_TYPE = "application/pdf";

    private File file;
    private byte[] bytes;
    private String fileName;

    public PdfView(File file, String fileName) {
        this.file = file;
        this.fileName = fileName;

        super.setUrl("");
    }

    public PdfView(byte[] bytes, String fileName) {
        this.bytes = bytes;
        this.fileName = fileName;

        super.setUrl("");
    }

    @Override
    protected void renderMergedOutputModel(Map<String, Object> map, HttpServletRequest request, HttpServletResponse response) throws Exception {
        byte[] buffer;

        if (BaseUtil.isNullOrEmpty(bytes)) {
            InputStream fin = new FileInputStream(file);

            BufferedInputStream bis = new BufferedInputStream(fin);
            buffer = new byte[bis.available()];
            bis.read(buffer);

            bis.close();
            fin.close();
        } else {
            // The array is used directly, not copied, so a change the caller makes before
            // rendering shows up in the output.
            buffer = bytes;
        }

        // "report" becomes "report.pdf". The check ignores case, so "a.PDF" stays as it is. The
        // field is updated, so a second render adds nothing.
        if (!fileName.toLowerCase().endsWith(".pdf")) {
            fileName = String.format("%s.pdf", fileName);
        }

        //重置response属性
        response.reset();
        //解决文件名乱码
        response.addHeader("Content-Disposition", "inline;filename=" + URLEncoder.encode(fileName, "UTF-8").replace("+", "%20"));
        //指定内容类型
        response.setContentType(CONTENT_TYPE);

        // The headers are set after reset(), which clears earlier headers and buffered output.
        // URLEncoder's '+' for a space becomes %20, so "my report.pdf" arrives as given.
        ServletOutputStream outputStream = response.getOutputStream();
        OutputStream os = new BufferedOutputStream(outputStream);
        //写流
        os.write(buffer);
        os.flush();

        // Closing the stream commits the response, and later writes are not sent.
        os.close();
        outputStream.close();
    }
}
