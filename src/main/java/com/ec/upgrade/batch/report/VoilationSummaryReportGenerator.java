/*
 * Builds a legacy Excel (.xls) workbook, using the jxl library, that summarises violation reports.
 * Each writer puts a header on row 0 and then walks its map, one row per entry. Nested writers
 * take the current row index and return the last row they wrote, so child rows stack directly
 * under their parent row. Every cell goes through addCell, which sets the cell's format and column
 * width. The two public entry points share one pair of cell formats per workbook, log I/O and jxl
 * failures rather than throwing them, and throw IllegalArgumentException only for a null argument.
 */
package com.ec.upgrade.batch.report;

import com.ec.upgrade.batch.deployment.model.AnalysisTableModel;
import com.ec.upgrade.logging.ILogger;
import com.ec.upgrade.logging.LogType;
import com.ec.upgrade.logging.LoggerFactory;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;

import jxl.Workbook;
import jxl.format.Border;
import jxl.format.BorderLineStyle;
import jxl.format.Colour;
import jxl.write.Label;
import jxl.write.WritableCell;
import jxl.write.WritableCellFormat;
import jxl.write.WritableFont;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;
import jxl.write.WriteException;
import jxl.write.biff.RowsExceededException;

import org.apache.commons.collections4.CollectionUtils;

/**
 * Has no instance state: every member is static, so the header and body formats built per workbook
 * are passed down as arguments to each writer instead of being held in fields.
 */
public class VoilationSummaryReportGenerator {

	/**
	 * The logger is obtained with DataModelViolationReportHelper's class, not this one, and is
	 * used only by the two public entry points.
	 */
	private static final ILogger LOGGER = LoggerFactory.getLogger(DataModelViolationReportHelper.class);

	// Constants
	private static final int COLUMN_POS_TABLE_NAME = 0;
	/**
	 * Data model sheet: columns 0 to 2 are filled only on a table's own row, written by
	 * writeDataModelSummaryReport.
	 */
	private static final int COLUMN_POS_TABLE_VOILATION_TYPE = 1;
	private static final int COLUMN_POS_TABLE_STATUS = 2;

	/**
	 * Columns 3 to 6 hold one row per column, key, check, or index entry under a table;
	 * writeConstraintViolationReport writes them for every entry kind.
	 */
	private static final int COLUMN_POS_TABLE_CONSTRAINT_TYPE = 3;
	private static final int COLUMN_POS_TABLE_CONSTRAINT_NAME = 4;
	private static final int COLUMN_POS_TABLE_CONSTRAINT_VIOLATION_TYPE = 5;
	private static final int COLUMN_POS_TABLE_CONSTRAINT_STATUS = 6;

	/**
	 * Columns 7 to 10 hold analysis entries, each on its own row below the entry it belongs to, so
	 * a row never fills columns 3 to 6 and 7 to 10 at once.
	 */
	private static final int COLUMN_POS_TABLE_CONSTRAINT_PROPERTY = 7;
	private static final int COLUMN_POS_TABLE_CONSTRAINT_EXPECTED_VALUE = 8;
	private static final int COLUMN_POS_TABLE_CONSTRAINT_VALUE = 9;
	private static final int COLUMN_POS_TABLE_CONSTRAINT_NEW_VALUE = 10;

	/**
	 * User-declared type, view, package, and trigger sheets share this flat four-column layout,
	 * with one row per map entry and no nested rows.
	 */
	private static final int COLUMN_POS_DBOBJECT_NAME = 0;
	private static final int COLUMN_POS_DBOBJECT_TYPE = 1;
	private static final int COLUMN_POS_DBOBJECT_VIOLATION_TYPE = 2;
	private static final int COLUMN_POS_DBOBJECT_STATUS = 3;

	/**
	 * Class and config sheets: columns 0 to 2 hold the group's own row.
	 */
	private static final int COLUMN_POS_CLASS_NAME = 0;
	private static final int COLUMN_POS_CLASS_VOILATION_TYPE = 1;
	private static final int COLUMN_POS_CLASS_STATUS = 2;

	/**
	 * Columns 3 to 6 take the group's first analysis entry, written on the same row as the group
	 * name.
	 */
	private static final int COLUMN_POS_CLASS_PROPERTY = 3;
	private static final int COLUMN_POS_CLASS_EXPECTED_VALUE = 4;
	private static final int COLUMN_POS_CLASS_VALUE = 5;
	private static final int COLUMN_POS_CLASS_NEW_VALUE = 6;

	/**
	 * Columns 7 to 10 hold one row per related entry that has a violation; the map key is written
	 * as the related table.
	 */
	private static final int COLUMN_POS_CLASS_RELATED_TABLE = 7;
	private static final int COLUMN_POS_CLASS_RELATED_KEY = 8;
	private static final int COLUMN_POS_CLASS_RELATED_VOILATION_TYPE = 9;
	private static final int COLUMN_POS_CLASS_RELATED_STATUS = 10;

	/**
	 * Columns 11 to 14 hold the related entry's analysis entries, one row each, below the related
	 * row.
	 */
	private static final int COLUMN_POS_CLASS_RELATED_PROPERTY = 11;
	private static final int COLUMN_POS_CLASS_RELATED_EXPECTED_VALUE = 12;
	private static final int COLUMN_POS_CLASS_RELATED_VALUE = 13;
	private static final int COLUMN_POS_CLASS_RELATED_NEW_VALUE = 14;

	private static final String EMPTYSTRING = "";

	/**
	 * Written in place of an analysis value that is null or empty, so those two cases look the
	 * same in the sheet.
	 */
	private static final String NULLSTRING = "<NULL>";

	private static final boolean LOG_VIOLATION_ONLY_FOR_CLASS = true;

