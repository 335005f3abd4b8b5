package com.ec.upgrade.deploy;

import com.ec.upgrade.ecconfig.ConfigurationDataExtendedSerializationProvider;
import com.ec.upgrade.infrastructure.Database;

import java.sql.SQLException;
import java.util.Set;

/**
 * Collects the classes whose view and report layer must be built again after a deployment.
 */
public class BuildViewReportLayerClassProvider {

    private final Database database;

    private final String packagePath;

    public BuildViewReportLayerClassProvider(Database database, String packagePath) {
        this.database = database;
        this.packagePath = packagePath;
    }

    public Set<String> getBuildClasses(Set<String> navModelObjects,
            ConfigurationDataExtendedSerializationProvider deltaSerializer,
            Set<String> tablesWithDroppedColumns) throws SQLException {
        throw new UnsupportedOperationException("pending: Deployment apply: every step of DeployMain, and the round trip (behind the licence)");
    }
}
