/*
 * Shared writer for the text-based object deltas; subclasses fix only the object type and the file
 * name. The changed names come in, the source's objects of that type are read once into a map by
 * name, each difference becomes a DbObjectDTO stamped with name, type and status, and the sorted
 * map is serialized into the one file.
 */
package com.ec.upgrade.diff;

import com.ec.upgrade.diff.model.DbObjectDiff;
import com.ec.upgrade.diff.sql.AbstractDeltaContentSQLGenerator;
import com.ec.upgrade.exception.TimeoutException;
import com.ec.upgrade.infrastructure.Database;
import com.ec.upgrade.schema.DatabaseSchemaProvider;
import com.ec.upgrade.schema.DbObjectsDataModelSerializationProvider;
import com.ec.upgrade.schema.dto.DbObjectDTO;
import com.ec.upgrade.schema.dto.DbObjectType;
import com.ec.upgrade.schema.model.DataModelStatus;

import java.io.IOException;
import java.sql.SQLException;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Writes the delta file of views, packages, triggers or declared types: each changed object by
 * name with its status, and for ADDED and MODIFIED ones the source's text. Nothing is written when
 * nothing differs.
 */
public abstract class DbObjectDeltaContentGenerator extends AbstractDeltaContentSQLGenerator<List<DbObjectDiff>> {

    private final DbObjectType type;
    private final String fileName;

    protected DbObjectDeltaContentGenerator(String deltaRootPath, Database source, Database target, DbObjectType type,
            String fileName) {
        super(deltaRootPath, source, target);
        this.type = type;
        this.fileName = fileName;
    }

    @Override
    public DeltaContentStatus generate(List<DbObjectDiff> differences, DeltaGenerationProgressMonitor monitor)
            throws DeltaContentGenerationException {
        if (differences == null || differences.isEmpty()) {
            return DeltaContentStatus.NO;
        }
        monitor.setTaskName("Writing " + fileName);
        try {
            // Read once for all differences rather than once per name.
            Map<String, DbObjectDTO> objects = new DatabaseSchemaProvider(source).getObjects(type);
            // The TreeMap keeps the file's objects in name order.
            Map<String, DbObjectDTO> delta = new TreeMap<>();
            for (DbObjectDiff diff : differences) {
                // Deleted objects exist only in the target, so a blank DTO stands for them and
                // carries no text.
                DbObjectDTO object = diff.getStatus() == DataModelStatus.DELETED ? new DbObjectDTO() : objects.get(diff.getName());
                // Name, type and status are also set on the source's DTO, so the diff's status is
                // what ends up in the file.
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
}
