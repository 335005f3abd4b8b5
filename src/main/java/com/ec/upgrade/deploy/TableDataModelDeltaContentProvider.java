package com.ec.upgrade.deploy;

import com.ec.upgrade.schema.dto.TableDTO;

/**
 * Reads from the delta package what the source side holds for a changed table.
 */
public class TableDataModelDeltaContentProvider {

    private final String deltaPath;

    public TableDataModelDeltaContentProvider(String deltaPath) {
        this.deltaPath = deltaPath;
    }

    public TableDTO getDeltaTargetTable(String tableName) {
        throw new UnsupportedOperationException("pending: Deployment analysis and violation reports (behind the licence)");
    }
}
