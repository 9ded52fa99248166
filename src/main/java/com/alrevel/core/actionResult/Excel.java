/*
 * Wraps a POI workbook and its download name as a view result, putting both into the model under
 * the keys "workbook" and "fileName" next to an ExcelView.
 */
package com.alrevel.core.actionResult;

import com.alrevel.core.actionResult.view.ExcelView;

import org.apache.poi.ss.usermodel.Workbook;

public class Excel extends View {
    public Excel(Workbook workbook, String fileName) {
        ExcelView excelView = new ExcelView();
        super.setView(excelView);
        super.addObject("workbook", workbook);
        super.addObject("fileName", fileName);
    }
}
