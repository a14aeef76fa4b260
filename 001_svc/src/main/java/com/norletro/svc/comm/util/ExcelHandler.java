/*
 * Writes one xls workbook with jxl. The constructor binds the workbook to a file path and builds
 * the shared cell formats. makeSheet must run before any size, merge, cell or image call, because
 * those calls all act on the current sheet field, and each makeSheet call replaces it. Callers
 * give positions as row then column, and every method swaps them into jxl's column-first order.
 * close is the only step that saves anything to disk.
 */
package com.norletro.svc.comm.util;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

import jxl.Workbook;
import jxl.format.Alignment;
import jxl.format.Border;
import jxl.format.BorderLineStyle;
import jxl.format.Colour;
import jxl.format.ScriptStyle;
import jxl.format.UnderlineStyle;
import jxl.format.VerticalAlignment;
import jxl.write.Formula;
import jxl.write.Label;
import jxl.write.NumberFormat;
import jxl.write.WritableCellFormat;
import jxl.write.WritableFont;
import jxl.write.WritableImage;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;
import jxl.write.WriteException;
import jxl.write.biff.RowsExceededException;

public class ExcelHandler {

	/**
	 * Created once by the constructor; each add call writes into it through the current sheet.
	 */
	private WritableWorkbook excel = null;
	/**
	 * Null until makeSheet runs, so a cell, size or merge call made earlier fails with a
	 * NullPointerException.
	 */
	private WritableSheet sheet = null;
	
	private WritableCellFormat subjectFormat = null; // 대제목용 셀포맷
	private WritableCellFormat createDateTimeFormat = null; // 작성일시용 셀포맷
	private WritableCellFormat titleFormat = null; // 타이틀용 셀포맷
	private WritableCellFormat dataFormat = null; // 데이터용 셀포맷
	private WritableCellFormat numberFormat = null; // 수량용 셀포맷
	
	/**
	 * These are the type values for addLabel; each is one higher than the one before, giving 1 to
	 * 4. Any value other than the first three, including FORMAT_DATA, falls through to the data
	 * format.
	 */
	public static final int FORMAT_SUBJECT = 1;
	public static final int FORMAT_DATETIME = FORMAT_SUBJECT + 1;
	public static final int FORMAT_TITLE = FORMAT_DATETIME + 1;
	public static final int FORMAT_DATA = FORMAT_TITLE + 1;
	
	/**
	 * The formats are built right after the workbook exists, so they are ready before any cell is
	 * added.
	 */
	public ExcelHandler(String fileName) throws IOException, WriteException {
		this.excel = Workbook.createWorkbook(new File(fileName));
		setFormat();
	}
	
	/**
	 * The new sheet becomes the target of all later calls, so cells can no longer be added to
	 * earlier sheets through this object.
	 */
	public void makeSheet(int index, String name) throws IOException {
		this.sheet = this.excel.createSheet(name, index);
	}
	
	public void setColumnSize(int index, int size) {
		this.sheet.setColumnView(index, size);
	}
	
	public void setRowSize(int index, int size) throws RowsExceededException {
		this.sheet.setRowView(index, size);
	}
	
	/**
	 * jxl's mergeCells takes the column first, so the arguments are swapped; mergeCell(0, 0, 0, 3)
	 * merges A1:D1 across the first row.
	 */
	public void mergeCell(int startRow, int startCol, int endRow, int endCol) throws RowsExceededException, WriteException {
		this.sheet.mergeCells(startCol, startRow, endCol, endRow);
	}
	
	/**
	 * Selects the format from type, then builds the Label with column before row, as jxl expects.
	 */
	public void addLabel(int type, int row, int col, String cont) throws RowsExceededException, WriteException {
		Label label = null;
		
		if(type == FORMAT_SUBJECT) {
			label = new Label(col, row, cont, subjectFormat);
		} else if(type == FORMAT_DATETIME) {
			label = new Label(col, row, cont, createDateTimeFormat);
		} else if(type == FORMAT_TITLE) {
			label = new Label(col, row, cont, titleFormat);
		} else  {
			label = new Label(col, row, cont, dataFormat);
		}
		
		sheet.addCell(label);
	}
	
	/**
	 * numberFormat shows values with the pattern "#,##0", with thousand separators and no
	 * decimals, so 1234567.8 displays as 1,234,568 while the stored value keeps its fraction.
	 */
	public void addNumber(int type, int row, int col, double cont) throws RowsExceededException, WriteException {
		jxl.write.Number number = new jxl.write.Number(col, row, cont, numberFormat);
		sheet.addCell(number);
	}

