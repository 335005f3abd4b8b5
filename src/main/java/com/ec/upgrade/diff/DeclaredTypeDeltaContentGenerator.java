package com.ec.upgrade.diff;

import com.ec.upgrade.diff.model.DbObjectDiff;
import com.ec.upgrade.diff.sql.AbstractDeltaContentSQLGenerator;
import com.ec.upgrade.infrastructure.Database;
import com.ec.upgrade.schema.dto.DbObjectType;

import java.util.List;

/**
 * Writes DeclaredTypeDataModelDelta.yml from the user declared type differences.
 */
public class DeclaredTypeDeltaContentGenerator extends AbstractDeltaContentSQLGenerator<List<DbObjectDiff>> {

    public DeclaredTypeDeltaContentGenerator(String deltaRootPath, Database source, Database target) {
        super(deltaRootPath, source, target);
    }

    @Override
    public DeltaContentStatus generate(List<DbObjectDiff> differences, DeltaGenerationProgressMonitor monitor)
            throws DeltaContentGenerationException {
        return generateObjects(differences, DbObjectType.USER_DECLARED, "DeclaredTypeDataModelDelta.yml", monitor);
    }
}
