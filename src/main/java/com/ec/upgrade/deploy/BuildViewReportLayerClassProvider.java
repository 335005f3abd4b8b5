/*
 * Gathers class names from two sources into one sorted set: the package's CTRL_OBJECT delta file,
 * read through the given serializer, and a CLASS_DB_MAPPING lookup for each table in the given
 * set.
 */
package com.ec.upgrade.deploy;

import com.ec.upgrade.ecconfig.ConfigurationDataExtendedSerializationProvider;
import com.ec.upgrade.ecconfig.model.ConfigurationItemStatus;
import com.ec.upgrade.infrastructure.Database;
import com.ec.upgrade.util.FileUtils;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Set;
import java.util.TreeSet;

/**
 * Collects the classes whose view and report layer must be built again after a deployment: the
 * objects that the package's CTRL_OBJECT delta adds or changes, and the classes that the target's
 * CLASS_DB_MAPPING maps to a table that lost columns. Navigation models have no class of their own.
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
        // A TreeSet keeps the names sorted and counts a class found by both lookups only once.
        Set<String> classes = new TreeSet<>();
        // When the package has no CTRL_OBJECT delta, this part adds nothing.
        if (DeltaPackageUtilityMethods.hasConfigurationGroupDelta(packagePath, "CTRL_OBJECT")) {
            deltaSerializer.deserialize(FileUtils.readDeltaFromDisk(packagePath, "CTRL_OBJECT.yml")).forEach((name, object) -> {
                // Deleted objects are left out; every other status adds the object's name.
                if (object.getStatus() != ConfigurationItemStatus.DELETED) {
                    classes.add(name);
                }
            });
        }
        // A null set skips the mapping lookup; an empty set prepares the statement but runs no
        // query.
        if (tablesWithDroppedColumns != null) {
            // One statement serves all tables, rebinding its single parameter for each table; a
            // table may map to several classes.
            try (PreparedStatement ps = database.getConnection().prepareStatement(
                    "SELECT CLASS_NAME FROM CLASS_DB_MAPPING WHERE DB_OBJECT_NAME = ?")) {
                for (String table : tablesWithDroppedColumns) {
                    ps.setString(1, table);
                    try (ResultSet rs = ps.executeQuery()) {
                        while (rs.next()) {
                            classes.add(rs.getString(1));
                        }
                    }
                }
            }
        }
        return classes;
    }
}