	/**
	 * Generates master voilation report for data model, user declared types,
	 * packages and views
	 * 
	 * @param violationReportModelVO
	 * @param reportPath
	 */
	public static void generateExcelReport(final ViolationReportModelVO violationReportModelVO,
			final String reportPath) {

		// Only the model itself must be non-null; any of its seven maps may be null, and a null
		// map just means its sheet is not created.
		if (violationReportModelVO == null) {
			throw new IllegalArgumentException("ViolationReportModelVO is null");
		}

		// The maps are read here in a different order from the one the sheets are created in
		// below; the sheet order depends only on the if-blocks that follow.
		final Map<String, TableViolationReportVO> tableViolationReportVOMap = violationReportModelVO
				.getTableViolationReportVOMap();

		final Map<String, DBObjectViolationReportVO> userDeclaredTypeViolationReportVOMap = violationReportModelVO
				.getUserDeclaredTypeViolationReportVOMap();

		final Map<String, DBObjectViolationReportVO> packageViolationReportVOMap = violationReportModelVO
				.getPackageViolationReportVOMap();

		final Map<String, DBObjectViolationReportVO> viewsViolationReportVOMap = violationReportModelVO
				.getViewsViolationReportVOMap();

		final Map<String, DBObjectViolationReportVO> triggerViolationReportVOMap = violationReportModelVO
				.getTriggerViolationReportVOMap();

		final Map<String, ConfigurationDataGroupViolationReportVO> classViolationReportVOMap = violationReportModelVO
				.getClassViolationReportVOMap();

		final Map<String, ConfigurationDataGroupViolationReportVO> configViolationReportVOMap = violationReportModelVO
				.getConfigViolationReportVOMap();

		// Excel work sheet index
		int sheetNo = 0;

		// Excel workBook
		WritableWorkbook writableWorkbook = null;

		// Opening the stream creates or truncates the file at reportPath before any sheet is
		// built. Try-with-resources closes the stream on both the success path and the exception
		// path.
		try (OutputStream reportFile = new FileOutputStream(reportPath)) {
			writableWorkbook = Workbook.createWorkbook(reportFile);

			// Set Excel cell head format
			writableWorkbook.setColourRGB(Colour.GREEN, 142, 178, 69);
			// The GREEN palette entry was redefined just above for the whole workbook, so this
			// background renders as RGB 142, 178, 69. Any other cell that used Colour.GREEN would
			// show the same shade.
			final WritableCellFormat headerCellFormat = new WritableCellFormat();
			headerCellFormat.setBackground(Colour.GREEN);
			headerCellFormat.setBorder(Border.ALL, BorderLineStyle.THIN, Colour.BLACK);

			final WritableFont headerCellFont = new WritableFont(WritableFont.createFont("Calibri"));
			headerCellFont.setColour(Colour.BLACK);
			headerCellFont.setBoldStyle(WritableFont.BOLD);
			headerCellFormat.setFont(headerCellFont);

			// Set Excel cell format
			final WritableCellFormat normalCellFormat = new WritableCellFormat();
			// Body cells get a thin black border on all sides and a plain black Calibri font. This
			// single format object is shared by every body cell on every sheet.
			normalCellFormat.setBorder(Border.ALL, BorderLineStyle.THIN, Colour.BLACK);

			final WritableFont normalCellfont = new WritableFont(WritableFont.createFont("Calibri"));
			normalCellfont.setColour(Colour.BLACK);

			normalCellFormat.setFont(normalCellfont);

			// Reassigned for each sheet; the writers receive the sheet as an argument, so this
			// variable holds no state between sheets.
			WritableSheet writableSheet = null;

			// sheetNo is incremented only when a sheet is actually created, so sheet indexes stay
			// contiguous. For example, with only the table and class maps present, they get
			// indexes 0 and 1.
			if (tableViolationReportVOMap != null) {
				// A non-null but empty map still produces a sheet that holds just the header row.
				writableSheet = writableWorkbook.createSheet("DATA MODEL SUMMARY", sheetNo++);
				writeDataModelSummaryReport(tableViolationReportVOMap, writableSheet, headerCellFormat,
						normalCellFormat);
			}

			// User-declared types, views, packages, and triggers all use the flat four-column
			// layout of writeDataObjectSummaryReport.
			if (userDeclaredTypeViolationReportVOMap != null) {
				writableSheet = writableWorkbook.createSheet("USER DECLARED SUMMARY", sheetNo++);
				writeDataObjectSummaryReport(userDeclaredTypeViolationReportVOMap, writableSheet, headerCellFormat,
						normalCellFormat);
			}

			// The view sheet is created before the package sheet, so views come third in the
			// workbook when every map is present.
			if (viewsViolationReportVOMap != null) {
				writableSheet = writableWorkbook.createSheet("VIEW SUMMARY", sheetNo++);
				writeDataObjectSummaryReport(viewsViolationReportVOMap, writableSheet, headerCellFormat,
						normalCellFormat);
			}

			if (packageViolationReportVOMap != null) {
				writableSheet = writableWorkbook.createSheet("PACKAGE SUMMARY", sheetNo++);
				writeDataObjectSummaryReport(packageViolationReportVOMap, writableSheet, headerCellFormat,
						normalCellFormat);
			}

			if (triggerViolationReportVOMap != null) {
				writableSheet = writableWorkbook.createSheet("TRIGGER SUMMARY", sheetNo++);
				writeDataObjectSummaryReport(triggerViolationReportVOMap, writableSheet, headerCellFormat,
						normalCellFormat);
			}

			// Class and config groups share the fifteen-column nested layout written by
			// writeClassSummaryReport.
			if (classViolationReportVOMap != null) {
				writableSheet = writableWorkbook.createSheet("CLASS SUMMARY", sheetNo++);
				writeClassSummaryReport(classViolationReportVOMap, writableSheet, headerCellFormat, normalCellFormat);
			}

			if (configViolationReportVOMap != null) {
				writableSheet = writableWorkbook.createSheet("CONFIG SUMMARY", sheetNo++);
				writeClassSummaryReport(configViolationReportVOMap, writableSheet, headerCellFormat, normalCellFormat);
			}

			// write() produces the file contents and must come before close(). If an exception is
			// thrown earlier, neither call is reached, but the report file is still closed.
			writableWorkbook.write();
			writableWorkbook.close();

			LOGGER.log(LogType.INFO, "Successfully generated violation summary report");
		} catch (WriteException | IOException e) {
			// Only WriteException and IOException are caught and logged, so the caller gets no
			// exception for them. Runtime exceptions raised by the writers, such as a
			// NullPointerException from a null status, still propagate out of this method.
			LOGGER.log(LogType.ERROR, "Error while writing violation summary report in excelsheet ", e);
		}
	}

