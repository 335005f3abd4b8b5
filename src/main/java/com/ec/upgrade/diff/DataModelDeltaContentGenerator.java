package com.ec.upgrade.diff;

import com.ec.upgrade.diff.model.DbObjectDiff;
import com.ec.upgrade.diff.sql.AbstractDeltaContentSQLGenerator;
import com.ec.upgrade.infrastructure.Database;

import java.util.List;

/**
 * Writes DataModelDelta.yml from the table differences.
 */
public class DataModelDeltaContentGenerator extends AbstractDeltaContentSQLGenerator<List<DbObjectDiff>> {

    public DataModelDeltaContentGenerator(String deltaRootPath, Database source, Database target) {
        super(deltaRootPath, source, target);
    }

    @Override
    public DeltaContentStatus generate(List<DbObjectDiff> differences, DeltaGenerationProgressMonitor monitor)
            throws DeltaContentGenerationException {
        throw new UnsupportedOperationException("pending: Delta creation, data model: tables and user declared types (DB_OBJECTS=DATAMODEL)");
    }
}
