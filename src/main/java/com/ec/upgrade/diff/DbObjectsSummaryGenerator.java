/*
 * Writes a spreadsheet summary of database object differences with the jxl library. The workbook
 * is created at the report path, two cell formats are built once and shared, and each map entry
 * becomes a sheet holding a header and rows. Column widths are sized from the longest value seen,
 * and the workbook is written and closed only after all sheets exist.
 */
package com.ec.upgrade.diff;

import com.ec.upgrade.diff.model.DbObjectDiff;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;

import jxl.Workbook;
import jxl.format.Border;
import jxl.format.BorderLineStyle;
import jxl.format.Colour;
import jxl.write.Label;
import jxl.write.WritableCellFormat;
import jxl.write.WritableFont;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;
import jxl.write.WriteException;

/**
 * Writes an xls report with one sheet per map key and one row per database object difference.
 */
public class DbObjectsSummaryGenerator {

    private final String reportPath;

    public DbObjectsSummaryGenerator(String reportPath) {
        this.reportPath = reportPath;
    }

    /**
     * One sheet per key, in the map's order, with a NAME, TYPE, STATUS header and one row per
     * difference, in the report style of the deployment's violation reports.
     */
    public void generateExcelReport(Map<String, List<DbObjectDiff>> differences)
            throws DeltaContentGenerationException {
        try {
            WritableWorkbook workbook = Workbook.createWorkbook(new File(reportPath));
            // Redefines the palette's GREEN entry with these RGB values, which the header
            // background then uses.
            workbook.setColourRGB(Colour.GREEN, 142, 178, 69);
            WritableCellFormat header = format(true);
            WritableCellFormat normal = format(false);
            for (Map.Entry<String, List<DbObjectDiff>> entry : differences.entrySet()) {
                WritableSheet sheet = workbook.createSheet(entry.getKey(), workbook.getNumberOfSheets());
                // Holds the longest text per column; every write into this sheet raises it, the
                // header included.
                int[] widths = new int[3];
                write(sheet, 0, header, widths, "NAME", "TYPE", "STATUS");
                // The header fills row 0, so the pre-increment below starts data rows at 1.
                int row = 0;
                for (DbObjectDiff diff : entry.getValue()) {
                    write(sheet, ++row, normal, widths, diff.getName(), String.valueOf(diff.getType()),
                            String.valueOf(diff.getStatus()));
                }
                for (int col = 0; col < widths.length; col++) {
                    // Gives ten characters of slack past the longest value; the widths count
                    // characters.
                    sheet.setColumnView(col, widths[col] + 10);
                }
            }
            // Nothing reaches the file until write; close then releases it.
            workbook.write();
            workbook.close();
        } catch (WriteException | IOException e) {
            throw new DeltaContentGenerationException(e.getMessage(), e);
        }
    }

    private static WritableCellFormat format(boolean header) throws WriteException {
        WritableFont font = new WritableFont(WritableFont.createFont("Calibri"));
        font.setColour(Colour.BLACK);
        font.setBoldStyle(header ? WritableFont.BOLD : WritableFont.NO_BOLD);
        WritableCellFormat format = new WritableCellFormat(font);
        format.setBorder(Border.NONE, BorderLineStyle.THIN, Colour.BLACK);
        if (header) {
            format.setBackground(Colour.GREEN);
        }
        return format;
    }

    private static void write(WritableSheet sheet, int row, WritableCellFormat format, int[] widths, String... values)
            throws WriteException {
        for (int col = 0; col < values.length; col++) {
            sheet.addCell(new Label(col, row, values[col], format));
            // String.valueOf keeps a null value from failing the width count; null then counts as
            // four characters.
            widths[col] = Math.max(widths[col], String.valueOf(values[col]).length());
        }
    }
}