	/**
	 * Writes Data Object voilation report into excelsheet
	 * 
	 * @param dbObjectViolationReportMap
	 * @param writableSheet
	 * @param headerCellFormat
	 * @param normalCellFormat
	 * @throws RowsExceededException
	 * @throws WriteException
	 */
	private static void writeDataObjectSummaryReport(
			final Map<String, DBObjectViolationReportVO> dbObjectViolationReportMap, WritableSheet writableSheet,
			WritableCellFormat headerCellFormat, WritableCellFormat normalCellFormat)
			throws RowsExceededException, WriteException {
		// create header
		final Label nameHeader = new Label(COLUMN_POS_DBOBJECT_NAME, 0, "NAME");
		// Row 0 carries the four header labels; the headers are built up front and added below,
		// before any data row.
		final Label typeHeader = new Label(COLUMN_POS_DBOBJECT_TYPE, 0, "TYPE");
		final Label voilationTypeHeader = new Label(COLUMN_POS_DBOBJECT_VIOLATION_TYPE, 0, "VIOLATION TYPE");
		final Label statusHeader = new Label(COLUMN_POS_DBOBJECT_STATUS, 0, "STATUS");

		// add header cell to worksheet
		int rowPos = 0;
		// For a header cell the width source is the header text length; for example, "VIOLATION
		// TYPE" has 14 characters and gives a column width of 24 in addCell.
		addCell(writableSheet, nameHeader, headerCellFormat, COLUMN_POS_DBOBJECT_NAME, rowPos,
				nameHeader.getContents().length());
		addCell(writableSheet, typeHeader, headerCellFormat, COLUMN_POS_DBOBJECT_TYPE, rowPos,
				typeHeader.getContents().length());
		addCell(writableSheet, voilationTypeHeader, headerCellFormat, COLUMN_POS_DBOBJECT_VIOLATION_TYPE, rowPos,
				voilationTypeHeader.getContents().length());
		addCell(writableSheet, statusHeader, headerCellFormat, COLUMN_POS_DBOBJECT_STATUS, rowPos,
				statusHeader.getContents().length());

		// iterate voilation report map add value in excel cell
		for (final Map.Entry<String, DBObjectViolationReportVO> entry : dbObjectViolationReportMap.entrySet()) {
			// Incrementing before writing puts the first data row at index 1, below the header.
			// Rows follow the map's iteration order, so the order on the sheet is whatever order
			// the map implementation provides.
			rowPos++;
			final DBObjectViolationReportVO dbObjectViolationReportVO = entry.getValue();

			final Label name = new Label(COLUMN_POS_DBOBJECT_NAME, rowPos, dbObjectViolationReportVO.getName());
			// getType, getViolationType, and getStatus must be non-null, because toString is
			// called on each of them directly.
			final Label type = new Label(COLUMN_POS_DBOBJECT_TYPE, rowPos,
					dbObjectViolationReportVO.getType().toString());
			final Label violationtype = new Label(COLUMN_POS_DBOBJECT_VIOLATION_TYPE, rowPos,
					dbObjectViolationReportVO.getViolationType().toString());
			final Label status = new Label(COLUMN_POS_DBOBJECT_STATUS, rowPos,
					dbObjectViolationReportVO.getStatus().toString());

			// Each addCell call resets its column's width, so after the loop the width of each
			// column comes from the last row written to it, not from its longest value.
			addCell(writableSheet, name, normalCellFormat, COLUMN_POS_DBOBJECT_NAME, rowPos,
					name.getContents().length());
			addCell(writableSheet, type, normalCellFormat, COLUMN_POS_DBOBJECT_TYPE, rowPos,
					type.getContents().length());
			addCell(writableSheet, violationtype, normalCellFormat, COLUMN_POS_DBOBJECT_VIOLATION_TYPE, rowPos,
					violationtype.getContents().length());
			addCell(writableSheet, status, normalCellFormat, COLUMN_POS_DBOBJECT_STATUS, rowPos,
					status.getContents().length());
		}

	}

