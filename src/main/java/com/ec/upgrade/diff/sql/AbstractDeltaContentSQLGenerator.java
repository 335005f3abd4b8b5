/*
 * Holds the shared state of the delta generators: the delta folder and the two databases being
 * compared, all fixed at construction, plus a file writer. A subclass implements generate for its
 * content type and calls write for each file it produces.
 */
package com.ec.upgrade.diff.sql;

import com.ec.upgrade.diff.DeltaContentGenerationException;
import com.ec.upgrade.diff.DeltaContentStatus;
import com.ec.upgrade.diff.DeltaGenerationProgressMonitor;
import com.ec.upgrade.infrastructure.Database;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

/**
 * Base of the generators that write one part of a delta under the delta folder, from what differs
 * between the source and the target database.
 * <p>
 * The two flags are process wide: SummaryMain raises them when a data model or a class analysis
 * model takes part in the run, and nothing clears them.
 *
 * @param <T> what the generator writes the delta from
 */
public abstract class AbstractDeltaContentSQLGenerator<T> {

    /**
     * Both flags start false, so any check made before a setter is called sees no analysis model.
     */
    private static boolean dataModelAnalysisModelPresent = false;
    private static boolean classAnalysisModelPresent = false;

    protected final String deltaRootPath;
    protected final Database source;
    protected final Database target;

    protected AbstractDeltaContentSQLGenerator(String deltaRootPath, Database source, Database target) {
        this.deltaRootPath = deltaRootPath;
        this.source = source;
        this.target = target;
    }

    /**
     * Writes this part of the delta and tells whether anything was written.
     */
    public abstract DeltaContentStatus generate(T content, DeltaGenerationProgressMonitor monitor)
            throws DeltaContentGenerationException;

    /**
     * Writes a file of the delta, the path relative to the delta folder; missing folders are made.
     */
    protected void write(String relativePath, String content) throws IOException {
        // For example, deltaRootPath "delta" and relativePath "model/Views.yml" give
        // delta/model/Views.yml. createDirectories makes delta/model first, so the write does not
        // fail for a missing folder.
        Path path = Paths.get(deltaRootPath, relativePath);
        Files.createDirectories(path.getParent());
        // With no open options, Files.write creates the file or truncates an existing one, so a
        // second run overwrites the earlier output. The bytes are always UTF-8, whatever the
        // platform charset.
        Files.write(path, content.getBytes(StandardCharsets.UTF_8));
    }

    public static boolean isDataModelAnalysisModelPresent() {
        return dataModelAnalysisModelPresent;
    }

    public static void setDataModelAnalysisModelPresent(boolean present) {
        dataModelAnalysisModelPresent = present;
    }

    public static boolean isClassAnalysisModelPresent() {
        return classAnalysisModelPresent;
    }

    public static void setClassAnalysisModelPresent(boolean present) {
        classAnalysisModelPresent = present;
    }
}
