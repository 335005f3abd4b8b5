package com.ec.upgrade.diff;

import com.ec.upgrade.diff.model.DbObjectDiff;
import com.ec.upgrade.diff.sql.AbstractDeltaContentSQLGenerator;
import com.ec.upgrade.infrastructure.Database;
import com.ec.upgrade.schema.dto.DbObjectType;

import java.util.List;

/**
 * Writes TriggersDataModelDelta.yml from the trigger differences.
 */
public class TriggerDeltaContentGenerator extends AbstractDeltaContentSQLGenerator<List<DbObjectDiff>> {

    public TriggerDeltaContentGenerator(String deltaRootPath, Database source, Database target) {
        super(deltaRootPath, source, target);
    }

    @Override
    public DeltaContentStatus generate(List<DbObjectDiff> differences, DeltaGenerationProgressMonitor monitor)
            throws DeltaContentGenerationException {
        return generateObjects(differences, DbObjectType.TRIGGER, "TriggersDataModelDelta.yml", monitor);
    }
}
