/*
 * Builds a result that sends PDF content from a file or a byte array. Both the content and its
 * name go to a PdfView, which shows the document inline.
 */
package com.alrevel.core.actionResult;

import com.alrevel.core.actionResult.view.PdfView;

public class Pdf extends View{
    public Pdf(java.io.File file, String fileName) {
        PdfView pdfView = new PdfView(file, fileName);
        super.setView(pdfView);
    }

    public Pdf(byte[] bytes, String fileName) {
        PdfView pdfView = new PdfView(bytes, fileName);
        super.setView(pdfView);
    }
}
