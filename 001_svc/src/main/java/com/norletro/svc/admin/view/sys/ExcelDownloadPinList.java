/*
 * Builds the pin extraction list as a single-sheet .xls workbook when Spring's Excel view calls
 * buildExcelDocument. The rows come from the excelListData model entry as TAData maps. The sheet
 * has a merged title row, a grey header row with three column names and one bordered row per
 * record. After all rows are written, each column is auto-sized and then widened.
 */
package com.norletro.svc.admin.view.sys;

import com.norletro.svc.comm.util.TAData;

import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFDataFormat;
import org.apache.poi.hssf.usermodel.HSSFFont;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.hssf.util.HSSFColor;
import org.apache.poi.ss.util.CellRangeAddress;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.servlet.view.document.AbstractExcelView;

public class ExcelDownloadPinList extends AbstractExcelView {

    private static final Logger logger = LoggerFactory.getLogger(ExcelDownloadPinList.class);
    
    /* (non-Javadoc)
     * @see org.springframework.web.servlet.view.document.AbstractExcelView#buildExcelDocument(java.util.Map, org.apache.poi.hssf.usermodel.HSSFWorkbook, javax.servlet.http.HttpServletRequest, javax.servlet.http.HttpServletResponse)
     */
    protected void buildExcelDocument(Map<String, Object> model, HSSFWorkbook wb, HttpServletRequest request, HttpServletResponse response) throws Exception {
        // The handler that picked this view must put a list under excelListData; an empty list
        // gives a sheet with only the title and header rows.
        @SuppressWarnings("unchecked")
        List<TAData> excelData = (List<TAData>) model.get("excelListData");
        
        /* ************************************************
                                   스타일 설정                                   
        *************************************************/
        String sheetName = "핀 추출 내역";
        
        logger.info(new StringBuilder("sheetName : ").append(sheetName).toString());
        
        // The same text names the sheet and fills the title cell.
        HSSFSheet sheet = wb.createSheet(sheetName);
        HSSFRow row = null;
        HSSFCell cell = null;
        
        // Styles are created once and shared by every cell that uses them, since the .xls format
        // caps how many distinct cell styles a workbook can hold.
        HSSFCellStyle styleHd = wb.createCellStyle();
        HSSFCellStyle styleSub = wb.createCellStyle();
        HSSFCellStyle styleBody = wb.createCellStyle();
        HSSFCellStyle styleCBody = wb.createCellStyle();
        HSSFCellStyle styleNBody = wb.createCellStyle();
        
        HSSFFont fontHd = wb.createFont();
        // Title text uses a 15-point bold font, headers 11-point bold, and body cells 9-point.
        fontHd.setFontHeightInPoints((short) 15);
        fontHd.setBoldweight(HSSFFont.BOLDWEIGHT_BOLD);
        
        HSSFFont fontSub = wb.createFont();
        fontSub.setFontHeightInPoints((short) 11);
        fontSub.setBoldweight(HSSFFont.BOLDWEIGHT_BOLD);
        
        HSSFFont fontBody = wb.createFont();
        fontBody.setFontHeightInPoints((short) 9);
        
        HSSFFont fontPaint = wb.createFont();
        fontPaint.setFontHeightInPoints((short) 9);
        fontPaint.setColor(HSSFFont.COLOR_RED);
        
        // 타이틀
        styleHd.setFont(fontHd);
        styleHd.setAlignment(HSSFCellStyle.ALIGN_CENTER);
        styleHd.setVerticalAlignment(HSSFCellStyle.VERTICAL_CENTER);
        
        // Sub title
        styleSub.setFont(fontSub);
        styleSub.setBorderTop(HSSFCellStyle.BORDER_THIN);
        styleSub.setTopBorderColor(HSSFColor.BLACK.index);
        styleSub.setBorderRight(HSSFCellStyle.BORDER_THIN);
        styleSub.setRightBorderColor(HSSFColor.BLACK.index);
        styleSub.setBorderBottom(HSSFCellStyle.BORDER_THIN);
        styleSub.setBottomBorderColor(HSSFColor.BLACK.index);
        styleSub.setBorderLeft(HSSFCellStyle.BORDER_THIN);
        styleSub.setLeftBorderColor(HSSFColor.BLACK.index);
        styleSub.setAlignment(HSSFCellStyle.ALIGN_CENTER);
        styleSub.setVerticalAlignment(HSSFCellStyle.VERTICAL_CENTER);
        // The grey fill shows only together with the SOLID_FOREGROUND pattern set on the next
        // line.
        styleSub.setFillForegroundColor(new HSSFColor.GREY_25_PERCENT().getIndex());
        styleSub.setFillPattern(HSSFCellStyle.SOLID_FOREGROUND);
        
        // body
        styleBody.setFont(fontBody);
        styleBody.setBorderTop(HSSFCellStyle.BORDER_THIN);
        styleBody.setBorderRight(HSSFCellStyle.BORDER_THIN);
        styleBody.setBorderBottom(HSSFCellStyle.BORDER_THIN);
        styleBody.setBorderLeft(HSSFCellStyle.BORDER_THIN);
        styleBody.setAlignment(HSSFCellStyle.ALIGN_LEFT);
        
        // 가운데 정렬 body
        styleCBody.setFont(fontBody);
        styleCBody.setBorderTop(HSSFCellStyle.BORDER_THIN);
        styleCBody.setBorderRight(HSSFCellStyle.BORDER_THIN);
        styleCBody.setBorderBottom(HSSFCellStyle.BORDER_THIN);
        styleCBody.setBorderLeft(HSSFCellStyle.BORDER_THIN);
        styleCBody.setAlignment(HSSFCellStyle.ALIGN_CENTER);
        
        // 숫자 오른쪽 정렬 body
        styleNBody.setFont(fontBody);
        styleNBody.setBorderTop(HSSFCellStyle.BORDER_THIN);
        styleNBody.setBorderRight(HSSFCellStyle.BORDER_THIN);
        styleNBody.setBorderBottom(HSSFCellStyle.BORDER_THIN);
        styleNBody.setBorderLeft(HSSFCellStyle.BORDER_THIN);
        styleNBody.setAlignment(HSSFCellStyle.ALIGN_RIGHT);
        styleNBody.setDataFormat(HSSFDataFormat.getBuiltinFormat("#,##0"));
        
        /* ************************************************
         *                                      시트 내용 설정                                    
         *************************************************/
        String[] sub = new String[]{"핀번호", "기타정보", "상품코드"};
        // Row 0 holds the title in its first cell, merged across as many columns as there are
        // headers, here columns 0 to 2.
        row = sheet.createRow(0);
        cell = row.createCell((short) 0);
        cell.setCellValue(sheetName);
        cell.setCellStyle(styleHd);
        
        sheet.addMergedRegion(new CellRangeAddress(0, 0, 0, (sub.length - 1)));
        
        // Row 1 is the header row, one grey bordered cell per entry in sub.
        row = sheet.createRow(1);
        for(int i = 0; i < sub.length ; i++) {
            cell = row.createCell(i);
            cell.setCellValue(sub[i]);
            cell.setCellStyle(styleSub);
        }
        
        // Record i goes on row i + 2, below the title and header. Only PIN_NO is written; cells 1
        // and 2 get the centred bordered style but no value.
        for(int i = 0; i < excelData.size(); i++) {
            TAData data = excelData.get(i);
            
            row = sheet.createRow(2 + i);
            cell = row.createCell(0);
            cell.setCellValue(data.getString("PIN_NO"));
            cell.setCellStyle(styleCBody);
            
            cell = row.createCell(1);
            cell.setCellStyle(styleCBody);
            
            cell = row.createCell(2);
            cell.setCellStyle(styleCBody);
            
        }
        
        // auto resize
        for(int i = 0; i < sub.length; i++) {
            // autoSizeColumn measures existing content, so it must run after all rows are written.
            // The extra 1000 is in 1/256ths of a character width, about four characters of
            // padding.
            sheet.autoSizeColumn((short)i);
            sheet.setColumnWidth(i, (sheet.getColumnWidth(i)) + 1000);
        }

    }

}
