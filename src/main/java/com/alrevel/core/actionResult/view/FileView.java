package com.alrevel.core.actionResult.view;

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

/**
 * Sends the bytes as an attachment download with a generic binary content type.
 */
public class FileView extends AbstractUrlBasedView {

    private static final String CONTENT_TYPE = "application/octet-stream";

    private File file;
    private InputStream inputStream;
    private String fileName;

    public FileView(File file, String fileName) {
        this.file = file;
        this.fileName = fileName;

        // The URL stays empty because the view writes the response itself and never forwards.
        super.setUrl("");
    }

    public FileView(InputStream inputStream, String fileName) {
        this.inputStream = inputStream;
        this.fileName = fileName;

        super.setUrl("");
    }

    @Override
    protected void renderMergedOutputModel(Map<String, Object> map, HttpServletRequest request, HttpServletResponse response) throws Exception {
        byte[] buffer;

        // A stream takes priority. The file is read only when no stream was given, and both
        // sources are closed after reading.
        if (inputStream == null) {
            InputStream fin = new FileInputStream(file);

            BufferedInputStream bis = new BufferedInputStream(fin);
            buffer = new byte[bis.available()];
            bis.read(buffer);

            bis.close();
            fin.close();
        } else {
            BufferedInputStream bis = new BufferedInputStream(inputStream);
            // available() only counts what can be read without blocking, so the stream is read to
            // its end.
            buffer = bis.readAllBytes();

            bis.close();
            inputStream.close();
        }

        //重置response属性
        response.reset();
        //解决文件名乱码
        response.addHeader("Content-Disposition", "attachment;filename=" + URLEncoder.encode(fileName, "UTF-8").replace("+", "%20"));
        //指定内容类型
        response.setContentType(CONTENT_TYPE);

        // reset() above drops any earlier headers and buffered output, so headers must come after
        // it. URLEncoder's '+' for a space becomes %20, so "a b.txt" arrives as given.
        ServletOutputStream outputStream = response.getOutputStream();
        OutputStream os = new BufferedOutputStream(outputStream);
        //写流
        os.write(buffer);
        os.flush();

        // Closing the servlet stream commits and ends the response.
        os.close();
        outputStream.close();
    }
}
