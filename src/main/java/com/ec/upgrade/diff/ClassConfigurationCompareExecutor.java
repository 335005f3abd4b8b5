/*
 * Reads the class configuration of both databases in the same way and diffs them with
 * ConfigurationItemGroupExtended.compare. Each differing class name and its delta are wrapped in a
 * ClassConfigurationDiff. Read failures surface as CompareException, and the maps that were read
 * travel with the result.
 */
package com.ec.upgrade.diff;

import com.ec.upgrade.diff.model.ClassConfigurationDiff;
import com.ec.upgrade.ecconfig.ClassConfigurationDataProviderFactory;
import com.ec.upgrade.ecconfig.ClassConfigurationTableListProvider;
import com.ec.upgrade.ecconfig.model.ConfigurationItemGroup;
import com.ec.upgrade.ecconfig.model.ConfigurationItemGroupExtended;
import com.ec.upgrade.exception.TimeoutException;
import com.ec.upgrade.infrastructure.Database;
import com.ec.upgrade.schema.DatabaseSchemaProvider;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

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

    /**
     * One difference per class added, deleted or modified (its own row or any related row).
     */
    public ClassCompareResult execute() throws CompareException {
        try {
            // The source is read completely before the target, so if the source read fails the
            // target is never queried.
            Map<String, ConfigurationItemGroup> sourceConfiguration = read(source);
            Map<String, ConfigurationItemGroup> targetConfiguration = read(target);
            List<ClassConfigurationDiff> differences = new ArrayList<>();
            // compare returns a SortedMap, so the differences come out in class name order.
            ConfigurationItemGroupExtended.compare(sourceConfiguration, targetConfiguration).forEach((name, delta) ->
                    differences.add(new ClassConfigurationDiff(name, delta)));
            return new ClassCompareResult(differences, sourceConfiguration, targetConfiguration);
        } catch (SQLException | TimeoutException e) {
            // Both exception types become the cause under one message, which does not say which
            // database failed.
            throw new CompareException("Unable to read the class configuration", e);
        }
    }

    private static Map<String, ConfigurationItemGroup> read(Database database) throws SQLException {
        // Three steps per database: list the class tables and their related tables, build their
        // schema, then fetch the rows through the provider that the factory creates.
        return new ClassConfigurationDataProviderFactory(database, new DatabaseSchemaProvider(database)
                .build(new ClassConfigurationTableListProvider(database).getRelatedTables())).create().fetchConfigurationData();
    }
}
