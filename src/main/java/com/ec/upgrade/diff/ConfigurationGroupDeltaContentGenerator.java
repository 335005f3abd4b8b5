package com.ec.upgrade.diff;

import com.ec.upgrade.diff.sql.AbstractDeltaContentSQLGenerator;
import com.ec.upgrade.infrastructure.Database;

/**
 * Writes ConfigurationSettings.yml of the selected bundles and one file per configuration group
 * with differences.
 */
public class ConfigurationGroupDeltaContentGenerator
        extends AbstractDeltaContentSQLGenerator<ConfigurationGroupDeltaGenerationContext> {

    public ConfigurationGroupDeltaContentGenerator(String deltaRootPath, Database source, Database target) {
        super(deltaRootPath, source, target);
    }

    @Override
    public DeltaContentStatus generate(ConfigurationGroupDeltaGenerationContext context,
            DeltaGenerationProgressMonitor monitor) throws DeltaContentGenerationException {
        throw new UnsupportedOperationException("pending: Delta creation, configuration data (DB_OBJECTS=CONFIGURATION)");
    }
}
