package com.ec.upgrade.diff;

import com.ec.upgrade.diff.model.DbObjectDiff;
import com.ec.upgrade.infrastructure.Database;

import java.util.List;

/**
 * Compares the tables and user declared types of the source with those of the target.
 */
public class DataModelCompareExecutor {

    private final Database source;
    private final Database target;

    public DataModelCompareExecutor(Database source, Database target) {
        this.source = source;
        this.target = target;
    }

    /**
     * One difference per table or user declared type that is added, deleted or modified.
     */
    public List<DbObjectDiff> execute() throws CompareException {
        throw new UnsupportedOperationException(
                "pending: Delta creation, data model: tables and user declared types (DB_OBJECTS=DATAMODEL)");
    }
}