	/**
	 * writes class report into excelsheet
	 * 
	 * @param classViolationReportVOMap
	 * @param writableSheet
	 * @param headerCellFormat
	 * @param normalCellFormat
	 * @throws RowsExceededException
	 * @throws WriteException
	 */
	private static void writeClassSummaryReport(
			final Map<String, ConfigurationDataGroupViolationReportVO> classViolationReportVOMap,
			WritableSheet writableSheet, WritableCellFormat headerCellFormat, WritableCellFormat normalCellFormat)
			throws RowsExceededException, WriteException {

		// create header
		final Label nameHeader = new Label(COLUMN_POS_CLASS_NAME, 0, "NAME");
		// The header row spans all fifteen class-sheet columns, even when no group has analysis or
		// related entries.
		final Label voilationTypeHeader = new Label(COLUMN_POS_CLASS_VOILATION_TYPE, 0, "VIOLATION TYPE");
		final Label statusHeader = new Label(COLUMN_POS_CLASS_STATUS, 0, "STATUS");

		final Label propertyHeader = new Label(COLUMN_POS_CLASS_PROPERTY, 0, "PROPERTY");
		final Label expectedValueHeader = new Label(COLUMN_POS_CLASS_EXPECTED_VALUE, 0, "EXPECTED VALUE");
		final Label foundValueHeader = new Label(COLUMN_POS_CLASS_VALUE, 0, "FOUND VALUE");
		final Label newValueHeader = new Label(COLUMN_POS_CLASS_NEW_VALUE, 0, "NEW VALUE");

		// The second block of headers repeats the labels "VIOLATION TYPE", "STATUS", "PROPERTY",
		// and so on for the related entries, so the same label text appears twice in the header
		// row.
		final Label relatedTableHeader = new Label(COLUMN_POS_CLASS_RELATED_TABLE, 0, "RELATED TABLE");
		final Label relatedKeyHeader = new Label(COLUMN_POS_CLASS_RELATED_KEY, 0, "KEY");
		final Label relatedVoilationTypeHeader = new Label(COLUMN_POS_CLASS_RELATED_VOILATION_TYPE, 0,
				"VIOLATION TYPE");
		final Label relatedStatusHeader = new Label(COLUMN_POS_CLASS_RELATED_STATUS, 0, "STATUS");

		final Label relatedPropertyHeader = new Label(COLUMN_POS_CLASS_RELATED_PROPERTY, 0, "PROPERTY");
		final Label relatedExpectedValueHeader = new Label(COLUMN_POS_CLASS_RELATED_EXPECTED_VALUE, 0,
				"EXPECTED VALUE");
		final Label relatedFoundValueHeader = new Label(COLUMN_POS_CLASS_RELATED_VALUE, 0, "FOUND VALUE");
		final Label relatedNewValueHeader = new Label(COLUMN_POS_CLASS_RELATED_NEW_VALUE, 0, "NEW VALUE");

		// add header cell to worksheet
		int rowPos = 0;

		// Each header is added with its own column position; that position must match the column
		// the label was constructed with, because addCell uses it to find the cell again.
		addCell(writableSheet, nameHeader, headerCellFormat, COLUMN_POS_CLASS_NAME, rowPos,
				nameHeader.getContents().length());
		addCell(writableSheet, voilationTypeHeader, headerCellFormat, COLUMN_POS_CLASS_VOILATION_TYPE, rowPos,
				voilationTypeHeader.getContents().length());
		addCell(writableSheet, statusHeader, headerCellFormat, COLUMN_POS_CLASS_STATUS, rowPos,
				statusHeader.getContents().length());

		addCell(writableSheet, propertyHeader, headerCellFormat, COLUMN_POS_CLASS_PROPERTY, rowPos,
				propertyHeader.getContents().length());
		addCell(writableSheet, expectedValueHeader, headerCellFormat, COLUMN_POS_CLASS_EXPECTED_VALUE, rowPos,
				expectedValueHeader.getContents().length());
		addCell(writableSheet, foundValueHeader, headerCellFormat, COLUMN_POS_CLASS_VALUE, rowPos,
				foundValueHeader.getContents().length());
		addCell(writableSheet, newValueHeader, headerCellFormat, COLUMN_POS_CLASS_NEW_VALUE, rowPos,
				newValueHeader.getContents().length());

		// add related table header
		addCell(writableSheet, relatedTableHeader, headerCellFormat, COLUMN_POS_CLASS_RELATED_TABLE, rowPos,
				relatedTableHeader.getContents().length());
		addCell(writableSheet, relatedKeyHeader, headerCellFormat, COLUMN_POS_CLASS_RELATED_KEY, rowPos,
				relatedKeyHeader.getContents().length());
		addCell(writableSheet, relatedVoilationTypeHeader, headerCellFormat, COLUMN_POS_CLASS_RELATED_VOILATION_TYPE,
				rowPos, relatedVoilationTypeHeader.getContents().length());
		addCell(writableSheet, relatedStatusHeader, headerCellFormat, COLUMN_POS_CLASS_RELATED_STATUS, rowPos,
				relatedStatusHeader.getContents().length());

		addCell(writableSheet, relatedPropertyHeader, headerCellFormat, COLUMN_POS_CLASS_RELATED_PROPERTY, rowPos,
				relatedPropertyHeader.getContents().length());
		addCell(writableSheet, relatedExpectedValueHeader, headerCellFormat, COLUMN_POS_CLASS_RELATED_EXPECTED_VALUE,
				rowPos, relatedExpectedValueHeader.getContents().length());
		addCell(writableSheet, relatedFoundValueHeader, headerCellFormat, COLUMN_POS_CLASS_RELATED_VALUE, rowPos,
				relatedFoundValueHeader.getContents().length());
		addCell(writableSheet, relatedNewValueHeader, headerCellFormat, COLUMN_POS_CLASS_RELATED_NEW_VALUE, rowPos,
				relatedNewValueHeader.getContents().length());

		for (final Map.Entry<String, ConfigurationDataGroupViolationReportVO> entry : classViolationReportVOMap
				.entrySet()) {
			// Each group takes one row, and writeClassRelatedViolationReport then appends its
			// related rows and returns the last one. For example, a group on row 1 with two
			// violating related entries of two analysis entries each fills rows 2 to 7, so the
			// next group starts on row 8.
			rowPos++;

			final ConfigurationDataGroupViolationReportVO configurationDataGroupViolationReport = entry.getValue();

			// Write class report
			final Label className = new Label(COLUMN_POS_CLASS_NAME, rowPos,
					configurationDataGroupViolationReport.getName());
			// The violation type and status of a group must be non-null, because toString is
			// called on both.
			final Label voilationType = new Label(COLUMN_POS_CLASS_VOILATION_TYPE, rowPos,
					configurationDataGroupViolationReport.getViolationType().toString());
			final Label status = new Label(COLUMN_POS_CLASS_STATUS, rowPos,
					configurationDataGroupViolationReport.getStatus().toString());

			addCell(writableSheet, className, normalCellFormat, COLUMN_POS_CLASS_NAME, rowPos,
					className.getContents().length());
			addCell(writableSheet, voilationType, normalCellFormat, COLUMN_POS_CLASS_VOILATION_TYPE, rowPos,
					voilationType.getContents().length());
			addCell(writableSheet, status, normalCellFormat, COLUMN_POS_CLASS_STATUS, rowPos,
					status.getContents().length());

			// write class voilation table

			if (CollectionUtils.isNotEmpty(configurationDataGroupViolationReport.getAnalysisTableList())) {
				// Only the first element of the analysis list is read, and it is written beside
				// the group name on the same row. A list that is null or empty leaves columns 3 to
				// 6 blank for that row.
				final AnalysisTableModel analysisTableModel = configurationDataGroupViolationReport
						.getAnalysisTableList().get(0);

				// EMPTYSTRING.equals(null) is false, so a null entry passes the first test and is
				// then caught by the null check; both a null and an empty entry become the <NULL>
				// placeholder.
				final Label property = new Label(COLUMN_POS_CLASS_PROPERTY, rowPos,
						(!EMPTYSTRING.equals(analysisTableModel.getNameEntry())
								&& analysisTableModel.getNameEntry() != null) ? analysisTableModel.getNameEntry()
										: NULLSTRING);
				final Label expectedValue = new Label(COLUMN_POS_CLASS_EXPECTED_VALUE, rowPos,
						(!EMPTYSTRING.equals(analysisTableModel.getExpectedEntry())
								&& analysisTableModel.getExpectedEntry() != null) ? analysisTableModel.getExpectedEntry()
										: NULLSTRING);
				final Label foundValue = new Label(COLUMN_POS_CLASS_VALUE, rowPos,
						(!EMPTYSTRING.equals(analysisTableModel.getTargetEntry())
								&& analysisTableModel.getTargetEntry() != null) ? analysisTableModel.getTargetEntry()
										: NULLSTRING);
				final Label newValue = new Label(COLUMN_POS_CLASS_NEW_VALUE, rowPos,
						(!EMPTYSTRING.equals(analysisTableModel.getDeltaEntry())
								&& analysisTableModel.getDeltaEntry() != null) ? analysisTableModel.getDeltaEntry()
										: NULLSTRING);

				addCell(writableSheet, property, normalCellFormat, COLUMN_POS_CLASS_PROPERTY, rowPos,
						property.getContents().length());
				addCell(writableSheet, expectedValue, normalCellFormat, COLUMN_POS_CLASS_EXPECTED_VALUE, rowPos,
						expectedValue.getContents().length());
				addCell(writableSheet, foundValue, normalCellFormat, COLUMN_POS_CLASS_VALUE, rowPos,
						foundValue.getContents().length());
				addCell(writableSheet, newValue, normalCellFormat, COLUMN_POS_CLASS_NEW_VALUE, rowPos,
						newValue.getContents().length());
			}

			// Add related Table report for each class
			rowPos = writeClassRelatedViolationReport(writableSheet, normalCellFormat, rowPos,
					configurationDataGroupViolationReport);
		}

	}

