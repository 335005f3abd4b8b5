/*
 * Turns the list of changed table names into the data model part of a delta. Both databases are
 * read again, but only for the changed names. Each difference is mapped to a TableDTO according to
 * its status, using the builders of DataModelCompareExecutor. All of them go into one
 * DataModelDelta.yml, and every table still present in the source also gets a full snapshot file.
 */
package com.ec.upgrade.diff;

import com.ec.upgrade.diff.model.DbObjectDiff;
import com.ec.upgrade.diff.sql.AbstractDeltaContentSQLGenerator;
import com.ec.upgrade.exception.TimeoutException;
import com.ec.upgrade.infrastructure.Database;
import com.ec.upgrade.infrastructure.YamlSerializationProvider;
import com.ec.upgrade.schema.DatabaseSchemaProvider;
import com.ec.upgrade.schema.TableDataModelDeltaSerializationProvider;
import com.ec.upgrade.schema.dto.TableDTO;
import com.ec.upgrade.schema.model.DataModelStatus;
import com.ec.upgrade.schema.model.Schema;
import com.ec.upgrade.schema.model.Table;

import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Writes DataModelDelta.yml from the table differences, and DataModel/&lt;TABLE&gt;.yml with the
 * source's whole table for each added or modified table.
 */
public class DataModelDeltaContentGenerator extends AbstractDeltaContentSQLGenerator<List<DbObjectDiff>> {

    public DataModelDeltaContentGenerator(String deltaRootPath, Database source, Database target) {
        super(deltaRootPath, source, target);
    }

    /**
     * Writes the source's whole table, DataModel/&lt;TABLE&gt;.yml, and reads it back.
     */
    public static final YamlSerializationProvider<TableDTO> SOURCE_TABLE = new YamlSerializationProvider<TableDTO>() {
    };

    @Override
    public DeltaContentStatus generate(List<DbObjectDiff> differences, DeltaGenerationProgressMonitor monitor)
            throws DeltaContentGenerationException {
        // Null and empty both mean there is nothing to write, and no file is created.
        if (differences == null || differences.isEmpty()) {
            return DeltaContentStatus.NO;
        }
        monitor.setTaskName("Writing data model delta");
        try {
            List<String> names = new ArrayList<>();
            differences.forEach(diff -> names.add(diff.getName()));
            // Schemas are built only for the changed names, so unchanged tables are never read.
            Schema sourceSchema = new DatabaseSchemaProvider(source).build(names);
            Schema targetSchema = new DatabaseSchemaProvider(target).build(names);
            Map<String, TableDTO> delta = new TreeMap<>();
            for (DbObjectDiff diff : differences) {
                // This is null for a table that exists only in the target.
                Table table = sourceSchema.findTableBy(diff.getName());
                TableDTO dto;
                if (diff.getStatus() == DataModelStatus.DELETED) {
                    // A deleted table carries just its name and status; nothing of the target's
                    // table is included.
                    dto = new TableDTO();
                    dto.setName(diff.getName());
                    dto.setStatus(DataModelStatus.DELETED);
                } else if (diff.getStatus() == DataModelStatus.ADDED) {
                    dto = DataModelCompareExecutor.whole(table, DataModelStatus.ADDED);
                } else {
                    // Any other status is treated as modified and gets only the differing parts.
                    dto = DataModelCompareExecutor.tableDelta(table, targetSchema.findTableBy(diff.getName()));
                }
                // The TreeMap keeps the delta file's tables in name order, whatever order the
                // differences came in.
                delta.put(diff.getName(), dto);
                // Added and modified tables exist in the source and get a snapshot with UNDEFINED
                // status; deleted ones do not.
                if (table != null) {
                    write("DataModel/" + diff.getName() + ".yml",
                            SOURCE_TABLE.serialize(DataModelCompareExecutor.whole(table, DataModelStatus.UNDEFINED)));
                }
            }
            // Written once, after every snapshot, from the whole map.
            write("DataModelDelta.yml", new TableDataModelDeltaSerializationProvider().serialize(delta));
            return DeltaContentStatus.YES;
        } catch (SQLException | TimeoutException | IOException e) {
            throw new DeltaContentGenerationException(e.getMessage(), e);
        }
    }
}
