/*
 * Binds the shared object delta writer to user declared types and the
 * DeclaredTypeDataModelDelta.yml file; all the work happens in DbObjectDeltaContentGenerator.
 */
package com.ec.upgrade.diff;

import com.ec.upgrade.infrastructure.Database;
import com.ec.upgrade.schema.dto.DbObjectType;

/**
 * Writes DeclaredTypeDataModelDelta.yml from the user declared type differences.
 */
public class DeclaredTypeDeltaContentGenerator extends DbObjectDeltaContentGenerator {

    public DeclaredTypeDeltaContentGenerator(String deltaRootPath, Database source, Database target) {
        super(deltaRootPath, source, target, DbObjectType.USER_DECLARED, "DeclaredTypeDataModelDelta.yml");
    }
}