	/**
	 * Writes class related violation report
	 * 
	 * @param writableSheet
	 * @param normalCellFormat
	 * @param rowPos
	 * @param configurationDataGroupViolationReportVO
	 * @return last written row position
	 * @throws RowsExceededException
	 * @throws WriteException
	 */
	private static int writeClassRelatedViolationReport(final WritableSheet writableSheet,
			final WritableCellFormat normalCellFormat, int rowPos,
			final ConfigurationDataGroupViolationReportVO configurationDataGroupViolationReportVO)
			throws RowsExceededException, WriteException {
		// A null or empty related map writes nothing and returns rowPos unchanged, so the caller's
		// next group lands on the row just after the group's own row.
		if (configurationDataGroupViolationReportVO.getRelatedConfigViolationReport() != null
				&& !configurationDataGroupViolationReportVO.getRelatedConfigViolationReport().isEmpty()) {
			// Being a SortedMap, the related entries are visited in key order, so related tables
			// appear sorted by their key rather than in insertion order.
			final SortedMap<String, List<ConfigurationDataViolationReportVO>> relatedConfigViolationReportMap = configurationDataGroupViolationReportVO
					.getRelatedConfigViolationReport();
			for (final Map.Entry<String, List<ConfigurationDataViolationReportVO>> entry : relatedConfigViolationReportMap
					.entrySet()) {
				List<ConfigurationDataViolationReportVO> configurationDataViolationReportList = entry.getValue();
				// A null or empty list for a key is skipped without writing a row for that related
				// table.
				if (configurationDataViolationReportList != null
						&& CollectionUtils.isNotEmpty(configurationDataViolationReportList)) {
					for (ConfigurationDataViolationReportVO configurationDataViolationReport : configurationDataViolationReportList) {

						// only related entries with a violation are written
						if (configurationDataViolationReport.hasViolation()) {
							// Each violating entry gets a fresh row below the previous one;
							// entries without a violation consume no row at all.
							rowPos++;
							// The map key, not a field of the entry, is written as the related
							// table name, so every entry in one list repeats the same table name.
							final Label relatedTable = new Label(COLUMN_POS_CLASS_RELATED_TABLE, rowPos,
									entry.getKey());
							// getViolationType and getStatus of a related entry must be non-null,
							// because toString is called on them.
							final Label relatedKey = new Label(COLUMN_POS_CLASS_RELATED_KEY, rowPos,
									configurationDataViolationReport.getName());
							final Label relatedViolationType = new Label(COLUMN_POS_CLASS_RELATED_VOILATION_TYPE,
									rowPos,
									configurationDataViolationReport.getViolationType().toString());
							final Label relatedStatus = new Label(COLUMN_POS_CLASS_RELATED_STATUS, rowPos,
									configurationDataViolationReport.getStatus().toString());

							addCell(writableSheet, relatedTable, normalCellFormat, COLUMN_POS_CLASS_RELATED_TABLE,
									rowPos, relatedTable.getContents().length());
							addCell(writableSheet, relatedKey, normalCellFormat, COLUMN_POS_CLASS_RELATED_KEY,
									rowPos, relatedKey.getContents().length());
							addCell(writableSheet, relatedViolationType, normalCellFormat,
									COLUMN_POS_CLASS_RELATED_VOILATION_TYPE, rowPos,
									relatedViolationType.getContents().length());
							addCell(writableSheet, relatedStatus, normalCellFormat,
									COLUMN_POS_CLASS_RELATED_STATUS, rowPos, relatedStatus.getContents().length());

							// Unlike the group's own row, every analysis entry of a related entry
							// is written, each on a new row under that related row and in columns
							// 11 to 14.
							if (CollectionUtils
									.isNotEmpty(configurationDataViolationReport.getAnalysisTableList())) {
								final List<AnalysisTableModel> relatedAnalysisTableList = configurationDataViolationReport
										.getAnalysisTableList();
								for (final AnalysisTableModel analysisTableModel : relatedAnalysisTableList) {
									// The increment happens per analysis entry, so a related entry
									// with three analysis entries advances rowPos by four in
									// total, counting its own row.
									rowPos++;
									final Label relatedProperty = new Label(COLUMN_POS_CLASS_RELATED_PROPERTY,
											rowPos,
											(!EMPTYSTRING.equals(analysisTableModel.getNameEntry())
													&& analysisTableModel.getNameEntry() != null)
															? analysisTableModel.getNameEntry() : NULLSTRING);
									final Label relatedExpectedValue = new Label(
											COLUMN_POS_CLASS_RELATED_EXPECTED_VALUE, rowPos,
											(!EMPTYSTRING.equals(analysisTableModel.getExpectedEntry())
													&& analysisTableModel.getExpectedEntry() != null)
															? analysisTableModel.getExpectedEntry() : NULLSTRING);
									final Label relatedFoundValue = new Label(COLUMN_POS_CLASS_RELATED_VALUE,
											rowPos,
											(!EMPTYSTRING.equals(analysisTableModel.getTargetEntry())
													&& analysisTableModel.getTargetEntry() != null)
															? analysisTableModel.getTargetEntry() : NULLSTRING);
									final Label relatedNewValue = new Label(COLUMN_POS_CLASS_RELATED_NEW_VALUE,
											rowPos,
											(!EMPTYSTRING.equals(analysisTableModel.getDeltaEntry())
													&& analysisTableModel.getDeltaEntry() != null)
															? analysisTableModel.getDeltaEntry() : NULLSTRING);

									addCell(writableSheet, relatedProperty, normalCellFormat,
											COLUMN_POS_CLASS_RELATED_PROPERTY, rowPos,
											relatedProperty.getContents().length());
									addCell(writableSheet, relatedExpectedValue, normalCellFormat,
											COLUMN_POS_CLASS_RELATED_EXPECTED_VALUE, rowPos,
											relatedExpectedValue.getContents().length());
									addCell(writableSheet, relatedFoundValue, normalCellFormat,
											COLUMN_POS_CLASS_RELATED_VALUE, rowPos,
											relatedFoundValue.getContents().length());
									addCell(writableSheet, relatedNewValue, normalCellFormat,
											COLUMN_POS_CLASS_RELATED_NEW_VALUE, rowPos,
											relatedNewValue.getContents().length());
								}

							}
						}

					}
				}
			}
		}
		// Returns the last row index written, or the incoming index when nothing was written; the
		// caller assigns this back to its own row counter.
		return rowPos;
	}

