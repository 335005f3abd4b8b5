/*
 * Holds one delta package path and turns a table's YAML file under DataModel into a TableDTO with
 * the SOURCE_TABLE serializer. Null file content is passed through as null.
 */
package com.ec.upgrade.deploy;

import com.ec.upgrade.diff.DataModelDeltaContentGenerator;
import com.ec.upgrade.schema.dto.TableDTO;
import com.ec.upgrade.util.FileUtils;

/**
 * Reads from the delta package what the source side holds for a changed table.
 */
public class TableDataModelDeltaContentProvider {

    /**
     * Root of the delta package; each call reads the file again and nothing is cached.
     */
    private final String deltaPath;

    public TableDataModelDeltaContentProvider(String deltaPath) {
        this.deltaPath = deltaPath;
    }

    /**
     * The source's whole table from DataModel/&lt;TABLE&gt;.yml, what the target's table is to
     * become; null when the package has none (a deleted table).
     */
    public TableDTO getDeltaTargetTable(String tableName) {
        String content = FileUtils.readDeltaFromDisk(deltaPath, "DataModel/" + tableName + ".yml");
        return content == null ? null : DataModelDeltaContentGenerator.SOURCE_TABLE.deserialize(content);
    }
}
