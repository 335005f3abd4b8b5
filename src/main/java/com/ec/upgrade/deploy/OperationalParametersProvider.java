package com.ec.upgrade.deploy;

import com.ec.upgrade.infrastructure.Database;

import java.util.Map;

/**
 * Reads the target's operational parameters (tablespaces, roles, operation) by name.
 */
public class OperationalParametersProvider {

    private final Database database;

    public OperationalParametersProvider(Database database) {
        this.database = database;
    }

    public Map<String, String> getParameters() {
        throw new UnsupportedOperationException("pending: Deployment analysis and violation reports (behind the licence)");
    }
}
