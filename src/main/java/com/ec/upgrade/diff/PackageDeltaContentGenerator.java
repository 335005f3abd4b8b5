/*
 * Binds the shared object delta writer to packages and the PackagesDataModelDelta.yml file;
 * DbObjectDeltaContentGenerator does all the work.
 */
package com.ec.upgrade.diff;

import com.ec.upgrade.infrastructure.Database;
import com.ec.upgrade.schema.dto.DbObjectType;

/**
 * Writes PackagesDataModelDelta.yml from the package differences.
 */
public class PackageDeltaContentGenerator extends DbObjectDeltaContentGenerator {

    public PackageDeltaContentGenerator(String deltaRootPath, Database source, Database target) {
        super(deltaRootPath, source, target, DbObjectType.PACKAGE, "PackagesDataModelDelta.yml");
    }
}
