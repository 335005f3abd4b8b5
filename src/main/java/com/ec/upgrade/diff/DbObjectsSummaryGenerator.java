package com.ec.upgrade.diff;

import com.ec.upgrade.diff.model.DbObjectDiff;

import java.util.List;
import java.util.Map;

/**
 * Writes an xls report with one sheet per map key and one row per database object difference.
 */
public class DbObjectsSummaryGenerator {

    private final String reportPath;

    public DbObjectsSummaryGenerator(String reportPath) {
        this.reportPath = reportPath;
    }

    public void generateExcelReport(Map<String, List<DbObjectDiff>> differences)
            throws DeltaContentGenerationException {
        throw new UnsupportedOperationException(
                "pending: Delta creation, the delta package: report, scripts, checksum, zip; and its validation");
    }
}