	/**
	 * Writes data model voilation into excelsheet cells
	 * 
	 * @param tableViolationReportVOMap
	 * @param writableSheet
	 * @param headerCellFormat
	 * @param normalCellFormat
	 * @throws RowsExceededException
	 * @throws WriteException
	 */
	private static void writeDataModelSummaryReport(
			final Map<String, TableViolationReportVO> tableViolationReportVOMap, WritableSheet writableSheet,
			WritableCellFormat headerCellFormat, WritableCellFormat normalCellFormat)
			throws RowsExceededException, WriteException {
		// create excel header
		final Label tableNameHeader = new Label(COLUMN_POS_TABLE_NAME, 0, "TABLE NAME");
		// The table sheet uses eleven header columns; the table, entry, and analysis blocks each
		// fill a different column range on separate rows.
		final Label tableVoilationTypeHeader = new Label(COLUMN_POS_TABLE_VOILATION_TYPE, 0,
				"TABLE VIOLATION TYPE");
		final Label tableStatusHeader = new Label(COLUMN_POS_TABLE_STATUS, 0, "TABLE STATUS");

		final Label typeHeader = new Label(COLUMN_POS_TABLE_CONSTRAINT_TYPE, 0, "TYPE");
		final Label nameHeader = new Label(COLUMN_POS_TABLE_CONSTRAINT_NAME, 0, "NAME");
		final Label voilationTypeHeader = new Label(COLUMN_POS_TABLE_CONSTRAINT_VIOLATION_TYPE, 0, "VIOLATION TYPE");
		final Label statusHeader = new Label(COLUMN_POS_TABLE_CONSTRAINT_STATUS, 0, "STATUS");

		final Label propertyHeader = new Label(COLUMN_POS_TABLE_CONSTRAINT_PROPERTY, 0, "PROPERTY");
		final Label expectedValueHeader = new Label(COLUMN_POS_TABLE_CONSTRAINT_EXPECTED_VALUE, 0, "EXPECTED VALUE");
		final Label foundValueHeader = new Label(COLUMN_POS_TABLE_CONSTRAINT_VALUE, 0, "FOUND VALUE");
		final Label newValueHeader = new Label(COLUMN_POS_TABLE_CONSTRAINT_NEW_VALUE, 0, "NEW VALUE");

		// add header cell to worksheet
		int rowPos = 0;
		// All eleven headers go on row 0 before any table row, so the first table always lands on
		// row 1.
		addCell(writableSheet, tableNameHeader, headerCellFormat, COLUMN_POS_TABLE_NAME, rowPos,
				tableNameHeader.getContents().length());
		addCell(writableSheet, tableVoilationTypeHeader, headerCellFormat, COLUMN_POS_TABLE_VOILATION_TYPE, rowPos,
				tableVoilationTypeHeader.getContents().length());
		addCell(writableSheet, tableStatusHeader, headerCellFormat, COLUMN_POS_TABLE_STATUS, rowPos,
				tableStatusHeader.getContents().length());

		addCell(writableSheet, typeHeader, headerCellFormat, COLUMN_POS_TABLE_CONSTRAINT_TYPE, rowPos,
				typeHeader.getContents().length());
		addCell(writableSheet, nameHeader, headerCellFormat, COLUMN_POS_TABLE_CONSTRAINT_NAME, rowPos,
				nameHeader.getContents().length());
		addCell(writableSheet, voilationTypeHeader, headerCellFormat, COLUMN_POS_TABLE_CONSTRAINT_VIOLATION_TYPE,
				rowPos, voilationTypeHeader.getContents().length());
		addCell(writableSheet, statusHeader, headerCellFormat, COLUMN_POS_TABLE_CONSTRAINT_STATUS, rowPos,
				statusHeader.getContents().length());

		addCell(writableSheet, propertyHeader, headerCellFormat, COLUMN_POS_TABLE_CONSTRAINT_PROPERTY, rowPos,
				propertyHeader.getContents().length());
		addCell(writableSheet, expectedValueHeader, headerCellFormat, COLUMN_POS_TABLE_CONSTRAINT_EXPECTED_VALUE,
				rowPos, expectedValueHeader.getContents().length());
		addCell(writableSheet, foundValueHeader, headerCellFormat, COLUMN_POS_TABLE_CONSTRAINT_VALUE, rowPos,
				foundValueHeader.getContents().length());
		addCell(writableSheet, newValueHeader, headerCellFormat, COLUMN_POS_TABLE_CONSTRAINT_NEW_VALUE, rowPos,
				newValueHeader.getContents().length());// add values in cell
		for (final Map.Entry<String, TableViolationReportVO> tableViolationReportEntry : tableViolationReportVOMap
				.entrySet()) {
			// Each table gets one row for its name, violation type, and status, with columns 3 to
			// 10 left empty on that row.
			rowPos++;
			final TableViolationReportVO tableViolationReportVO = tableViolationReportEntry.getValue();

			// getViolationType and getStatus of a table must be non-null, because toString is
			// called on them.
			final Label tableName = new Label(COLUMN_POS_TABLE_NAME, rowPos, tableViolationReportVO.getTableName());
			final Label tableVoilationType = new Label(COLUMN_POS_TABLE_VOILATION_TYPE, rowPos,
					tableViolationReportVO.getViolationType().toString());
			final Label tableStatus = new Label(COLUMN_POS_TABLE_STATUS, rowPos,
					tableViolationReportVO.getStatus().toString());
			addCell(writableSheet, tableName, normalCellFormat, COLUMN_POS_TABLE_NAME, rowPos,
					tableName.getContents().length());
			addCell(writableSheet, tableVoilationType, normalCellFormat, COLUMN_POS_TABLE_VOILATION_TYPE, rowPos,
					tableVoilationType.getContents().length());
			addCell(writableSheet, tableStatus, normalCellFormat, COLUMN_POS_TABLE_STATUS, rowPos,
					tableStatus.getContents().length());

			// The sub-writers run in a fixed order: primary key, columns, foreign keys, check
			// constraints, unique keys, then indexes. Each one starts from the row the previous
			// one returned, so all of a table's entries sit between its row and the next table's
			// row.
			rowPos = writePrimaryConstraintViolationReport(writableSheet, normalCellFormat, rowPos,
					tableViolationReportVO);

			// Column entries are written through the same constraint writer, so they share columns
			// 3 to 6 with keys and indexes and are told apart only by their type text.
			rowPos = writeColumViolationReport(writableSheet, normalCellFormat, rowPos, tableViolationReportVO);
			rowPos = writeForeignKeyViolationReport(writableSheet, normalCellFormat, rowPos, tableViolationReportVO);
			rowPos = writeCheckConstrainstViolationReport(writableSheet, normalCellFormat, rowPos,
					tableViolationReportVO);
			rowPos = writeUniqueKeyConstrainstViolationReport(writableSheet, normalCellFormat, rowPos,
					tableViolationReportVO);
			rowPos = writeIndexViolationReport(writableSheet, normalCellFormat, rowPos, tableViolationReportVO);

		}

	}

	/**
	 * Writes index violation report into excelsheet
	 *
	 * @param writableSheet
	 * @param normalCellFormat
	 * @param rowPos
	 * @param tableViolationReportVO
	 * @return last written row position
	 * @throws RowsExceededException
	 * @throws WriteException
	 */
	private static int writeIndexViolationReport(final WritableSheet writableSheet,
			final WritableCellFormat normalCellFormat, int rowPos, final TableViolationReportVO tableViolationReportVO)
					throws RowsExceededException, WriteException {

		// A set gives no guaranteed position, so index rows appear in the set's iteration order.
		final Set<IndexViolationReportVO> indexViolationReportVOs = tableViolationReportVO
				.getIndexViolationReportVOs();

		// CollectionUtils.isNotEmpty treats a null set the same as an empty one, so a table
		// without indexes returns rowPos unchanged.
		if (CollectionUtils.isNotEmpty(indexViolationReportVOs)) {
			for (final IndexViolationReportVO indexViolationReportVO : indexViolationReportVOs) {

				rowPos = writeConstraintViolationReport(writableSheet, normalCellFormat, rowPos,
						indexViolationReportVO);
			}
		}
		return rowPos;
	}

	/**
	 * Writes Unique key constrainst violation report
	 *
	 * @param writableSheet
	 * @param normalCellFormat
	 * @param rowPos
	 * @param tableViolationReportVO
	 * @return last written row position
	 * @throws RowsExceededException
	 * @throws WriteException
	 */
	private static int writeUniqueKeyConstrainstViolationReport(final WritableSheet writableSheet,
			final WritableCellFormat normalCellFormat, int rowPos, final TableViolationReportVO tableViolationReportVO)
					throws RowsExceededException, WriteException {

		// Same pattern as the index writer: one entry row per unique key plus its analysis rows,
		// in set iteration order.
		final Set<UniqueKeyConstraintViolationReportVO> uniqueKeyConstraintViolationReportVOs = tableViolationReportVO
				.getUniqueKeyConstraintViolationReportVOs();

		if (CollectionUtils.isNotEmpty(uniqueKeyConstraintViolationReportVOs)) {
			for (final UniqueKeyConstraintViolationReportVO uniqueKeyConstraintViolationReportVO : uniqueKeyConstraintViolationReportVOs) {

				rowPos = writeConstraintViolationReport(writableSheet, normalCellFormat, rowPos,
						uniqueKeyConstraintViolationReportVO);
			}
		}
		return rowPos;

	}

