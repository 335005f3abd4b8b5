package com.ec.upgrade.diff.sql;

import com.ec.upgrade.diff.DeltaContentGenerationException;
import com.ec.upgrade.diff.DeltaContentStatus;
import com.ec.upgrade.diff.DeltaGenerationProgressMonitor;
import com.ec.upgrade.diff.model.DbObjectDiff;
import com.ec.upgrade.exception.TimeoutException;
import com.ec.upgrade.infrastructure.Database;
import com.ec.upgrade.schema.DatabaseSchemaProvider;
import com.ec.upgrade.schema.DbObjectsDataModelSerializationProvider;
import com.ec.upgrade.schema.dto.DbObjectDTO;
import com.ec.upgrade.schema.dto.DbObjectType;
import com.ec.upgrade.schema.model.DataModelStatus;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.SQLException;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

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
        Path path = Paths.get(deltaRootPath, relativePath);
        Files.createDirectories(path.getParent());
        Files.write(path, content.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Writes the delta file of views, packages, triggers or declared types: each changed object by
     * name with its status, and for ADDED and MODIFIED ones the source's text. Nothing is written
     * when nothing differs.
     */
    protected DeltaContentStatus generateObjects(List<DbObjectDiff> differences, DbObjectType type, String fileName,
            DeltaGenerationProgressMonitor monitor) throws DeltaContentGenerationException {
        if (differences == null || differences.isEmpty()) {
            return DeltaContentStatus.NO;
        }
        monitor.setTaskName("Writing " + fileName);
        try {
            Map<String, DbObjectDTO> objects = new DatabaseSchemaProvider(source).getObjects(type);
            Map<String, DbObjectDTO> delta = new TreeMap<>();
            for (DbObjectDiff diff : differences) {
                DbObjectDTO object = diff.getStatus() == DataModelStatus.DELETED ? new DbObjectDTO() : objects.get(diff.getName());
                object.setName(diff.getName());
                object.setType(type);
                object.setStatus(diff.getStatus());
                delta.put(diff.getName(), object);
            }
            write(fileName, new DbObjectsDataModelSerializationProvider().serialize(delta));
            return DeltaContentStatus.YES;
        } catch (SQLException | TimeoutException | IOException e) {
            throw new DeltaContentGenerationException(e.getMessage(), e);
        }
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
