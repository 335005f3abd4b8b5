/*
 * Builds the DataMigration folder of a delta from scripts already grouped by phase and script
 * name. Each group's files are read in list order, concatenated and written under one path, and
 * the group is recorded when more than one file fed it. The merge record lives on the instance and
 * grows across calls to generate, so callers read it after generating.
 */
package com.ec.upgrade.diff;

import com.ec.upgrade.diff.sql.AbstractDeltaContentSQLGenerator;
import com.ec.upgrade.ecconfig.DataMigrationScriptCollector;
import com.ec.upgrade.ecconfig.model.DataMigrationScriptModelObj;
import com.ec.upgrade.infrastructure.Database;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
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

    private final List<String> releases;
    private final String dmRepoPath;
    /**
     * A TreeMap, so the merge report lists written paths in sorted order; nothing in this class
     * clears it.
     */
    private final Map<String, List<String>> mergedFilesDetailsMap = new TreeMap<>();

    public DataMigrationDeltaContentGenerator(String deltaRootPath, Database source, Database target,
            List<String> releases, String dmRepoPath) {
        super(deltaRootPath, source, target);
        this.releases = releases;
        this.dmRepoPath = dmRepoPath;
    }

    /**
     * Writes each {@code <phase>/<script>} of the map (see DataMigrationScriptCollector) as
     * {@code DataMigration/<phase>/<script>}, the releases' copies joined in release order. An
     * empty map is collected again from this generator's repository path (module ECDM), which is
     * the fallback path when the configured one held nothing.
     */
    @Override
    public DeltaContentStatus generate(Map<String, List<DataMigrationScriptModelObj>> scripts,
            DeltaGenerationProgressMonitor monitor) throws DeltaContentGenerationException {
        // If both the configured path and this fallback come up empty, the map stays empty and the
        // status returned below is NO.
        if (scripts.isEmpty()) {
            scripts = new DataMigrationScriptCollector().collectScripts(dmRepoPath, releases, "ECDM");
        }
        try {
            for (Map.Entry<String, List<DataMigrationScriptModelObj>> entry : scripts.entrySet()) {
                StringBuilder content = new StringBuilder();
                List<String> files = new ArrayList<>();
                for (DataMigrationScriptModelObj script : entry.getValue()) {
                    String text = Files.readString(Paths.get(script.getScriptPath()));
                    // A newline is added only where a copy lacks its own final one, so copies
                    // never run together: reading "x=1" and then "y=2" plus a newline gives x=1,
                    // newline, y=2, newline; an empty copy adds nothing.
                    content.append(text).append(text.isEmpty() || text.endsWith("\n") ? "" : "\n");
                    files.add(script.getScriptPath());
                }
                write("DataMigration/" + entry.getKey(), content.toString());
                // A single-file entry is written the same way but is not listed as merged.
                if (files.size() > 1) {
                    mergedFilesDetailsMap.put("DataMigration/" + entry.getKey(), files);
                }
            }
        } catch (IOException e) {
            // A failed read or write stops the whole run; files already written by earlier entries
            // are not removed here.
            throw new DeltaContentGenerationException(e.getMessage(), e);
        }
        return scripts.isEmpty() ? DeltaContentStatus.NO : DeltaContentStatus.YES;
    }

    /**
     * Empty until generate has merged any scripts.
     */
    public Map<String, List<String>> getMergedFilesDetailsMap() {
        // Returns the instance's own map, not a copy.
        return mergedFilesDetailsMap;
    }
}