	/**
	 * Writes check constrainst violation report
	 * 
	 * @param writableSheet
	 * @param normalCellFormat
	 * @param rowPos
	 * @param tableViolationReportVO
	 * @return last written row position
	 * @throws RowsExceededException
	 * @throws WriteException
	 */
	private static int writeCheckConstrainstViolationReport(final WritableSheet writableSheet,
			final WritableCellFormat normalCellFormat, int rowPos, final TableViolationReportVO tableViolationReportVO)
					throws RowsExceededException, WriteException {

		// Check constraints follow the same path; a null or empty set leaves the row counter as it
		// was.
		final Set<CheckConstraintViolationReportVO> checkConstraintViolationReportVOs = tableViolationReportVO
				.getCheckConstraintViolationReportVOs();

		if (CollectionUtils.isNotEmpty(checkConstraintViolationReportVOs)) {
			for (final CheckConstraintViolationReportVO checkConstraintViolationReportVO : checkConstraintViolationReportVOs) {

				rowPos = writeConstraintViolationReport(writableSheet, normalCellFormat, rowPos,
						checkConstraintViolationReportVO);
			}
		}
		return rowPos;

	}

	/**
	 * Writes foreign key constraint violation report
	 * 
	 * @param writableSheet
	 * @param normalCellFormat
	 * @param rowPos
	 * @param tableViolationReportVO
	 * @return last written row position
	 * @throws RowsExceededException
	 * @throws WriteException
	 */
	private static int writeForeignKeyViolationReport(final WritableSheet writableSheet,
			final WritableCellFormat normalCellFormat, int rowPos, final TableViolationReportVO tableViolationReportVO)
					throws RowsExceededException, WriteException {
		// Foreign keys follow the same path and are placed after the column rows, in set iteration
		// order.
		final Set<ForeignKeyConstraintViolationReportVO> foreignKeyConstraintViolationReportVOs = tableViolationReportVO
				.getForeignKeyConstraintViolationReportVOs();

		if (CollectionUtils.isNotEmpty(foreignKeyConstraintViolationReportVOs)) {
			for (final ForeignKeyConstraintViolationReportVO foreignKeyConstraintViolationReportVO : foreignKeyConstraintViolationReportVOs) {

				rowPos = writeConstraintViolationReport(writableSheet, normalCellFormat, rowPos,
						foreignKeyConstraintViolationReportVO);
			}
		}
		return rowPos;

	}

	/**
	 * Writes primary key constraint violation report
	 * 
	 * @param writableSheet
	 * @param normalCellFormat
	 * @param rowPos
	 * @param tableViolationReportVO
	 * @return last written row position
	 * @throws WriteException
	 * @throws RowsExceededException
	 */
	private static int writePrimaryConstraintViolationReport(final WritableSheet writableSheet,
			final WritableCellFormat normalCellFormat, int rowPos, final TableViolationReportVO tableViolationReportVO)
					throws WriteException, RowsExceededException {
		// A table holds at most one primary key entry here, unlike the other kinds, which come as
		// sets.
		final PrimaryKeyConstraintViolationReportVO primaryKeyConstraintViolationReportVO = tableViolationReportVO
				.getPrimaryKeyConstraintViolationReportVO();

		// A missing primary key writes nothing. writeConstraintViolationReport would also skip
		// null, but this check makes the single-entry case explicit.
		if (primaryKeyConstraintViolationReportVO != null) {
			rowPos = writeConstraintViolationReport(writableSheet, normalCellFormat, rowPos,
					primaryKeyConstraintViolationReportVO);
		}

		return rowPos;

	}

	/**
	 * Write Column violation report
	 * 
	 * @param writableSheet
	 * @param normalCellFormat
	 * @param rowPos
	 * @param tableViolationReportVO
	 * @return last written row position
	 * @throws WriteException
	 * @throws RowsExceededException
	 */
	private static int writeColumViolationReport(final WritableSheet writableSheet,
			final WritableCellFormat normalCellFormat, int rowPos, final TableViolationReportVO tableViolationReportVO)
					throws WriteException, RowsExceededException {
		// Column entries are iterated from a set and passed to the constraint writer like any
		// other entry kind.
		final Set<ColumnViolationReportVO> columnViolationReportVOs = tableViolationReportVO
				.getColumnViolationReportVOs();

		if (CollectionUtils.isNotEmpty(columnViolationReportVOs)) {
			for (final ColumnViolationReportVO columnViolationReportVO : columnViolationReportVOs) {

				rowPos = writeConstraintViolationReport(writableSheet, normalCellFormat, rowPos,
						columnViolationReportVO);
			}
		}
		return rowPos;
	}

	/**
	 * Writes constraint violation into excel sheet
	 * 
	 * @param writableSheet
	 * @param normalCellFormat
	 * @param rowPos
	 * @param violationReportVO
	 * @return last written row position
	 * @throws WriteException
	 * @throws RowsExceededException
	 */
	private static int writeConstraintViolationReport(final WritableSheet writableSheet,
			final WritableCellFormat normalCellFormat, int rowPos, final ViolationReportVO violationReportVO)
					throws WriteException, RowsExceededException {
		// A null entry writes nothing and returns rowPos unchanged, so a caller may pass null
		// safely with regard to row numbering.
		if (violationReportVO != null) {
			// Write Violation report into excel sheet
			rowPos++;

			// getType, getViolationType, and getStatus of the entry must be non-null, because
			// toString is called on each.
			final Label type = new Label(COLUMN_POS_TABLE_CONSTRAINT_TYPE, rowPos, violationReportVO.getType().toString());
			final Label name = new Label(COLUMN_POS_TABLE_CONSTRAINT_NAME, rowPos, violationReportVO.getName());
			final Label voilationType = new Label(COLUMN_POS_TABLE_CONSTRAINT_VIOLATION_TYPE, rowPos,
					violationReportVO.getViolationType().toString());
			final Label status = new Label(COLUMN_POS_TABLE_CONSTRAINT_STATUS, rowPos,
					violationReportVO.getStatus().toString());
			addCell(writableSheet, type, normalCellFormat, COLUMN_POS_TABLE_CONSTRAINT_TYPE, rowPos,
					type.getContents().length());
			addCell(writableSheet, name, normalCellFormat, COLUMN_POS_TABLE_CONSTRAINT_NAME, rowPos,
					name.getContents().length());
			addCell(writableSheet, voilationType, normalCellFormat, COLUMN_POS_TABLE_CONSTRAINT_VIOLATION_TYPE, rowPos,
					voilationType.getContents().length());
			addCell(writableSheet, status, normalCellFormat, COLUMN_POS_TABLE_CONSTRAINT_STATUS, rowPos,
					status.getContents().length());

			// A null or empty analysis list leaves the entry as a single row.
			if (CollectionUtils.isNotEmpty(violationReportVO.getAnalysisTableList())) {
				final List<AnalysisTableModel> analysisTableList = violationReportVO.getAnalysisTableList();
				for (final AnalysisTableModel analysisTableModel : analysisTableList) {
					// Each analysis entry starts a new row. For example, an entry called with
					// rowPos 4 that has two analysis entries writes rows 5, 6, and 7 and returns
					// 7.
					rowPos++;
					// Null or empty analysis values are written as <NULL>, following the same rule
					// used on the class sheet.
					final Label property = new Label(COLUMN_POS_TABLE_CONSTRAINT_PROPERTY, rowPos,
							(!EMPTYSTRING.equals(analysisTableModel.getNameEntry())
							&& analysisTableModel.getNameEntry() != null) ? analysisTableModel.getNameEntry()
									: NULLSTRING);
					final Label expectedValue = new Label(COLUMN_POS_TABLE_CONSTRAINT_EXPECTED_VALUE, rowPos,
							(!EMPTYSTRING.equals(analysisTableModel.getExpectedEntry())
							&& analysisTableModel.getExpectedEntry() != null)
							? analysisTableModel.getExpectedEntry() : NULLSTRING);
					final Label foundValue = new Label(COLUMN_POS_TABLE_CONSTRAINT_VALUE, rowPos,
							(!EMPTYSTRING.equals(analysisTableModel.getTargetEntry())
							&& analysisTableModel.getTargetEntry() != null)
							? analysisTableModel.getTargetEntry() : NULLSTRING);
					final Label newValue = new Label(COLUMN_POS_TABLE_CONSTRAINT_NEW_VALUE, rowPos,
							(!EMPTYSTRING.equals(analysisTableModel.getDeltaEntry())
							&& analysisTableModel.getDeltaEntry() != null)
							? analysisTableModel.getDeltaEntry() : NULLSTRING);

					addCell(writableSheet, property, normalCellFormat, COLUMN_POS_TABLE_CONSTRAINT_PROPERTY, rowPos,
							property.getContents().length());
					addCell(writableSheet, expectedValue, normalCellFormat, COLUMN_POS_TABLE_CONSTRAINT_EXPECTED_VALUE,
							rowPos, expectedValue.getContents().length());
					addCell(writableSheet, foundValue, normalCellFormat, COLUMN_POS_TABLE_CONSTRAINT_VALUE, rowPos,
							foundValue.getContents().length());
					addCell(writableSheet, newValue, normalCellFormat, COLUMN_POS_TABLE_CONSTRAINT_NEW_VALUE, rowPos,
							newValue.getContents().length());

				}

			}
		}
		// Returns the last row index written, or the incoming index for a null entry, so calls can
		// be chained by reassigning rowPos.
		return rowPos;
	}

