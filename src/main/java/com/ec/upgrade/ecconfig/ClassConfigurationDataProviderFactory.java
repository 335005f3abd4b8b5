/*
 * Adapts ConfigurationDataProviderFactory.of to class configuration. create picks the main table
 * from the schema and passes every other schema table as related, so what the provider reads
 * depends only on which tables the schema holds.
 */
package com.ec.upgrade.ecconfig;

import com.ec.upgrade.infrastructure.Database;
import com.ec.upgrade.schema.model.Schema;

import java.util.ArrayList;
import java.util.List;

/**
 * Creates the provider that reads the class configuration of a database: one group per class,
 * keyed by class name, with its rows in the class configuration tables of the schema.
 */
public class ClassConfigurationDataProviderFactory implements ConfigurationDataProviderFactory {

    private final Database database;
    private final Schema schema;

    public ClassConfigurationDataProviderFactory(Database database, Schema schema) {
        this.database = database;
        this.schema = schema;
    }

    /**
     * The class table is the first of the class tables that the schema holds; every other table
     * of the schema is a related table.
     */
    @Override
    public ConfigurationDataProvider create() {
        String classTable = ClassConfigurationTableListProvider.CLASS_TABLES.stream().filter(schema::hasTable).findFirst()
                .orElse("");
        List<String> related = new ArrayList<>(schema.getTables().keySet());
        // Removing by value keeps the class table out of the related list, so its rows are not
        // read a second time as related rows.
        related.remove(classTable);
        return ConfigurationDataProviderFactory.of(database, schema, classTable, related);
    }
}
