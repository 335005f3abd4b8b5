package com.ec.upgrade.diff;

import com.ec.upgrade.infrastructure.Database;

/**
 * Compares the class configuration of the source with that of the target.
 */
public class ClassConfigurationCompareExecutor {

    private final Database source;
    private final Database target;

    public ClassConfigurationCompareExecutor(Database source, Database target) {
        this.source = source;
        this.target = target;
    }

    public ClassCompareResult execute() throws CompareException {
        throw new UnsupportedOperationException("pending: Delta creation, class configuration (DB_OBJECTS=CLASS)");
    }
}
