/*
 * Builds a download result from a file or an input stream. The content and its name go straight to
 * a FileView, not into the model, and it sends them as an octet-stream attachment.
 */
package com.alrevel.core.actionResult;

import com.alrevel.core.actionResult.view.FileView;

import java.io.InputStream;

public class File extends View {
    public File(java.io.File file, String fileName) {
        FileView fileView = new FileView(file, fileName);
        super.setView(fileView);
    }

    public File(InputStream inputStream, String fileName) {
        FileView fileView = new FileView(inputStream, fileName);
        super.setView(fileView);
    }
}