	/**
	 * jxl parses the formula text in cont, and the result is shown with the same
	 * thousand-separated number format.
	 */
	public void addFormula(int type, int row, int col, String cont) throws RowsExceededException, WriteException {
		Formula formula = new Formula(col, row, cont, numberFormat);
		sheet.addCell(formula);
	}
	
	/**
	 * The image is decoded by ImageIO and written out again as PNG, so WritableImage always
	 * receives PNG bytes. Its span in cells is the pixel width over 64 and the pixel height over
	 * 17; a 128 x 34 image covers 2 columns by 2 rows, starting at (col, row).
	 */
	public void addImage(int row, int col, File imgFile) throws RowsExceededException, WriteException, IOException {
		final double CELL_DEFAULT_HEIGHT = 17.00;
		final double CELL_DEFAULT_WIDTH = 64.00;
		
		BufferedImage input = ImageIO.read(imgFile);
	    ByteArrayOutputStream baos = new ByteArrayOutputStream();
	    ImageIO.write(input, "PNG", baos);
	    sheet.addImage(new WritableImage(col, row, (input.getWidth() / CELL_DEFAULT_WIDTH), (input.getHeight() / CELL_DEFAULT_HEIGHT), baos.toByteArray()));
	}
	
	/**
	 * Every format uses black Arial. The subject format is 16 point bold, left-aligned and has no
	 * border. The title format is 10 point bold, and the data, date-time and number formats are 10
	 * point plain. These four are centred and have thin borders on all sides.
	 */
	private void setFormat() throws WriteException {
		this.subjectFormat = new WritableCellFormat(new WritableFont(WritableFont.ARIAL, 16, WritableFont.BOLD, false, UnderlineStyle.NO_UNDERLINE, Colour.BLACK, ScriptStyle.NORMAL_SCRIPT)); 
		this.subjectFormat.setAlignment(Alignment.LEFT);
		this.subjectFormat.setVerticalAlignment(VerticalAlignment.CENTRE);
		this.subjectFormat.setBorder(Border.NONE, BorderLineStyle.NONE);

		this.titleFormat = new WritableCellFormat(new WritableFont(WritableFont.ARIAL, 10, WritableFont.BOLD, false, UnderlineStyle.NO_UNDERLINE, Colour.BLACK, ScriptStyle.NORMAL_SCRIPT));
		this.titleFormat.setAlignment(Alignment.CENTRE);
		this.titleFormat.setVerticalAlignment(VerticalAlignment.CENTRE);
		this.titleFormat.setBorder(Border.ALL, BorderLineStyle.THIN);
		
		this.dataFormat = new WritableCellFormat(new WritableFont(WritableFont.ARIAL, 10, WritableFont.NO_BOLD, false, UnderlineStyle.NO_UNDERLINE, Colour.BLACK, ScriptStyle.NORMAL_SCRIPT));
		this.dataFormat.setAlignment(Alignment.CENTRE);
		this.dataFormat.setVerticalAlignment(VerticalAlignment.CENTRE);
		this.dataFormat.setBorder(Border.ALL, BorderLineStyle.THIN);
		
		this.numberFormat = new WritableCellFormat(new NumberFormat("#,##0"));
		this.numberFormat.setFont(new WritableFont(WritableFont.ARIAL, 10, WritableFont.NO_BOLD, false, UnderlineStyle.NO_UNDERLINE, Colour.BLACK, ScriptStyle.NORMAL_SCRIPT));
		this.numberFormat.setAlignment(Alignment.CENTRE);
		this.numberFormat.setVerticalAlignment(VerticalAlignment.CENTRE);
		this.numberFormat.setBorder(Border.ALL, BorderLineStyle.THIN);
		
		this.createDateTimeFormat = new WritableCellFormat(new WritableFont(WritableFont.ARIAL, 10, WritableFont.NO_BOLD, false, UnderlineStyle.NO_UNDERLINE, Colour.BLACK, ScriptStyle.NORMAL_SCRIPT));
		this.createDateTimeFormat.setAlignment(Alignment.CENTRE);
		this.createDateTimeFormat.setVerticalAlignment(VerticalAlignment.CENTRE);
		this.createDateTimeFormat.setBorder(Border.ALL, BorderLineStyle.THIN);
	}
	
	/**
	 * Nothing reaches the file until write runs here. Any exception from write or close is
	 * rethrown as an IllegalStateException, so the caller can tell that the file was not produced.
	 */
	public void close() {
		try {
			this.excel.write();
			this.excel.close();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
