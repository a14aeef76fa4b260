/*
 * Spring Excel view that turns the coupon-use records stored under model key excelListData into
 * one .xls sheet titled 쿠폰 사용 내역. buildExcelDocument first builds fonts and cell styles, then
 * writes a merged title row, a grey header row from the sub array, and one bordered, centered row
 * per record, and finally widens every header column. Raw fields are reshaped on the way: phone
 * numbers get dashes, yyyyMMdd dates and HHmmss times get separators, and status codes become
 * labels from PropUtil. Columns are placed by position, so the sub array and the cell sequence in
 * the loop must stay in the same order.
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

public class GmgBookDtlHisList extends AbstractExcelView{
	private static final Logger logger = LoggerFactory.getLogger(GmgBookDtlHisList.class);

	@SuppressWarnings("unchecked")
	@Override
	protected void buildExcelDocument(Map<String, Object> model, org.apache.poi.hssf.usermodel.HSSFWorkbook wb, HttpServletRequest request, HttpServletResponse response) throws Exception {
		// The controller must put a list under excelListData; the data loop calls size() on it, so
		// a missing key fails there after the title and header rows are built.
		List<TAData> excelData = (List<TAData>)model.get("excelListData");
		
		String sheetName = "쿠폰 사용 내역";
		logger.info("sheetName : "+ sheetName);
		
		HSSFSheet sheet = wb.createSheet(sheetName);
		HSSFRow row = null;
		HSSFCell cell = null;

		//스타일 정의
		HSSFCellStyle styleHd = wb.createCellStyle();            //제목 셀 스타일
		HSSFCellStyle styleSub = wb.createCellStyle();           //서브 제목 셀 스타일
		HSSFCellStyle styleBody = wb.createCellStyle();          //본문 셀 스타일
		HSSFCellStyle styleCBody = wb.createCellStyle();         //본문 중앙 셀 스타일
		HSSFCellStyle styleNBody = wb.createCellStyle();         //본문 숫자 셀 스타일
    	
		//폰트의 크기 지정
		HSSFFont fontHd = wb.createFont();                       //텍스트 폰트명 및 사이즈 정의(제목)
		fontHd.setFontHeightInPoints((short)15);
		fontHd.setBoldweight(HSSFFont.BOLDWEIGHT_BOLD);
		
		HSSFFont fontSub = wb.createFont();                      //텍스트 폰트명 및 사이즈 정의(서브 제목)
		fontSub.setFontHeightInPoints((short)11);
		fontSub.setBoldweight(HSSFFont.BOLDWEIGHT_BOLD);
		
		HSSFFont fontBody = wb.createFont();                     //텍스트 폰트명 및 사이즈 정의(본문 고정/계획수치)
		fontBody.setFontHeightInPoints((short)9);
		
		HSSFFont fontPaint = wb.createFont();                    //텍스트 폰트명 및 사이즈 정의(본문 실적수치)
		fontPaint.setFontHeightInPoints((short)9);
		fontPaint.setColor(HSSFColor.RED.index);
		
		styleHd.setFont(fontHd);
		styleHd.setAlignment(HSSFCellStyle.ALIGN_CENTER);		// 가운데 정렬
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
		// The grey fill only shows because the fill pattern set on the next line is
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
		// #,##0 is Excel's built-in grouped integer format, e.g. 12345 shows as 12,345.
		styleNBody.setDataFormat(HSSFDataFormat.getBuiltinFormat("#,##0"));

		//헤더 부분						
		String[] sub = {"번호", "상품별", "구매자명", "연락처", "사용장소", "쿠폰별", "사용여부", "발급일시", "사용일시", "만료일자", "비고"};

		//제목 row생성
		int ridx = 0;
		row = sheet.createRow(ridx);
		cell = row.createCell((short)0);
		cell.setCellValue(sheetName);
		cell.setCellStyle(styleHd);
		// Merges the title across every header column; with 11 labels that is columns 0 to 10 of
		// row 0.
		sheet.addMergedRegion(new CellRangeAddress(ridx, ridx, 0, sub.length-1));
		ridx ++;
		
		//서브제목 rrow생성
		row = sheet.createRow(ridx);
		
		for(int i=0 ; i<sub.length ; i++){
			cell = row.createCell(i);
			cell.setCellValue(sub[i]); 
			cell.setCellStyle(styleSub); 
		}
		ridx ++;
		
		//자료 loop
		for(int i=0 ; i<excelData.size() ; i++){
			TAData data = excelData.get(i);
			// cidx restarts at 0 for each record and advances once per cell, so the nth cell lands
			// under sub[n].
			int cidx = 0;
			row = sheet.createRow(ridx);
			
			cell = row.createCell(cidx);
			// The running number is written as text, not as a numeric cell, e.g. the first record
			// shows "1".
			cell.setCellValue(Integer.toString(i+1));
			cell.setCellStyle(styleCBody);
			cidx++;
			
			cell = row.createCell(cidx);
			cell.setCellValue(data.getString("SAL_GOODS_NM"));
			cell.setCellStyle(styleCBody);
			cidx++;
			
			cell = row.createCell(cidx);
			cell.setCellValue(data.getString("BUYER_NM"));
			cell.setCellStyle(styleCBody);
			cidx++;
			
			// CUST_ID is shown as the phone number: 11 digits split 3-4-4, e.g. 01012345678
			// becomes 010-1234-5678, and 10 digits split 3-3-4, e.g. 0212345678 becomes
			// 021-234-5678; any other length is written as stored.
			String TEL_NO = data.getString("CUST_ID");
			if(!StringUtils.isBlank(TEL_NO) && TEL_NO.length()==11){
				TEL_NO = new StringBuilder().append(StringUtils.substring(TEL_NO, 0, 3)).append("-").append(StringUtils.substring(TEL_NO, 3, 7)).append("-").append(StringUtils.substring(TEL_NO, 7, 11)).toString();
			}else if(!StringUtils.isBlank(TEL_NO) && TEL_NO.length()==10){
				TEL_NO = new StringBuilder().append(StringUtils.substring(TEL_NO, 0, 3)).append("-").append(StringUtils.substring(TEL_NO, 3, 6)).append("-").append(StringUtils.substring(TEL_NO, 6, 10)).toString();
			}
			cell = row.createCell(cidx);
			cell.setCellValue(TEL_NO);
			cell.setCellStyle(styleCBody);
			cidx++;
			
			cell = row.createCell(cidx);
			cell.setCellValue(data.getString("BRND_NM"));
			cell.setCellStyle(styleCBody);
			cidx++;
			
			cell = row.createCell(cidx);
			cell.setCellValue(data.getString("GOODS_NM"));
			cell.setCellStyle(styleCBody);
			cidx++;
			
			String ST_CD = "";
			// In the status column, STAT_CD 1 and 3 map to their menu 3.1.6 labels and every other
			// code leaves the cell blank; codes 2 and 9 are shown in the last column instead.
			if(StringUtils.equals("1", data.getString("STAT_CD"))){ ST_CD = PropUtil.prop("js.wrd.tit.menu.3.1.6.sub.1");
			}else if(StringUtils.equals("3", data.getString("STAT_CD"))){ ST_CD = PropUtil.prop("js.wrd.tit.menu.3.1.6.sub.3"); }
			
			cell = row.createCell(cidx);
			cell.setCellValue(ST_CD);
			cell.setCellStyle(styleCBody);
			cidx++;
			
			String ISSUE_TM = data.getString("ISSUE_TM");
			// An HHmmss time gets colons, e.g. 093015 becomes 09:30:15; a value of any other
			// length is appended unchanged.
			if(!StringUtils.isBlank(ISSUE_TM) && ISSUE_TM.length()==6){
				ISSUE_TM = new StringBuilder().append(StringUtils.substring(ISSUE_TM, 0, 2)).append(":").append(StringUtils.substring(ISSUE_TM, 2, 4)).append(":").append(StringUtils.substring(ISSUE_TM, 4)).toString();
			}
			
			String ISSUE_DT = data.getString("ISSUE_DT");
			// Only an 8-character date is reformatted to yyyy-MM-dd and joined with the time;
			// otherwise the raw date is written and the time is left out.
			if(!StringUtils.isBlank(ISSUE_DT) && ISSUE_DT.length()==8){
				ISSUE_DT = new StringBuilder().append(DateUtil.formatDateTime(ISSUE_DT, "yyyy-MM-dd")).append(" ").append(ISSUE_TM).toString();			
			}
			cell = row.createCell(cidx);
			cell.setCellValue(ISSUE_DT);
			cell.setCellStyle(styleCBody);
			cidx++;
			
			// The use date and time follow the same rule as the issue date and time above.
			String USE_TM = data.getString("USE_TM");
			if(!StringUtils.isBlank(USE_TM) && USE_TM.length()==6){
				USE_TM = new StringBuilder().append(StringUtils.substring(USE_TM, 0, 2)).append(":").append(StringUtils.substring(USE_TM, 2, 4)).append(":").append(StringUtils.substring(USE_TM, 4)).toString();
			}
			
			String USE_DT = data.getString("USE_DT");
			if(!StringUtils.isBlank(USE_DT) && USE_DT.length()==8){
				USE_DT = new StringBuilder().append(DateUtil.formatDateTime(USE_DT, "yyyy-MM-dd")).append(" ").append(USE_TM).toString();			
			}
			cell = row.createCell(cidx);
			cell.setCellValue(USE_DT);
			cell.setCellStyle(styleCBody);
			cidx++;

			String EXP_DT = data.getString("EXP_DT");
			// The expiry date has no time part; NONE, or any value that is not 8 characters long,
			// is written unchanged.
			if(!StringUtils.isBlank(EXP_DT) && EXP_DT.length()==8 && !StringUtils.equals("NONE", EXP_DT)){
				EXP_DT = DateUtil.formatDateTime(EXP_DT, "yyyy-MM-dd");
			}
			cell = row.createCell(cidx);
			cell.setCellValue(EXP_DT);
			cell.setCellStyle(styleCBody);
			cidx++;

			String ST_CDS = "";
			// In the remarks column, STAT_CD 2 reads menu 3.1.5 label sub.2 and code 9 reads
			// sub.4; any other code leaves the cell blank.
			if(StringUtils.equals("2", data.getString("STAT_CD"))){ ST_CDS = PropUtil.prop("js.wrd.tit.menu.3.1.5.sub.2");
			}else if(StringUtils.equals("9", data.getString("STAT_CD"))){ ST_CDS = PropUtil.prop("js.wrd.tit.menu.3.1.5.sub.4"); }

			cell = row.createCell(cidx);
			cell.setCellValue(ST_CDS);
			cell.setCellStyle(styleCBody);
			cidx++;

			// ridx advances only after all 11 cells are written, which keeps record i on row i+2,
			// below the title and header rows.
			ridx++;
		}
		//cell 펼침
		for(int i=0 ; i<sub.length ; i++){
			// autoSizeColumn measures what is already in the column, so it must run after all rows
			// are written; the extra 1000 width units, each 1/256 of a character, add about four
			// characters of padding.
			sheet.autoSizeColumn((short)i);
			sheet.setColumnWidth(i, (sheet.getColumnWidth(i))+1000);
		}
		
	}

}
