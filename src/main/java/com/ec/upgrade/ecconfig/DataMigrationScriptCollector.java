package com.ec.upgrade.ecconfig;

import com.ec.upgrade.ecconfig.model.DataMigrationScriptModelObj;

import java.util.List;
import java.util.Map;

/**
 * Collects the data migration scripts of the given releases of a module from a repository folder.
 */
public class DataMigrationScriptCollector {

    public Map<String, List<DataMigrationScriptModelObj>> collectScripts(String repositoryPath, List<String> releases,
            String moduleName) {
        throw new UnsupportedOperationException("pending: Delta creation, the delta package: report, scripts, checksum, zip; and its validation");
    }
}
