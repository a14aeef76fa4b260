/*
 * Builds a one-sheet Excel report of card issue records from the list stored in the model under
 * "excelListData". Spring's AbstractExcelView hands buildExcelDocument an empty HSSF workbook. The
 * method first creates the shared fonts and styles, then writes a merged title row and a header
 * row taken from the sub array. After that it writes one row per TAData record and finally widens
 * each column. Status codes become labels through PropUtil.prop keys. Phone numbers, dates and
 * times are reshaped into readable strings, and every data cell is written as text.
 */
package com.norletro.svc.admin.view.gmg;

import com.norletro.svc.comm.util.DateUtil;
import com.norletro.svc.comm.util.PropUtil;
import com.norletro.svc.comm.util.TAData;

import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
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

/**
 * Stateless apart from the static logger, so one instance can render any number of requests.
 */
public class GmgBookHisList extends AbstractExcelView {
	private static final Logger logger = LoggerFactory.getLogger(GmgBookHisList.class);

	@SuppressWarnings("unchecked")
	@Override
	protected void buildExcelDocument(Map<String, Object> model, HSSFWorkbook wb, HttpServletRequest request, HttpServletResponse response) throws Exception {
		// The controller must put this list in the model, because the row loop below calls size()
		// on it directly. An empty list gives a sheet with only the title and header rows.
		List<TAData> excelData = (List<TAData>) model.get("excelListData");

		// The same string names the sheet and fills the merged title cell in row 0.
		String sheetName = "카드 발급 내역";
		logger.info("sheetName : "+sheetName);

		HSSFSheet sheet = wb.createSheet(sheetName);
		
        HSSFRow row = null;
        HSSFCell cell = null;

        // Styles and fonts are made once per workbook and shared by every cell. A fresh style per
        // cell would fill the workbook's limited style table on large exports.
        HSSFCellStyle styleHd = wb.createCellStyle();
        HSSFCellStyle styleSub = wb.createCellStyle();
        HSSFCellStyle styleBody	= wb.createCellStyle();
        HSSFCellStyle styleCBody	= wb.createCellStyle();
        HSSFCellStyle styleNBody	= wb.createCellStyle();

        HSSFFont fontHd = wb.createFont();
        fontHd.setFontHeightInPoints((short)15);
        fontHd.setBoldweight(HSSFFont.BOLDWEIGHT_BOLD);

        HSSFFont fontSub = wb.createFont();
        fontSub.setFontHeightInPoints((short)11);
        fontSub.setBoldweight(HSSFFont.BOLDWEIGHT_BOLD);

        HSSFFont fontBody	= wb.createFont();
        fontBody.setFontHeightInPoints((short)9);

        HSSFFont fontPaint	= wb.createFont();
        fontPaint.setFontHeightInPoints((short)9);
        fontPaint.setColor(HSSFColor.RED.index);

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
        // The grey fill only shows because the solid foreground pattern is set on the next line.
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
        // The built-in format "#,##0" would show 1234567 as 1,234,567.
        styleNBody.setDataFormat(HSSFDataFormat.getBuiltinFormat("#,##0"));
        
        // The length of this array (13) sets the title merge width, the header cells and the
        // column-width loop. The per-row cell indices 0 to 12 below must follow the same order.
        String[] sub = {"번호","상품별","가격","구매자명","연락처","발송상태","재발송횟수","상품연결URL","상태","사용정보","발급일시","발급취소일시","비고"}; 

        //*** 제목 생성 ***//
        row = sheet.createRow(0);
        cell = row.createCell((short)0);
        cell.setCellValue(sheetName);
        cell.setCellStyle(styleHd);
        
        // Spans the title across row 0, columns 0 through 12, so it sits centred over all headers.
        sheet.addMergedRegion(new CellRangeAddress(0, 0, 0, sub.length-1));
	
        //*** 부제목 생성 ***//
        row = sheet.createRow(1);
        for (int i=0; i < sub.length; i++) {
            cell = row.createCell(i);
            cell.setCellValue(sub[i]);
            cell.setCellStyle(styleSub);
        }
        
        // Data rows start at index 2 because rows 0 and 1 hold the title and the header.
        for (int i=0;i<excelData.size();i++) {
        	TAData data = excelData.get(i);
        	
            row = sheet.createRow(2+i);
            
        	//번호
            cell = row.createCell(0);
            // The running number is 1-based and written as a string, so Excel stores it as text.
            cell.setCellValue(Integer.toString(i+1));
            cell.setCellStyle(styleCBody);
            
        	//상품별
        	cell = row.createCell(1);
            cell.setCellValue(data.getString("SAL_GOODS_NM"));
            cell.setCellStyle(styleCBody);
			
			//가격
			cell = row.createCell(2);
            // The price goes in as the record's string value, so it lands in a text cell.
            cell.setCellValue(data.getString("SALES_PRICE"));
            cell.setCellStyle(styleCBody);
			
			//구매자명
			cell = row.createCell(3);
            cell.setCellValue(data.getString("BUYER_NM"));
            cell.setCellStyle(styleCBody);
			
        	//연락처
        	String TEL_NO = data.getString("CUST_ID");
        	// An 11-character value such as "01012345678" becomes "010-1234-5678", and a
        	// 10-character one such as "0212345678" becomes "021-234-5678". Blank values and any
        	// other length are written unchanged.
        	if (!StringUtils.isBlank(TEL_NO) && TEL_NO.length() == 11) {
        		TEL_NO = StringUtils.substring(TEL_NO, 0, 3)+"-"+StringUtils.substring(TEL_NO, 3, 7)+"-"+StringUtils.substring(TEL_NO, 7, 11);
        	} else if (!StringUtils.isBlank(TEL_NO) && TEL_NO.length() == 10) {
        		TEL_NO = StringUtils.substring(TEL_NO, 0, 3)+"-"+StringUtils.substring(TEL_NO, 3, 6)+"-"+StringUtils.substring(TEL_NO, 6, 10);
        	}
        	cell = row.createCell(4);
	        cell.setCellValue(TEL_NO);
	        cell.setCellStyle(styleCBody);
			
	        //발송상태
			String SEND_ST_CD = "";
			if (StringUtils.equals("0", data.getString("SEND_STAT_CD"))) {
				SEND_ST_CD = PropUtil.prop("js.wrd.tit.common.34");
			} else if (StringUtils.equals("1", data.getString("SEND_STAT_CD"))) {
				SEND_ST_CD = PropUtil.prop("js.wrd.tit.menu.3.1.13.sub.1");
			} else if (StringUtils.equals("2", data.getString("SEND_STAT_CD"))) {
				SEND_ST_CD = PropUtil.prop("js.wrd.tit.menu.3.1.13.sub.2");
			} else if (StringUtils.equals("9", data.getString("SEND_STAT_CD"))) {
				SEND_ST_CD = PropUtil.prop("js.wrd.tit.menu.3.1.13.sub.3");
			}
			cell = row.createCell(5);
            cell.setCellValue(SEND_ST_CD);
            cell.setCellStyle(styleCBody);
			
			//재발송횟수
			cell = row.createCell(6);
            cell.setCellValue(data.getString("RETRY_CNT"));
            cell.setCellStyle(styleCBody);
			
			//상품연결URL
			cell = row.createCell(7);
            cell.setCellValue(data.getString("SHORT_URL"));
            cell.setCellStyle(styleCBody);
			
			//상태
			String ST_CD = "";
			// Maps STAT_CD 1, 2 and 3 to keys sub.1 to sub.3. It maps 4 to sub.5 and 9 to sub.4,
			// and any other code gives an empty cell.
			if (StringUtils.equals("1", data.getString("STAT_CD"))) {
				ST_CD = PropUtil.prop("js.wrd.tit.menu.3.1.5.sub.1");
			} else if (StringUtils.equals("2", data.getString("STAT_CD"))) {
				ST_CD = PropUtil.prop("js.wrd.tit.menu.3.1.5.sub.2");
			} else if (StringUtils.equals("3", data.getString("STAT_CD"))) {
				ST_CD = PropUtil.prop("js.wrd.tit.menu.3.1.5.sub.3");
			} else if (StringUtils.equals("4", data.getString("STAT_CD"))) {
				ST_CD = PropUtil.prop("js.wrd.tit.menu.3.1.5.sub.5");
			} else if (StringUtils.equals("9", data.getString("STAT_CD"))) {
				ST_CD = PropUtil.prop("js.wrd.tit.menu.3.1.5.sub.4");
			}
			cell = row.createCell(8);
            cell.setCellValue(ST_CD);
            cell.setCellStyle(styleCBody);
			
			//사용정보
			String USE_INFO = "";
			// Usage info is filled only for STAT_CD "1". If the ticket and use counts match as
			// strings, it shows the sub.3 label. A use count of 0 shows the sub.1 label, and
			// anything else shows "used/total", for example "2/5".
			if (StringUtils.equals("1", data.getString("STAT_CD"))) {
				if (StringUtils.equals(data.getString("TICKET_CNT"), data.getString("USE_CNT"))) {
					USE_INFO = PropUtil.prop("js.wrd.tit.menu.3.1.6.sub.3");
				} else if (data.getInt("USE_CNT") == 0) {
					USE_INFO = PropUtil.prop("js.wrd.tit.menu.3.1.6.sub.1");
				} else {
					USE_INFO = data.getString("USE_CNT")+"/"+data.getString("TICKET_CNT");
				}
			}
			cell = row.createCell(9);
            cell.setCellValue(USE_INFO);
            cell.setCellStyle(styleCBody);
			
			//발급일시
			String ISSUE_TM = data.getString("ISSUE_TM");
			// A six-character time such as "093015" becomes "09:30:15"; other lengths pass through
			// as read.
			if (!StringUtils.isBlank(ISSUE_TM) && ISSUE_TM.length() == 6) {
				ISSUE_TM = StringUtils.substring(ISSUE_TM, 0, 2)+":"+StringUtils.substring(ISSUE_TM, 2, 4)+":"+StringUtils.substring(ISSUE_TM, 4);
			}
			String ISSUE_DT = data.getString("ISSUE_DT");
			if (!StringUtils.isBlank(ISSUE_DT) && ISSUE_DT.length() == 8) {
				// The time is joined only when the date has 8 characters, so "20240105" plus
				// "09:30:15" gives "2024-01-05 09:30:15" if DateUtil applies the pattern. A date
				// of any other length is written raw, without the time.
				ISSUE_DT = DateUtil.formatDateTime(ISSUE_DT, "yyyy-MM-dd")+" "+ISSUE_TM;
			}
			cell = row.createCell(10);
	        cell.setCellValue(ISSUE_DT);
	        cell.setCellStyle(styleCBody);
			
			//발급취소일시
			String ISSUE_CNCL_TM = data.getString("ISSUE_CNCL_TM");
			// Follows the same rules as the issue time, applied to the cancellation time.
			if (!StringUtils.isBlank(ISSUE_CNCL_TM) && ISSUE_CNCL_TM.length() == 6) {
				ISSUE_CNCL_TM = StringUtils.substring(ISSUE_CNCL_TM, 0, 2)+":"+StringUtils.substring(ISSUE_CNCL_TM, 2, 4)+":"+StringUtils.substring(ISSUE_CNCL_TM, 4);
			}
			String ISSUE_CNCL_DT = data.getString("ISSUE_CNCL_DT");
			if (!StringUtils.isBlank(ISSUE_CNCL_DT) && ISSUE_CNCL_DT.length() == 8) {
				// Follows the same joining rule as the issue date: the time is appended only to an
				// 8-character cancellation date.
				ISSUE_CNCL_DT = DateUtil.formatDateTime(ISSUE_CNCL_DT, "yyyy-MM-dd")+" "+ISSUE_CNCL_TM;
			}
			cell = row.createCell(11);
            cell.setCellValue(ISSUE_CNCL_DT);
            cell.setCellStyle(styleCBody);
			
			//비고
			cell = row.createCell(12);
            // The remarks column is left empty but still styled, so the bordered grid stays
            // complete.
            cell.setCellValue("");
            cell.setCellStyle(styleCBody);
        }
        
        //*** Cell 넓이 설정 ***//
        for (int i=0; i < sub.length; i++) {
        	// Auto-sizing measures the cells already written, so it must run after all rows exist.
        	// The extra 1000 width units (1/256 of a character each, about four characters) add
        	// padding beyond the measured content.
        	sheet.autoSizeColumn((short)i);
        	sheet.setColumnWidth(i, (sheet.getColumnWidth(i)) + 1000 );  
        }
	}
}
