/*
 * Spring AbstractExcelView that renders the "bindPinList" model entry as an .xls sheet. It writes
 * a title row merged across all columns, then a grey bordered label row whose texts come from
 * PropUtil keys. After that it adds one centred row per TAData record holding PIN_NO, ISSUE_YN and
 * ISSUE_PROC_DT as strings. Column widths are auto-sized to the written content and then padded.
 */
package com.norletro.svc.admin.view.pm;

import com.norletro.svc.comm.util.PropUtil;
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

public class ExcelDownloadBindPinList  extends AbstractExcelView {
	
	private static final Logger logger = LoggerFactory.getLogger(ExcelDownloadBindPinList.class);	
	
	@Override
	protected void buildExcelDocument(Map<String, Object> model, HSSFWorkbook wb,
			HttpServletRequest request, HttpServletResponse response) throws Exception {
		
		@SuppressWarnings("unchecked")
		List<TAData> excelData = (List<TAData>)model.get("bindPinList");
		// The same looked-up text serves as both sheet name and title cell. POI's createSheet
		// rejects names Excel does not allow, so this message must be a valid sheet name.
		String sheetName = PropUtil.prop("js.wrd.tit.menu.9.4.37");
		
		logger.info("sheetName : " + sheetName);
		
		HSSFSheet sheet = wb.createSheet(sheetName);
		HSSFRow row = null;
		HSSFCell cell = null;
		
		// Styles are created once per workbook and shared by many cells, because an .xls file
		// allows only a limited number of cell styles.
		HSSFCellStyle styleHd = wb.createCellStyle();
		HSSFCellStyle styleSub = wb.createCellStyle();
		HSSFCellStyle styleBody = wb.createCellStyle();
		HSSFCellStyle styleCBody = wb.createCellStyle();
		HSSFCellStyle styleNBody = wb.createCellStyle();
		
			
		HSSFFont fontHd = wb.createFont();
		fontHd.setFontHeightInPoints((short)15);
		fontHd.setBoldweight(HSSFFont.BOLDWEIGHT_BOLD);
		HSSFFont fontSub = wb.createFont();
		fontSub.setFontHeightInPoints((short)11);
		fontSub.setBoldweight(HSSFFont.BOLDWEIGHT_BOLD);
		HSSFFont fontBody = wb.createFont();
		fontBody.setFontHeightInPoints((short)9);
		HSSFFont fontPaint = wb.createFont();
		fontPaint.setFontHeightInPoints((short)9);
		fontPaint.setColor((short) 0xa);
		
		styleHd.setFont(fontHd);
		styleHd.setAlignment(HSSFCellStyle.ALIGN_CENTER);
		styleHd.setVerticalAlignment(HSSFCellStyle.VERTICAL_CENTER);
		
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
		// The grey fill appears only because the fill pattern on the next line is
		// SOLID_FOREGROUND.
		styleSub.setFillForegroundColor(new HSSFColor.GREY_25_PERCENT().getIndex());
		styleSub.setFillPattern(HSSFCellStyle.SOLID_FOREGROUND);
		
		styleBody.setFont(fontBody);
		styleBody.setBorderTop(HSSFCellStyle.BORDER_THIN);
		styleBody.setBorderRight(HSSFCellStyle.BORDER_THIN);
		styleBody.setBorderBottom(HSSFCellStyle.BORDER_THIN);
		styleBody.setBorderLeft(HSSFCellStyle.BORDER_THIN);
		styleBody.setAlignment(HSSFCellStyle.ALIGN_LEFT);
	
		styleCBody.setFont(fontBody);
		styleCBody.setBorderTop(HSSFCellStyle.BORDER_THIN);
		styleCBody.setBorderRight(HSSFCellStyle.BORDER_THIN);
		styleCBody.setBorderBottom(HSSFCellStyle.BORDER_THIN);
		styleCBody.setBorderLeft(HSSFCellStyle.BORDER_THIN);
		styleCBody.setAlignment(HSSFCellStyle.ALIGN_CENTER);

		styleNBody.setFont(fontBody);
		styleNBody.setBorderTop(HSSFCellStyle.BORDER_THIN);
		styleNBody.setBorderRight(HSSFCellStyle.BORDER_THIN);
		styleNBody.setBorderBottom(HSSFCellStyle.BORDER_THIN);
		styleNBody.setBorderLeft(HSSFCellStyle.BORDER_THIN);
		styleNBody.setAlignment(HSSFCellStyle.ALIGN_RIGHT);
		styleNBody.setDataFormat(HSSFDataFormat.getBuiltinFormat("#,##0"));	

		
		// The array order fixes the column order, with index 0 for the PIN, 1 for the status and 2
		// for the processing date. The body loop writes cells 0 to 2 to match, so a new label
		// needs a matching body cell.
		String[] sub = {	PropUtil.prop("js.wrd.tit.menu.3.1.9"),		// PIN NO.
							PropUtil.prop("js.wrd.tit.menu.3.1.1.sub.3"),	// Status
							PropUtil.prop("js.wrd.tit.menu.9.4.6"),			// 개통처리일시
						};
		
		// header 
		row = sheet.createRow(0);
		cell = row.createCell((short)0);
		cell.setCellValue(sheetName);
		cell.setCellStyle(styleHd);
		// Merges row 0 from column 0 to sub.length-1, so with three labels the title spans columns
		// A to C.
		sheet.addMergedRegion(new CellRangeAddress(0 , 0 , 0 , sub.length - 1));
		
		row = sheet.createRow(1);
		
		// sub header
		for(int i=0; i<sub.length;i++){
			cell = row.createCell(i);
			cell.setCellValue(sub[i]);
			cell.setCellStyle(styleSub);
		}
		
		// body data
		for(int i=0; i<excelData.size();i++){
			TAData data = excelData.get(i);
			// Body rows start after title row 0 and label row 1, so record i lands in row i+2.
			row = sheet.createRow(i+2);
			
			cell = row.createCell(0);
			cell.setCellValue(data.getString("PIN_NO"));
			cell.setCellStyle(styleCBody);
			
			cell = row.createCell(1);
			// The Status column holds the raw ISSUE_YN value, with no translation to a label.
			cell.setCellValue(data.getString("ISSUE_YN"));
			cell.setCellStyle(styleCBody);

			cell = row.createCell(2);
			// The date is written as the string the query returned, not as an Excel date value, so
			// Excel will not format or sort it as a date.
			cell.setCellValue(data.getString("ISSUE_PROC_DT"));
			cell.setCellStyle(styleCBody);
		}		
		
		// auto width
		for(int i=0; i<sub.length; i++) {
			// autoSizeColumn measures cells that already exist, so it has to run after the body
			// loop.
			sheet.autoSizeColumn((short)i);
			// Column widths are in units of 1/256 of a character, so adding 1000 pads each column
			// by about four characters.
			sheet.setColumnWidth(i, (sheet.getColumnWidth(i)+1000));
		}		

	}
}
