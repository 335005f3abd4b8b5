package com.ec.upgrade.diff;

import com.ec.upgrade.diff.sql.AbstractDeltaContentSQLGenerator;
import com.ec.upgrade.ecconfig.model.DataMigrationScriptModelObj;
import com.ec.upgrade.infrastructure.Database;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Copies the collected data migration scripts of the selected releases into the delta. Scripts
 * of one name found in several releases are merged into one file; getMergedFilesDetailsMap tells,
 * per written file, the files it was merged from.
 */
public class DataMigrationDeltaContentGenerator
        extends AbstractDeltaContentSQLGenerator<Map<String, List<DataMigrationScriptModelObj>>> {

    private final List<String> scriptNames;
    private final String dmRepoPath;
    private final Map<String, List<String>> mergedFilesDetailsMap = new TreeMap<>();

    public DataMigrationDeltaContentGenerator(String deltaRootPath, Database source, Database target,
            List<String> scriptNames, String dmRepoPath) {
        super(deltaRootPath, source, target);
        this.scriptNames = scriptNames;
        this.dmRepoPath = dmRepoPath;
    }

    @Override
    public DeltaContentStatus generate(Map<String, List<DataMigrationScriptModelObj>> scripts,
            DeltaGenerationProgressMonitor monitor) throws DeltaContentGenerationException {
        throw new UnsupportedOperationException(
                "pending: Delta creation, the delta package: report, scripts, checksum, zip; and its validation");
    }

    /**
     * Empty until generate has merged any scripts.
     */
    public Map<String, List<String>> getMergedFilesDetailsMap() {
        return mergedFilesDetailsMap;
    }
}