	/**
	 * Add cell in excelsheet cell
	 * 
	 * @param writableSheet
	 * @param label
	 * @param cellFormat
	 * @param cellPos
	 * @param rowPos
	 * @param columnWidth
	 * @throws WriteException
	 * @throws RowsExceededException
	 */
	private static void addCell(final WritableSheet writableSheet, final Label label,
			final WritableCellFormat cellFormat, final int cellPos, final int rowPos, final int columnWidth)
					throws WriteException, RowsExceededException {

		// Rows past index 65535 exceed the 65,536-row limit of the .xls format. They are skipped
		// silently, while callers keep incrementing rowPos, so later entries are dropped too.
		if (rowPos > 65535)
			return;

		// Sets the column width in characters to the text length plus 10. For example, "STATUS" (6
		// characters) gives 16. Each call overwrites the width set by earlier calls on the same
		// column.
		writableSheet.setColumnView(cellPos, columnWidth + 10);
		// The label carries its own column and row, so cellPos and rowPos do not decide where it
		// is placed; they are used only for the width and for the lookup below.
		writableSheet.addCell(label);
		// Looks the cell up again by position to apply the format, so cellPos and rowPos must
		// equal the label's own coordinates, or the format is applied to a different cell.
		final WritableCell cell = writableSheet.getWritableCell(cellPos, rowPos);
		cell.setCellFormat(cellFormat);

	}

	/**
	 * Generates excelsheet for each configuration report
	 * 
	 * @param configViolationReportModelVOMap
	 * @param reportPath
	 */
	public static void generateConfigExcelReport(
			final Map<String, ViolationReportModelVO> configViolationReportModelVOMap, final String reportPath) {

		// Only the map itself is checked. Each value, and the config map returned by it, must be
		// non-null, because writeClassSummaryReport iterates that map directly.
		if (configViolationReportModelVOMap == null) {
			throw new IllegalArgumentException("ViolationReportModelVOMap is null");
		}

		// Excel work sheet index
		int sheetNo = 0;

		// Excel workBook
		WritableWorkbook writableWorkbook = null;

		// As in generateExcelReport, the file is created or truncated at open, and the stream is
		// closed on every path.
		try (OutputStream reportFile = new FileOutputStream(reportPath)) {
			writableWorkbook = Workbook.createWorkbook(reportFile);

			// Set Excel cell head format
			writableWorkbook.setColourRGB(Colour.GREEN, 142, 178, 69);
			final WritableCellFormat headerCellFormat = new WritableCellFormat();
			headerCellFormat.setBackground(Colour.GREEN);
			headerCellFormat.setBorder(Border.ALL, BorderLineStyle.THIN, Colour.BLACK);

			final WritableFont headerCellFont = new WritableFont(WritableFont.createFont("Calibri"));
			headerCellFont.setColour(Colour.BLACK);
			headerCellFont.setBoldStyle(WritableFont.BOLD);
			headerCellFormat.setFont(headerCellFont);

			// Set Excel cell format
			final WritableCellFormat normalCellFormat = new WritableCellFormat();
			normalCellFormat.setBorder(Border.ALL, BorderLineStyle.THIN, Colour.BLACK);

			final WritableFont normalCellfont = new WritableFont(WritableFont.createFont("Calibri"));
			normalCellfont.setColour(Colour.BLACK);

			normalCellFormat.setFont(normalCellfont);

			WritableSheet writableSheet = null;

			// One sheet per configuration group, in the map's iteration order; an empty map yields
			// a workbook with no sheets.
			for (final Map.Entry<String, ViolationReportModelVO> configViolationReportModelVOEntry : configViolationReportModelVOMap
					.entrySet()) {
				final ViolationReportModelVO configViolationReportModelVO = configViolationReportModelVOEntry
						.getValue();

				// The map key becomes the sheet name, so keys must be acceptable to jxl as sheet
				// names.
				writableSheet = writableWorkbook.createSheet(configViolationReportModelVOEntry.getKey(), sheetNo++);
				// Only the config map of each model is used here; its table, class, and other maps
				// are not written to this workbook.
				writeClassSummaryReport(configViolationReportModelVO.getConfigViolationReportVOMap(), writableSheet,
						headerCellFormat, normalCellFormat);

				// Logged once the sheet is filled in memory; the file itself is written only after
				// the loop, so a later failure can follow this message.
				LOGGER.log(LogType.INFO, "Successfully generated voilation report for "
						+ configViolationReportModelVOEntry.getKey() + " configuration group.");
			}

			// write() must run before close(). An exception inside the loop skips both calls,
			// leaving only the stream to be closed by the try block.
			writableWorkbook.write();
			writableWorkbook.close();

			LOGGER.log(LogType.INFO, "Successfully generated violation summary report for all configuration items");
		} catch (WriteException | IOException e) {
			// As in generateExcelReport, only WriteException and IOException are logged here;
			// runtime exceptions from the writers propagate to the caller.
			LOGGER.log(LogType.ERROR,
					"Error while writing violation summary report for all configuration items in excelsheet ", e);
		}
	}

}
